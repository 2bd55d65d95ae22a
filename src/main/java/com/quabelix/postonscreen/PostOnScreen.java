/*
 * The Swing application that shows a MessageWindow as its main interface and builds the menu bar
 * and tool bar around it. Both bars are created on first request and then cached in inherited
 * fields. Pro mode adds extra actions, a tool bar with message and font controls, and keyboard
 * shortcuts for saved messages. The tool bar stays synchronized with the model's "Message" and
 * "Font" changes and writes edits into the window's settings. On exit, the window's current
 * settings are written back to model parameters.
 */
package com.quabelix.postonscreen;

import com.quabelix.actions.PropertyAction;
import com.quabelix.postonscreen.messages.ChangeBackgroundAction;
import com.quabelix.postonscreen.messages.CopyToClipboardAction;
import com.quabelix.postonscreen.messages.EditPostAction;
import com.quabelix.postonscreen.messages.EditTextAction;
import com.quabelix.postonscreen.messages.LoadImageAction;
import com.quabelix.postonscreen.messages.LoadMessageAction;
import com.quabelix.postonscreen.messages.MoveToNextScreenAction;
import com.quabelix.postonscreen.messages.SaveMessageAction;
import com.quabelix.postonscreen.messages.ShowMainMessageAction;
import com.quabelix.postonscreen.messages.MessageWindowAction;
import com.quabelix.postonscreen.messages.SavedMessagesAction;
import com.quabelix.ui.Application;
import com.quabelix.ui.ApplicationActions;
import com.quabelix.ui.EventUtils;
import com.quabelix.ui.FontUtils;
import com.quabelix.ui.UIUtils;
import com.quabelix.ui.WindowUtils;
import com.quabelix.ui.components.AdvancedTextField;
import com.quabelix.ui.components.TextComponentUtils;
import com.quabelix.util.CollectionUtils;
import com.quabelix.util.StringUtils;

import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

public final class PostOnScreen extends Application {

	private AdvancedTextField messageField;
	private JComboBox<Font> fontChooser;

	public PostOnScreen() {
		// Clears the inherited flag, so isPro() decides every pro-only branch below.
		isPro = false;
	}

	@Override
	protected final JPanel createUserInterface() {
		MessageSettings message = new MessageSettings(getModel());
		// First start on Linux: start with a speed of 0
		if (getModel().getIntParam("Application.OpenedCount", 0) == 0 && UIUtils.IS_LINUX) {
			message.setSpeed(0);
		}
		MessageWindow messageWindow = new MessageWindow(message);
		if (!isApplet() && !UIUtils.IS_MAC_OS) {
			// Escape exits only while the HideMenu parameter is true, and the binding is installed
			// only outside applets and macOS.
			EventUtils.addShortcut(messageWindow, JComponent.WHEN_IN_FOCUSED_WINDOW, KeyEvent.VK_ESCAPE, 0, "ExitNoMenu", e -> {
				if (getModel().getBoolParam("HideMenu")) {
					exit();
				}
			});
		}
		// Every change to always-on-top stores the current time in the root pane's
		// "LastAlwaysOnTop" client property.
		getMainFrame().addPropertyChangeListener("alwaysOnTop", e -> {
			getMainFrame().getRootPane().putClientProperty("LastAlwaysOnTop", System.currentTimeMillis());
		});
		if (isPro()) {
			registerShortcuts(messageWindow);
		}
		return messageWindow;
	}

	public final MessageWindow getMessageWindow() {
		// The cast holds because createUserInterface always returns a MessageWindow.
		return (MessageWindow) super.getUserInterface();
	}

	@Override
	public final JPanel getUserInterface() {
		return super.getUserInterface();
	}

	@Override
	public final JMenuBar getMenuBar() {
		// Returning the cached bar prevents the actions from being registered a second time.
		if (menuBar != null) {
			return menuBar;
		}
		ApplicationActions context = getModel().getActionContext();
		context.addActions(
				new PropertyAction(getModel(), "HideMenu"),
				new EditTextAction(getModel()),
				new EditPostAction(getModel()),
				new ShowMainMessageAction(getModel()),
				new CopyToClipboardAction(getModel()));
		if (isPro()) {
			context.addActions(new PropertyAction(getModel(), "HideToolBar"),
					new LoadImageAction(getModel()),
					new LoadMessageAction(getModel()),
					new SaveMessageAction(getModel()),
					new SavedMessagesAction(getModel()),
					new MoveToNextScreenAction(getModel()));
		}
		if (menuBar == null) {
			menuBar = new JMenuBar();
			boolean canHideMenu = !isApplet() && !UIUtils.IS_MAC_OS;
			// Pro with a hideable menu lists HideMenu and HideToolBar, non-pro lists only
			// HideMenu, pro on macOS or an applet lists only HideToolBar, and otherwise the list
			// is empty.
			JMenu fileMenu = context.createFileMenu(canHideMenu ? isPro() ? new String[]{"HideMenu", "HideToolBar"} : new String[]{"HideMenu"}
				: isPro() ? new String[]{"HideToolBar"} : new String[0]);
			if (fileMenu.getItemCount() > 0) { // In case canHideMenu is false, it might not be present
				menuBar.add(fileMenu);
			}
			String[] menuItems = isPro()
				? new String[]{"EditText", "EditPost", "LoadImage", "", "LoadMessage", "SaveMessage", "ShowMessages", "ShowMainMessage", "MoveToNextScreen", "CopyToClipboard"}
				: new String[]{"EditText", "EditPost", "", "ShowMainMessage", "CopyToClipboard"};
			JMenu messageMenu = context.createMenu("Message", menuItems);
			// ChangeBackground is registered and added to the Message menu only in an applet or
			// under CheerpJ.
			if (isApplet() || UIUtils.IS_CHEERPJ) {
				context.addActions(new ChangeBackgroundAction(getModel()));
				messageMenu.add(new JMenuItem(context.getAction("ChangeBackground")));
			}
			menuBar.add(messageMenu);
			menuBar.add(context.createHelpMenu());

			// F1 triggers the Help action whenever the message window's window has focus.
			EventUtils.addShortcut(getMessageWindow(), JComponent.WHEN_IN_FOCUSED_WINDOW, KeyEvent.VK_F1, 0, "Help", getModel().getActionContext().getAction("Help"));
		}
		return menuBar;
	}

	@Override
	public final JToolBar getToolBar() {
		// Non-pro builds have no tool bar, so messageField and fontChooser stay null.
		if (!isPro()) {
			return null;
		}
		if (toolBar == null) {
			toolBar = new JToolBar();

			messageField = new AdvancedTextField(getModel(), "Message");
			messageField.setText(getDefaultMessage());
			// Model changes to "Message" update the field, and edits made in the field go into the
			// window settings, followed by a refresh.
			getModel().getChangeListener().addPropertyChangeListener("Message", e -> {
				messageField.setText(String.valueOf(e.getNewValue()));
			});
			TextComponentUtils.link(messageField, text -> {
				getMessageWindow().getSettings().setMessage(text);
				getMessageWindow().refresh();
			});

			fontChooser = FontUtils.fontChooser();
			// The stored font defaults to Times New Roman, and only its family is used to select
			// an entry.
			Font font = Font.decode(getModel().getParamOrDefault("Font", "Times New Roman"));
			FontUtils.selectFont(fontChooser, font.getFamily());
			getModel().getChangeListener().addPropertyChangeListener("Font", e -> {
				Font chosenFont = Font.decode(String.valueOf(e.getNewValue()));
				FontUtils.selectFont(fontChooser, chosenFont.getFamily());
			});
			EventUtils.onSelect(fontChooser, f -> {
				getMessageWindow().getSettings().setFont(f);
				getMessageWindow().refresh();
			});
			toolBar.add(messageField);
			toolBar.add(Box.createHorizontalStrut(4));
			toolBar.add(fontChooser);
			getModel().getActionContext().addToToolBar(toolBar, false, "EditText", "EditPost", "ShowMessages");
			toolBar.add(Box.createHorizontalGlue());
		}
		return toolBar;
	}

	/**
	 * The null checks cover the case where getToolBar has not built these controls, which is
	 * always so when not pro.
	 */
	public final void applySettings(MessageSettings message) {
		if (messageField != null) {
			messageField.setText(message.getMessage());
		}
		if (fontChooser != null) {
			FontUtils.selectFont(fontChooser, message.getFont());
		}
	}

	/**
	 * When the Image parameter is set the default is empty, otherwise it is the
	 * "Application.FullName" resource; a stored Message parameter overrides either default.
	 */
	public final String getDefaultMessage() {
		String defaultMessage;
		if (StringUtils.isNotBlank(getModel().getParam("Image"))) {
			// Do not show the default message if an image is set
			defaultMessage = "";
		} else {
			defaultMessage = getModel().getRscString("Application.FullName");
		}
		return getModel().getParamOrDefault("Message", defaultMessage);
	}

	@Override
	public final String[] getParameterNames() {
		return CollectionUtils.addToArray(super.getParameterNames(),
				"Message", "Colors", "Background",
				"Speed",  "Font", "Paused");
	}

	@Override
	public final boolean exit() {
		// The window is closed and its settings saved before the superclass exit runs, and both
		// steps are skipped when there is no window.
		if (getMessageWindow() != null) {
			getMessageWindow().close();
			saveSettings();
		}
		return super.exit();
	}

	public final void saveSettings() {
		MessageSettings settings = getMessageWindow().getSettings();
		getModel().setParam("Message", settings.getMessage());
		// A missing font is stored as null rather than encoded.
		getModel().setParam("Font", settings.getFont() == null ? null : FontUtils.encodeFont(settings.getFont(), false));
		getModel().setParam("Colors", settings.getColors());
		getModel().setParam("Speed", "" + settings.getSpeed());
		getModel().setParam("Paused", "" + settings.isPaused());
		getModel().setParam("Image", settings.getImagePath());
		// Transparency is read from the main frame rather than from the message settings.
		getModel().setParam("Transparency", "" + WindowUtils.getTransparency(getMainFrame()));
		if (isPro()) {
			getModel().setParam("OutlineSize", "" + settings.getOutlineSize());
			getModel().setParam("OutlineColors", settings.getOutlineColors());
		}
		if (isApplet()) {
			getModel().setParam("Background", settings.getBackgroundColors());
		}
	}

	public final void registerShortcuts(MessageWindow messageWindow) {
		// Only saved-message entries whose names contain "Shortcut" are used; each becomes a
		// MessageSettings whose keystroke maps to its name in the input map, and that name maps to
		// a MessageWindowAction in the action map.
		getModel().getParamNode("SavedMessages", true)
				.filterElements(name -> name.contains("Shortcut"))
				.transform(MessageSettings::new)
				.forEachElement(messageSetting -> {
					KeyStroke shortcut = messageSetting.getShortcut();
					messageWindow.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(shortcut, messageSetting.getName());
					if (shortcut.getKeyCode() >= KeyEvent.VK_1 && shortcut.getKeyCode() <= KeyEvent.VK_9) {
						// Also register the same digit on the numeric keypad
						KeyStroke numpadShortcut = KeyStroke.getKeyStroke(shortcut.getKeyCode() + KeyEvent.VK_NUMPAD0 - KeyEvent.VK_0, shortcut.getModifiers());
						messageWindow.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(numpadShortcut, messageSetting.getName());
					}
					MessageWindowAction action = new MessageWindowAction(getModel(), messageSetting);
					messageWindow.getActionMap().put(messageSetting.getName(), action);
				});
	}

	public static void main(String[] args) {
		// Startup is handed entirely to the inherited startUpApplication.
		startUpApplication(args);
	}
}
