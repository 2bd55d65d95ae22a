/*
 * Copies the main window's settings through a toString and string constructor round trip, so the
 * popup gets its own settings object. The copy is then shown by calling MessageWindowAction
 * directly with a null event. Anything toString omits, such as windowSize or pause at speed 0, is
 * not carried over.
 */
package com.quabelix.postonscreen.messages;

import com.quabelix.actions.DefaultAction;
import com.quabelix.model.Model;
import com.quabelix.postonscreen.MessageSettings;
import com.quabelix.postonscreen.PostOnScreen;

import java.awt.event.ActionEvent;

/**
 * Show the main message as popup
 */
public final class ShowMainMessageAction extends DefaultAction {

	public ShowMainMessageAction(Model model) {
		super(model, "ShowMainMessage");
	}

	@Override
	protected final boolean perform(ActionEvent ae) throws Exception {
		MessageSettings currentSettings = ((PostOnScreen)getModel().getApp()).getMessageWindow().getSettings();
		MessageSettings mainPostSettings = new MessageSettings(currentSettings.toString());
		MessageWindowAction messageWindowAction = new MessageWindowAction(getModel(), mainPostSettings);
		messageWindowAction.actionPerformed(null);
		return true;
	}
}
