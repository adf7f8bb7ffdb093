package app.ui;

import de.telnetec.actions.Action;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * A row of buttons, one for each action of the group.
 */
public class PlainActionGroup extends JPanel implements ActionGroup {

	public PlainActionGroup(String name, Action[] actions) {
		super(new FlowLayout(FlowLayout.LEFT, 2, 0));
		setName(name);
		for (int i = 0; i < actions.length; i++) {
			if (actions[i] != null)
				add((Component) actions[i].buildMenuItem(true));
		}
	}
}
