/*
 * Opens the details panel on a message window's settings and refreshes the window live on each
 * "MessageModified" event. A string snapshot taken before the dialog is loaded back if the user
 * cancels. On confirm, app settings are saved only when editing the main window. The window is
 * refreshed in both cases.
 */
package com.quabelix.postonscreen.messages;

import com.quabelix.actions.DefaultAction;
import com.quabelix.model.Model;
import com.quabelix.postonscreen.MessageDetailsPanel;
import com.quabelix.postonscreen.MessageSettings;
import com.quabelix.postonscreen.MessageWindow;
import com.quabelix.postonscreen.PostOnScreen;
import com.quabelix.ui.WindowUtils;

import java.awt.event.ActionEvent;

/**
 * Edit the main message
 */
public final class EditPostAction extends DefaultAction {

	/**
	 * Null means the main message window, which is looked up from the app at each perform.
	 */
	private MessageWindow userInterface;

	public EditPostAction(Model model) {
		this(model, null);
	}

	/**
	 * Edit the post used within the given user interface
	 * @param model the model
	 * @param userInterface the message window, or null for the main one
	 */
	public EditPostAction(Model model, MessageWindow userInterface) {
		super(model, "EditPost");
		this.userInterface = userInterface;
	}

	@Override
	protected final boolean perform(ActionEvent ae) throws Exception {
		final MessageWindow messageWindow = userInterface == null ?
				((PostOnScreen)getModel().getApp()).getMessageWindow() : userInterface;
		final MessageSettings settings = messageWindow.getSettings();
		// The toString snapshot lets cancel restore the settings through loadFromString.
		String oldSettings = settings.toString();
		MessageDetailsPanel messageDetailsPanel = new MessageDetailsPanel(getModel());
		messageDetailsPanel.setMessage(settings);
		messageDetailsPanel.addPropertyChangeListener("MessageModified", e -> messageWindow.refresh());
		boolean ok = WindowUtils.showDialog(this, messageDetailsPanel);
		if (ok) {
			if (userInterface == null) {
				((PostOnScreen)getModel().getApp()).saveSettings();
			}
		} else {
			// The panel edited the settings object directly, so cancel must reload the snapshot to
			// undo those edits.
			settings.loadFromString(oldSettings);
		}
		messageWindow.refresh();
		return ok;
	}
}
