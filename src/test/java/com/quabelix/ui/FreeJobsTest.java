/*
 * Drives the free edition through its menus and dialogs and checks what each job changes on
 * screen, in the params and in the saved settings file. Each test starts the program with isPro
 * false and command-line params, clicks a menu item, waits for the dialog by title and presses its
 * buttons, all through the GuiTest helpers. Because clicks are queued on the event thread, each
 * check that follows a press waits for its effect instead of reading it at once.
 */
package com.quabelix.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quabelix.postonscreen.MessageDetailsPanel;
import com.quabelix.postonscreen.MessageWindow;
import com.quabelix.postonscreen.messages.ChangeBackgroundAction;
import com.quabelix.ui.components.JGradientChooser;

import java.awt.LinearGradientPaint;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class FreeJobsTest extends GuiTest {

	private static String shownMessage(JDialog dialog) {
		// Reads the text of a JOptionPane dialog, whose option pane is the first component of its
		// content pane.
		return String.valueOf(((JOptionPane) dialog.getContentPane().getComponent(0)).getMessage());
	}

	@Test
	void editTextRefusesEmptyAndDateTimeThenShowsTheNewText() throws Exception {
		start(false, "Message=Old");
		menu("Edit Text");
		JDialog dialog = dialog("Edit Text");
		JTextField field = all(dialog, JTextField.class).get(0);
		assertEquals("Old", field.getText());
		// A blank text is refused like an empty one, and the edit dialog stays open for another
		// try.
		run(() -> field.setText(" "));
		press(dialog, "OK");
		JDialog error = dialog("Message");
		assertEquals("The message cannot be empty.", shownMessage(error));
		press(error, "OK");
		waitUntil(() -> !error.isShowing());
		assertTrue(dialog.isShowing());
		// A date-time message is refused in the free edition with a message naming the Pro
		// edition.
		run(() -> field.setText("DateTime:HH:mm"));
		press(dialog, "OK");
		JDialog noDateTime = dialog("Message");
		assertTrue(shownMessage(noDateTime).contains("Pro edition"));
		press(noDateTime, "OK");
		waitUntil(() -> !noDateTime.isShowing());
		// Neither refused text reached the settings.
		assertEquals("Old", main().getSettings().getMessage());

		menu("Edit Text");
		JDialog cancelled = dialog("Edit Text");
		run(() -> all(cancelled, JTextField.class).get(0).setText("Cancelled"));
		press(cancelled, "Cancel");
		waitUntil(() -> !cancelled.isShowing());
		// Cancel leaves the Message param as it was.
		assertEquals("Old", param("Message"));

		menu("Edit Text");
		JDialog edited = dialog("Edit Text");
		run(() -> all(edited, JTextField.class).get(0).setText("New|Text"));
		press(edited, "OK");
		waitUntil(() -> "New|Text".equals(param("Message")));
		// The pipe is kept in the param and the file but shown as two lines together.
		assertEquals("New\nText", main().getLabel().getText());
		assertEquals("New|Text", settingsFile().getProperty("Message"));
	}

	@Test
	void editPostShowsEachEditAndCancelPutsTheMessageBack() throws Exception {
		start(false, "Message=Old", "Colors=#000000");
		menu("Edit Post");
		JDialog dialog = dialog("Edit Post");
		MessageDetailsPanel panel = all(dialog, MessageDetailsPanel.class).get(0);
		List<JTextField> fields = all(panel, JTextField.class);
		// The message is the second text field of the details panel.
		assertEquals("Old", fields.get(1).getText());
		// Opening the fields must not change the recorded size of the message.
		assertEquals(main().getSize(), main().getSettings().getSize(), "the fields keep the message's size");
		run(() -> fields.get(1).setText("Live"));
		// Each edit is shown at once, before OK.
		assertEquals("Live", main().getLabel().getText());
		press(dialog, "Cancel");
		// Cancel puts the old text back on the label.
		waitUntil(() -> "Old".equals(main().getLabel().getText()));

		menu("Edit Post");
		JDialog kept = dialog("Edit Post");
		List<JTextField> keptFields = all(kept, JTextField.class);
		run(() -> {
			keptFields.get(1).setText("Kept");
			// The third field holds the colours, which OK saves with the text.
			keptFields.get(2).setText("#00ff00");
		});
		press(kept, "OK");
		waitUntil(() -> "Kept".equals(param("Message")));
		assertEquals("#00ff00", param("Colors"));
	}

	@Test
	void showMainMessageOpensAnOnTopCopyThatEscapeCloses() throws Exception {
		start(false, "Message=Popup");
		menu("Show Main Message");
		JDialog popup = dialog("Popup");
		// The popup has no frame, stays above other windows and does not block the main window.
		assertTrue(popup.isUndecorated() && popup.isAlwaysOnTop() && !popup.isModal());
		assertEquals(main().getSize(), popup.getSize());
		MessageWindow window = all(popup, MessageWindow.class).get(0);
		// The popup works on its own copy of the settings, so its edits do not touch the main
		// message.
		assertNotSame(main().getSettings(), window.getSettings());

		// Ctrl+D in the popup opens the details editor of the popup's copy.
		key(window, KeyEvent.VK_D, InputEvent.CTRL_DOWN_MASK);
		JDialog edit = dialog("Edit Post");
		run(() -> all(edit, JTextField.class).get(1).setText("Edited"));
		assertEquals("Edited", window.getSettings().getMessage());
		assertEquals("Popup", main().getSettings().getMessage());
		press(edit, "OK");
		waitUntil(() -> !edit.isShowing());

		key(window, KeyEvent.VK_F1, 0);
		JDialog help = dialog("Message");
		assertTrue(shownMessage(help).contains("Post On Screen shows"));
		press(help, "OK");

		run(() -> popup.setLocation(20, 10));
		// Moving the popup is recorded in the params as "x,y".
		waitUntil(() -> "20,10".equals(param("Popup.Window.Location")));
		key(popup.getRootPane(), KeyEvent.VK_ESCAPE, 0);
		waitUntil(() -> !popup.isDisplayable());
		// Closing by Escape keeps the last place in the popup's settings.
		assertEquals(new Point(20, 10), window.getSettings().getPosition());
	}

	@Test
	void copyToClipboardAddsTheWebsiteUnderTheMessage() throws Exception {
		start(false, "Message=Copied");
		menu("Copy To Clipboard");
		waitUntil(() -> Toolkit.getDefaultToolkit().getSystemClipboard().isDataFlavorAvailable(DataFlavor.imageFlavor));
		BufferedImage image = (BufferedImage) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.imageFlavor);
		JLabel label = main().getLabel();
		// The copied image is the label plus a 20-pixel strip at the foot.
		assertEquals(label.getHeight() + 20, image.getHeight());
		// The bottom-left pixel is taken as the strip's background; any other colour in the first
		// 100 pixels of the row 10 pixels up counts as written text.
		int background = image.getRGB(0, image.getHeight() - 1), inked = 0;
		for (int x = 0; x < 100; x++) {
			inked += image.getRGB(x, image.getHeight() - 10) != background ? 1 : 0;
		}
		assertTrue(inked > 0, "the website is written at the foot");
	}

	@Test
	void hideMenuThenItsShortcutShowsItAndEscapeExits() throws Exception {
		start(false);
		key(main(), KeyEvent.VK_ESCAPE, 0);
		// Nothing changes when Escape is ignored, so a short sleep stands in for a wait.
		Thread.sleep(200);
		assertTrue(app.getMainFrame().isDisplayable(), "Escape exits only when the menu is hidden");
		menu("Hide Menu");
		waitUntil(() -> !app.getMenuBar().isVisible());
		// Ctrl+M is bound on the frame's root pane so it still works while the menu bar is hidden.
		key(app.getMainFrame().getRootPane(), KeyEvent.VK_M, InputEvent.CTRL_DOWN_MASK);
		waitUntil(() -> app.getMenuBar().isVisible());
		menu("Hide Menu");
		waitUntil(() -> !app.getMenuBar().isVisible());
		key(main(), KeyEvent.VK_ESCAPE, 0);
		waitUntil(() -> !app.getMainFrame().isDisplayable());
		// Exiting saves that the menu was hidden.
		assertEquals("true", settingsFile().getProperty("HideMenu"));
	}

	@Test
	void helpMenuAndF1ShowTheHelp() throws Exception {
		start(false);
		menu("Help");
		JDialog help = dialog("Message");
		assertTrue(shownMessage(help).contains("F1 shows this help"));
		press(help, "OK");
		waitUntil(() -> !help.isShowing());
		key(main(), KeyEvent.VK_F1, 0);
		// F1 on the message opens the same help dialog.
		press(dialog("Message"), "OK");
	}

	@Test
	void changeBackgroundPaintsTheChosenGradient() throws Exception {
		start(false);
		// The action is run directly, later on the event thread, as its modal dialog would
		// otherwise block the test.
		SwingUtilities.invokeLater(() -> new ChangeBackgroundAction(app.getModel()).actionPerformed(null));
		JDialog cancelled = dialog("Change Background");
		press(cancelled, "Cancel");
		waitUntil(() -> !cancelled.isShowing());
		// Cancel leaves no background paint.
		assertEquals(null, main().getSettings().getBackgroundPaint());

		SwingUtilities.invokeLater(() -> new ChangeBackgroundAction(app.getModel()).actionPerformed(null));
		JDialog dialog = dialog("Change Background");
		JGradientChooser chooser = all(dialog, JGradientChooser.class).get(0);
		// The chooser starts from plain white when no background is set.
		assertEquals("#ffffff", chooser.getGradient());
		run(() -> all(chooser, JTextField.class).get(0).setText("#ff0000,#0000ff"));
		press(dialog, "OK");
		waitUntil(() -> "#ff0000,#0000ff".equals(param("Background")));
		// Two colours give a linear gradient, saved as written.
		assertTrue(main().getSettings().getBackgroundPaint() instanceof LinearGradientPaint);
		assertEquals("#ff0000,#0000ff", settingsFile().getProperty("Background"));
	}
}
