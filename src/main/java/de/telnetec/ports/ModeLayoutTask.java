/*
 * Adds each mode item's menu component to the control in array order, then puts the control in the
 * centre of the container. It then lays the container out again and repaints it. Runs as a
 * Runnable so the caller can schedule it.
 */
package de.telnetec.ports;

import app.ui.ModeItem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

class ModeLayoutTask implements Runnable {
	
	final ModeItem[] functions;
	final Container container;
	final ModeControl control;
	
	ModeLayoutTask(ModeControl control,ModeItem[] functions,Container container) {
		this.control=control;
		this.functions=functions;
		this.container=container;
	}

	public void run() {
		for (int i = 0; i < functions.length; i++) {
			ModeItem item=functions[i];
			ModeControl.logger.debug("cindyFunction.getKey() = " + item.getClassName());
			control.add((Component)item.getMenuItem());
		}	
		ModeControl.logger.debug("Adding " + this + " to  " + container);
		container.add(control, BorderLayout.CENTER);
		// invalidate followed by validate makes the container lay out the newly added control
		// before repaint shows it.
		container.invalidate();
		container.validate();
		container.repaint();
	}
}
