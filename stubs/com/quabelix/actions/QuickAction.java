/* Stand-in for the maker's library com.quabelix.*, which no registry serves: only the members Post On Screen calls. */
package com.quabelix.actions;

import com.quabelix.model.Model;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An action that runs the given listener
 */
public final class QuickAction extends DefaultAction {

	private final ActionListener listener;

	public QuickAction(Model model, String name, ActionListener listener) {
		super(model, name);
		this.listener = listener;
	}

	@Override
	protected final boolean perform(ActionEvent ae) {
		listener.actionPerformed(ae);
		return true;
	}
}
