package app.core;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action whose {@link #performAction} forwards the event to
 * {@link #actionPerformed}.
 */
public abstract class DelegatingAction extends AbstractAction {

	/**
	 * Ignores the target and passes only the event to actionPerformed.
	 */
	public void performAction(ActionTarget target, ActionEvent event) {
		actionPerformed(event);
	}

}
