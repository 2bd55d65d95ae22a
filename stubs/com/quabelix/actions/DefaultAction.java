/* Stand-in for the maker's library com.quabelix.*, which no registry serves: only the members Post On Screen calls. */
package com.quabelix.actions;

import com.quabelix.io.LogManager;
import com.quabelix.model.Model;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

/**
 * An action whose name, tool tip and accelerator come from the resources "Action.<name>.*"
 */
public abstract class DefaultAction extends AbstractAction {

	private final Model model;

	public DefaultAction(Model model, String name) {
		this.model = model;
		init(name);
	}

	protected void init(String defaultName) {
		putValue(DEFAULT, defaultName);
		putValue(NAME, model.getRscString("Action." + defaultName + ".text"));
		putValue(SHORT_DESCRIPTION, model.getRscString("Action." + defaultName + ".tooltip"));
		String accelerator = model.getRscString("Action." + defaultName + ".accelerator");
		if (accelerator != null) {
			putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(accelerator));
		}
	}

	public final Model getModel() {
		return model;
	}

	protected abstract boolean perform(ActionEvent ae) throws Exception;

	@Override
	public final void actionPerformed(ActionEvent ae) {
		try {
			perform(ae);
		} catch (Exception e) {
			LogManager.logError(e);
			JOptionPane.showMessageDialog(model.getApp().getMainFrame(), String.valueOf(e), String.valueOf(getValue(NAME)), JOptionPane.ERROR_MESSAGE);
		}
	}
}
