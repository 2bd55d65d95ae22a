/*
 * Saves the current window's settings under a name chosen by the user into the model's
 * "SavedMessages" node. It replaces any entry with the same name, or else inserts a new entry
 * first, then saves the model settings. A blank or cancelled name saves nothing and returns false.
 */
package com.quabelix.postonscreen.messages;

import com.quabelix.actions.DefaultAction;
import com.quabelix.model.Model;
import com.quabelix.model.Node;
import com.quabelix.postonscreen.MessageSettings;
import com.quabelix.postonscreen.MessageWindow;
import com.quabelix.ui.DialogUtils;
import com.quabelix.util.StringUtils;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * Save the message to be reloaded later
 */
public final class SaveMessageAction extends DefaultAction {

	public SaveMessageAction(Model model) {
		super(model, "SaveMessage");
	}

	@Override
	protected final boolean perform(ActionEvent ae) throws Exception {
		MessageWindow messageWindow = (MessageWindow)getModel().getApp().getUserInterface();
		final MessageSettings settings = messageWindow.getSettings();
		if (!getModel().getApp().isApplet()) {
			// Opacity is turned into a percentage of transparency; for example, opacity 0.75 gives
			// (1 - 0.75) * 100 = 25.
			settings.setTransparency((int)((1f - getModel().getApp().getMainFrame().getOpacity()) * 100f));
		}
		// getName already falls back to the message, so this only differs when both are blank.
		String defaultMessageName = StringUtils.isNotBlank(settings.getName()) ? settings.getName() : settings.getMessage();
		getModel().setParam("TextField.MessageName.Value", defaultMessageName);
		String messageName = DialogUtils.showInputDialog(getModel(), "MessageName", null, new Action[0]);
		getModel().setParam("TextField.MessageName.Value", null);
		if (StringUtils.isNotBlank(messageName)) {
			settings.setName(messageName);
			Node messagesNode = getModel().getParamNode("SavedMessages", true);
			String settingsStr = settings.toString();
			// Each stored string is parsed and compared by getName, so an unnamed saved entry
			// matches on its message text.
			boolean replaced = messagesNode.replaceElement(e -> {
				// Compare on name
				MessageSettings currentSettings = new MessageSettings((String)e);
				return settings.getName().equals(currentSettings.getName());
			}, settingsStr);
			if (!replaced) {
				// New entries go to index 0, so the newest saved message is listed first.
				messagesNode.addElement(settingsStr, 0);
			}
			getModel().setParamNode(messagesNode, true);
			getModel().saveSettings();
			return true;
		}
		return false;
	}
}
