/*
 * Asks the user for new message text and pushes it to the model, the main window's settings and
 * the app, then refreshes and saves. The pro app uses a multi-line text area whose lines are
 * joined with '|'. The other app uses a single-line field whose validator rejects blank text.
 * After either dialog, a non-pro message starting with "DateTime:" is refused with a notice.
 */
package com.quabelix.postonscreen.messages;

import com.quabelix.actions.DefaultAction;
import com.quabelix.model.Model;
import com.quabelix.postonscreen.MessageWindow;
import com.quabelix.postonscreen.PostOnScreen;
import com.quabelix.ui.DialogUtils;
import com.quabelix.util.StringUtils;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.function.Function;

/**
 * Edit the text of the message
 */
public final class EditTextAction extends DefaultAction {

	public EditTextAction(Model model) {
		super(model, "EditText");
	}

	@Override
	protected final boolean perform(ActionEvent ae) throws Exception {
		String defaultMessage = ((PostOnScreen)getModel().getApp()).getDefaultMessage();
		String message = null;
		// Returns an error resource key, or an empty string meaning the text is valid. Blank text
		// is only refused outside the pro app.
		Function<String, String> validator = msg -> {
			if (msg.isBlank() && !getModel().getApp().isPro()) {
				// Cannot be empty
				return "EditText.NotEmpty.text";
			}
			return "";
		};
		if (getModel().getApp().isPro()) {
			// Stored lines are joined with '|', so "Hello|World" opens as two lines and is joined
			// back the same way.
			getModel().setParam("TextArea.EditText.DefaultValue", defaultMessage.replace('|', '\n'));
			getModel().setParam("TextArea.EditText.EmptyAllowed", "true");
			List<String> lines = DialogUtils.showTextAreaDialog(getModel(), "EditText", validator);
			getModel().setParam("TextArea.EditText.DefaultValue", null);
			// An empty list of lines is treated like a cancel, so nothing is changed.
			message = lines.isEmpty() ? null : StringUtils.join(lines, '|');
		} else {
			getModel().setParam("TextField.Message.Value", defaultMessage);
			message = DialogUtils.showInputDialog(getModel(), "Message", validator);
			getModel().setParam("TextField.Message.Value", null);
			if (message == null) {
				// On cancel, the model's "Message" parameter is set back to the default message.
				getModel().setParam("Message", defaultMessage);
			}
		}
		if (message != null) {
			if (message.startsWith("DateTime:") && !getModel().getApp().isPro()) {
				DialogUtils.showMessage(getModel(), "NoDateTime");
				// Refused before anything is stored, so the old message stays.
				return false;
			}
			getModel().setParam("Message", message);
			PostOnScreen app = (PostOnScreen)getModel().getApp();
			MessageWindow messageWindow = app.getMessageWindow();
			messageWindow.getSettings().setMessage(message);
			// The app applies the full settings of the main window after the new text is set.
			app.applySettings(messageWindow.getSettings());
			messageWindow.refresh();
			getModel().saveSettings();
		}
		return message != null;
	}
}
