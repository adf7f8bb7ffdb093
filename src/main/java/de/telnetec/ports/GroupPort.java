/*
 * Composite component that forwards paint, update, z-order, owner and hit tests to its children in
 * index order. setZOrder and setOwner store the value on the group itself before pushing it down,
 * so group and children agree. isHit and isOver stop at the first child that answers true; with no
 * children both give false and paint draws nothing.
 */
package de.telnetec.ports;

import java.awt.Graphics;
import java.util.Vector;

public class GroupPort extends PortComponent {
	public GroupPort() {
	}

	/**
	 * Raw vector: every traversal casts each element to PortComponent, so anything else put here
	 * fails with a ClassCastException.
	 */
	public Vector children = new Vector();

	@Override
	public void paint(Graphics g) {

		for (int i = 0; i < children.size(); i++) {
			PortComponent c = (PortComponent) children.elementAt(i);
			c.paint(g);
		}

	}

	@Override
	public void setZOrder(int i) {
		zOrder = i;
		for (int j = 0; j < children.size(); j++) {
			PortComponent c = (PortComponent) children.elementAt(j);
			c.setZOrder(i);
		}

	}

	@Override
	public void setOwner(LabelHost a) {
		owner = a;
		for (int j = 0; j < children.size(); j++) {
			PortComponent c = (PortComponent) children.elementAt(j);
			c.setOwner(a);
		}
	}

	@Override
	public void update() {
		for (int j = 0; j < children.size(); j++) {
			PortComponent c = (PortComponent) children.elementAt(j);
			c.update();
		}
	}

	@Override
	public boolean isHit(int x, int y) {
		for (int j = 0; j < children.size(); j++) {
			PortComponent c = (PortComponent) children.elementAt(j);
			if (c.isHit(x, y))
				return true;

		}
		return false;
	}

	@Override
	public boolean isOver(int x, int y) {
		for (int j = 0; j < children.size(); j++) {
			PortComponent c = (PortComponent) children.elementAt(j);
			if (c.isOver(x, y))
				return true;

		}
		return false;
	}
}
