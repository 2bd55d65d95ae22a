/*
 * Lets the user choose an image file (png, jpg, jpeg or gif) and stores its absolute path in the
 * current window's settings, then refreshes. On cancel, the image is cleared only if the message
 * has text.
 */
package com.quabelix.postonscreen.messages;

import com.quabelix.actions.DefaultAction;
import com.quabelix.io.JFileChooserUtils;
import com.quabelix.model.Model;
import com.quabelix.postonscreen.MessageSettings;
import com.quabelix.postonscreen.MessageWindow;
import com.quabelix.util.StringUtils;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * Load image within the message
 */
public final class LoadImageAction extends DefaultAction {

	public static final String[] IMAGE_EXTENSIONS = new String[]{"png", "jpg", "jpeg", "gif"};

	public LoadImageAction(Model model) {
		super(model, "LoadImage");
	}

	@Override
	protected final boolean perform(ActionEvent ae) throws Exception {
		MessageWindow messageWindow = (MessageWindow)getModel().getApp().getUserInterface();
		MessageSettings messageSettings = messageWindow.getSettings();
		JFileChooser filechooser = JFileChooserUtils.showFileChooser(getModel(), true, false,
				IMAGE_EXTENSIONS, "Images", null);
		if (filechooser != null && filechooser.getSelectedFile() != null) {
			File file = filechooser.getSelectedFile();
			// setImagePath clears the cached image, and renames the message if it replaces an
			// earlier image.
			messageSettings.setImagePath(file.getAbsolutePath());
			messageWindow.refresh();
			return true;
		} else {
			// A message without text keeps its image on cancel.
			if (StringUtils.isNotBlank(messageSettings.getMessage())) {
				// getImage skips a blank path, so an empty path shows no image.
				messageSettings.setImagePath("");
				messageWindow.refresh();
			}
			return false;
		}
	}
}
