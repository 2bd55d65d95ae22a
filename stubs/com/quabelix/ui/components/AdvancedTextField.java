/* Stand-in for the maker's library com.quabelix.*, which no registry serves: only the members Post On Screen calls. */
package com.quabelix.ui.components;

import com.quabelix.model.Model;

import javax.swing.JTextField;

/**
 * A text field named after the param it edits, with its tool tip from the resources
 */
public final class AdvancedTextField extends JTextField {

	public AdvancedTextField(Model model, String name) {
		super(20);
		setName(name);
		setToolTipText(model.getRscString("TextField." + name + ".tooltip"));
	}
}
