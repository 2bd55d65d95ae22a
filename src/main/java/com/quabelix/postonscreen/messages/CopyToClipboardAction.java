/*
 * Renders the message window's label to an image and copies it to the clipboard. For a non-pro
 * app, it then draws a copy that is 20 pixels taller, with the website text from the resources in
 * the bottom strip. That copy is put on the clipboard in place of the first image.
 */
package com.quabelix.postonscreen.messages;

import com.quabelix.actions.DefaultAction;
import com.quabelix.io.TransferableUtils;
import com.quabelix.model.Model;
import com.quabelix.postonscreen.MessageWindow;
import com.quabelix.ui.components.GradientLabel;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;

/**
 * Copy the message as image to the clipboard
 */
public final class CopyToClipboardAction extends DefaultAction {

	public CopyToClipboardAction(Model model) {
		super(model, "CopyToClipboard");
	}

	@Override
	protected final boolean perform(ActionEvent ae) throws Exception {
		MessageWindow messageWindow = (MessageWindow)getModel().getApp().getUserInterface();
		GradientLabel label = messageWindow.getLabel();
		BufferedImage image = TransferableUtils.copyToClipboard(label, true);
		if (!getModel().getApp().isPro()) {
			// Add Website name
			BufferedImage extended = new BufferedImage(image.getWidth(), image.getHeight() + 20, image.getType());
			Graphics2D g2d = extended.createGraphics();
			g2d.setPaint(Color.DARK_GRAY);
			g2d.drawImage(image, 0, 0, null);
			String website = getModel().getRscString("Application.Website");
			// The text is drawn 10 pixels from the left, with its baseline 6 pixels above the
			// bottom, inside the added strip.
			g2d.drawString(website, 10, extended.getHeight() - 6);
			g2d.dispose();
			// The second copy replaces the plain image put on the clipboard above.
			TransferableUtils.copyToClipboard(extended);
		}
		return true;
	}
}
