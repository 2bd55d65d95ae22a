/* Stand-in for the maker's library com.quabelix.*, which no registry serves: only the members Post On Screen calls. */
package com.quabelix.actions;

import com.quabelix.model.Model;

import java.awt.event.ActionEvent;

/**
 * A check box action that toggles a boolean param
 */
public final class PropertyAction extends DefaultAction {

	private final String param;

	public PropertyAction(Model model, String booleanParam) {
		super(model, booleanParam);
		param = booleanParam;
		putValue(SELECTED_KEY, model.getBoolParam(param));
		model.getChangeListener().addPropertyChangeListener(param, e -> putValue(SELECTED_KEY, model.getBoolParam(param)));
	}

	@Override
	protected final boolean perform(ActionEvent ae) {
		getModel().setParam(param, "" + !getModel().getBoolParam(param));
		return true;
	}
}
