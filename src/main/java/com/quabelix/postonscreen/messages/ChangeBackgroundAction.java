/*
 * Lets the user pick a background gradient, starting from the model's "Background" parameter or
 * white. On confirm, the gradient is stored in the model and in the current message window's
 * settings, and the window is refreshed and the settings saved. On cancel, nothing changes and
 * false is returned.
 */
package com.quabelix.postonscreen.messages;

import com.quabelix.actions.DefaultAction;
import com.quabelix.model.Model;
import com.quabelix.postonscreen.MessageWindow;
import com.quabelix.ui.WindowUtils;
import com.quabelix.ui.components.JGradientChooser;

import java.awt.event.ActionEvent;

/**
 * Change the background of the message
 */
public final class ChangeBackgroundAction extends DefaultAction {

	public ChangeBackgroundAction(Model model) {
		super(model, "ChangeBackground");
	}

	@Override
	protected final boolean perform(ActionEvent ae) throws Exception {
		String bkGradient = getModel().getParamOrDefault("Background", "#ffffff");
		JGradientChooser gradientChooser = new JGradientChooser(bkGradient);
		boolean ok = WindowUtils.showDialog(this, gradientChooser);
		if (ok) {
			String gradient = gradientChooser.getGradient();
			getModel().setParam("Background", gradient);
			MessageWindow messageWindow = (MessageWindow)getModel().getApp().getUserInterface();
			// setBackgroundColors clears the cached background paint, so refresh draws the new
			// gradient.
			messageWindow.getSettings().setBackgroundColors(gradient);
			messageWindow.refresh();
			getModel().saveSettings();
		}
		return ok;
	}

}
