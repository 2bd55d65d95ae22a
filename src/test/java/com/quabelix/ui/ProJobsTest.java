/*
 * Drives the Pro jobs: the tool bar, multi-line and date-time text, images, saved messages, the
 * list of messages with their shortcuts and moving to another screen. Each test starts the program
 * with isPro true and reads results from the labels, the params or the settings file through the
 * GuiTest helpers. Saved messages are kept in the SavedMessages param as MessageSettings strings,
 * which several tests inspect directly.
 */
package com.quabelix.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quabelix.postonscreen.MessageSettings;
import com.quabelix.postonscreen.MessageWindow;
import com.quabelix.ui.components.AdvancedTextField;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;

/**
 * The Pro jobs, reached by setting isPro as only a test may
 */
class ProJobsTest extends GuiTest {

	/**
	 * Types into the first text component of the dialog, presses OK and waits for it to close.
	 */
	private void input(String title, String text) throws Exception {
		JDialog dialog = dialog(title);
		run(() -> all(dialog, JTextComponent.class).get(0).setText(text));
		press(dialog, "OK");
		waitUntil(() -> !dialog.isShowing());
	}

	@Test
	void toolBarEditsTheMessageLiveAndFollowsTheParams() throws Exception {
		// Fonts are given as family and style, such as "Serif-PLAIN".
		start(true, "Message=Tool", "Font=Serif-PLAIN");
		AdvancedTextField field = all(app.getToolBar(), AdvancedTextField.class).get(0);
		@SuppressWarnings("unchecked")
		JComboBox<Font> fonts = all(app.getToolBar(), JComboBox.class).get(0);
		assertEquals("Tool", field.getText());
		assertEquals("Serif", ((Font) fonts.getSelectedItem()).getFamily());
		run(() -> field.setText("Typed"));
		// The tool bar field edits the message live.
		assertEquals("Typed", main().getLabel().getText());
		run(() -> fonts.setSelectedIndex(0));
		assertEquals(fonts.getItemAt(0).getFamily(), main().getLabel().getFont().getFamily());
		run(() -> {
			// Setting params from code moves the tool bar field and font list with them.
			app.getModel().setParam("Message", "FromParam");
			app.getModel().setParam("Font", "Monospaced-BOLD");
		});
		assertEquals("FromParam", field.getText());
		assertEquals("Monospaced", ((Font) fonts.getSelectedItem()).getFamily());
		press(app.getToolBar(), "Show Messages");
		press(dialog("Show Messages"), "Close");
		press(app.getToolBar(), "Edit Post");
		press(dialog("Edit Post"), "Cancel");
		menu("Hide Tool Bar");
		waitUntil(() -> !app.getToolBar().isVisible());
	}

	@Test
	void editTextJoinsTheLinesAndShowsDateTime() throws Exception {
		start(true, "Message=A|B", "Speed=0");
		menu("Edit Text");
		JDialog dialog = dialog("Edit Text");
		// In Pro the text is edited in a multi-line component, each pipe shown as a line break.
		assertEquals("A\nB", all(dialog, JTextComponent.class).get(0).getText());
		run(() -> all(dialog, JTextComponent.class).get(0).setText("One\nTwo"));
		press(dialog, "OK");
		// Line breaks are turned back into pipes when saved.
		waitUntil(() -> "One|Two".equals(param("Message")));
		assertEquals("One\nTwo", main().getLabel().getText());
		menu("Edit Text");
		// Unlike the free edition, an empty message is accepted.
		input("Edit Text", "");
		waitUntil(() -> "".equals(main().getSettings().getMessage()));
		menu("Edit Text");
		input("Edit Text", "DateTime:yyyy");
		// The label shows the current year, formatted as the test formats it.
		waitUntil(() -> new SimpleDateFormat("yyyy").format(new Date()).equals(main().getLabel().getText()));
	}

	@Test
	void loadImageShowsTheChosenImageAndCancelClearsIt() throws Exception {
		File file = File.createTempFile("image", ".png");
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", file);
		start(true, "Message=Text");
		// First a chosen file sets the image, then a cancel clears it.
		for (File chosen : new File[]{file, null}) {
			menu("Load Image");
			JFileChooser chooser = all(dialog("Open"), JFileChooser.class).get(0);
			run(() -> {
				if (chosen == null) {
					chooser.cancelSelection();
				} else {
					chooser.setSelectedFile(chosen);
					chooser.approveSelection();
				}
			});
			waitUntil(() -> (main().getSettings().getImage() == null) == (chosen == null));
		}
		// After the cancel no image path is stored.
		assertEquals("", main().getSettings().getImagePath());
	}

	@Test
	void saveMessageStoresByNameAndLoadMessageShowsIt() throws Exception {
		start(true, "Message=First");
		menu("Save Message");
		JDialog dialog = dialog("Save Message");
		// The name is proposed from the message text.
		assertEquals("First", all(dialog, JTextField.class).get(0).getText());
		press(dialog, "OK");
		waitUntil(() -> param("SavedMessages") != null);
		run(() -> app.getModel().setParam("Message", "Second"));
		menu("Save Message");
		input("Save Message", " ");
		// A blank name saves nothing, so only "First" is stored.
		assertEquals(1, app.getModel().getParamNode("SavedMessages", true).getElements().size());
		menu("Save Message");
		input("Save Message", "Other");
		menu("Save Message");
		input("Save Message", "Other");
		List<String> saved = app.getModel().getParamNode("SavedMessages", true).getElements();
		// Saving "Other" twice keeps one entry, and the newest is listed first.
		assertEquals(List.of("Other", "First"), List.of(new MessageSettings(saved.get(0)).getName(), new MessageSettings(saved.get(1)).getName()));
		assertEquals(param("SavedMessages"), settingsFile().getProperty("SavedMessages"));

		menu("Load Message");
		JDialog load = dialog("Load Message");
		// Row 1 is "First", since the newest message comes first.
		run(() -> all(load, JTree.class).get(0).setSelectionRow(1));
		press(load, "OK");
		waitUntil(() -> "First".equals(main().getSettings().getMessage()));
		// Loading also updates the tool bar field.
		assertEquals("First", all(app.getToolBar(), AdvancedTextField.class).get(0).getText());
	}

	@Test
	void showMessagesAddsEditsRemovesShowsAndRegistersShortcuts() throws Exception {
		start(true, "Message=Main");
		menu("Show Messages");
		JDialog list = dialog("Show Messages");
		JTree tree = all(list, JTree.class).get(0);
		press(list, "Add");
		press(dialog("Message Details"), "OK");
		Thread.sleep(300);
		// Nothing to wait for when nothing is added, so the test sleeps.
		assertEquals(0, tree.getRowCount(), "a message with no text nor image is not added");
		press(list, "Add");
		JDialog details = dialog("Message Details");
		run(() -> {
			all(details, JTextField.class).get(1).setText("Added");
			// The combo box of 10 items holds the shortcut digits; index 3 gives Ctrl+3, checked
			// below.
			all(details, JComboBox.class).stream().filter(c -> c.getItemCount() == 10).findFirst().get().setSelectedIndex(3);
		});
		press(details, "OK");
		waitUntil(() -> tree.getRowCount() == 1);
		press(list, "Add");
		JDialog other = dialog("Message Details");
		run(() -> all(other, JTextField.class).get(1).setText("Other"));
		press(other, "OK");
		waitUntil(() -> tree.getRowCount() == 2);
		run(() -> tree.setSelectionRow(1));
		press(list, "Remove");
		waitUntil(() -> tree.getRowCount() == 1);
		run(() -> tree.setSelectionRow(0));
		press(list, "Edit");
		JDialog edit = dialog("Message Details");
		assertEquals("Added", all(edit, JTextField.class).get(1).getText());
		press(edit, "OK");
		waitUntil(() -> !edit.isShowing());
		run(() -> tree.setSelectionRow(0));
		MessageSettings added = (MessageSettings) ((DefaultMutableTreeNode) tree.getLastSelectedPathComponent()).getUserObject();
		// Editing the message in the fields must not record a size for it.
		assertNull(added.getSize(), "showing a message in the fields gives it no size");
		press(list, "Show Selected Messages");
		// A shown message pops up in a dialog titled after its text.
		JDialog popup = dialog("Added");
		press(list, "Close");
		waitUntil(() -> param("SavedMessages") != null);
		// Closing the list saves the messages with their shortcut.
		assertTrue(param("SavedMessages").contains("Shortcut=ctrl pressed 3"));
		// The numeric keypad digit is registered too.
		assertNotNull(main().getInputMap(MessageWindow.WHEN_IN_FOCUSED_WINDOW).get(KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD3, InputEvent.CTRL_DOWN_MASK)));

		// A popup of a saved message keeps its place in the saved messages once closed
		run(() -> popup.setBounds(30, 40, 200, 100));
		key(popup.getRootPane(), KeyEvent.VK_ESCAPE, 0);
		waitUntil(() -> param("SavedMessages").contains("Position=30,40¦Size=200,100"));

		// Ctrl+3 on the main window opens the saved message again.
		key(main(), KeyEvent.VK_3, InputEvent.CTRL_DOWN_MASK);
		JDialog opened = dialog("Added");
		// The same shortcut pressed in that popup opens one more copy, so two are showing.
		key(all(opened, MessageWindow.class).get(0), KeyEvent.VK_NUMPAD3, InputEvent.CTRL_DOWN_MASK);
		waitUntil(() -> Arrays.stream(Window.getWindows())
				.filter(w -> w.isShowing() && w instanceof JDialog && "Added".equals(((JDialog) w).getTitle())).count() == 2);
	}

	@Test
	void moveToNextScreenKeepsThePlaceOnTheOtherScreen() throws Exception {
		start(true, "Message=Moved");
		int screens = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices().length;
		menu("Show Main Message");
		JDialog popup = dialog("Moved");
		run(() -> popup.setBounds(1080, 824, 200, 200));
		key(all(popup, MessageWindow.class).get(0), KeyEvent.VK_F2, 0);
		// With one screen F2 has nowhere to go and leaves the popup in place.
		if (screens == 1) {
			Thread.sleep(300);
			assertEquals(new Point(1080, 824), popup.getLocation());
		} else {
			// From 1280x1024 to 1024x768, at the same place relative to the screen
			waitUntil(() -> new Point(864, 613).equals(popup.getLocation()));
		}
	}
}
