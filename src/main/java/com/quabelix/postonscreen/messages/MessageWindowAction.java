/*
 * Opens one saved message as a non-modal, undecorated, transparent, always-on-top dialog and keeps
 * its geometry in the model's parameters, keyed by the message name. perform first writes the
 * message's stored position, size and transparency under "<name>.Window.*", then shows the dialog
 * and attaches shortcuts and listeners that write later moves, resizes and transparency changes
 * back under the same keys. When the dialog closes, saveWindowState copies the final geometry into
 * the MessageSettings and replaces the matching entry in the "SavedMessages" parameter node.
 */
package com.quabelix.postonscreen.messages;

import com.quabelix.actions.DefaultAction;
import com.quabelix.model.Model;
import com.quabelix.model.Node;
import com.quabelix.postonscreen.MessageSettings;
import com.quabelix.postonscreen.MessageWindow;
import com.quabelix.postonscreen.PostOnScreen;
import com.quabelix.ui.EventUtils;
import com.quabelix.ui.WindowUtils;
import com.quabelix.util.StringUtils;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

public final class MessageWindowAction extends DefaultAction {
	/**
	 * Settings shown by this action; saveWindowState updates this object in place when the window
	 * closes.
	 */
	private MessageSettings message;

	public MessageWindowAction(Model model, MessageSettings message) {
		super(model, message.getName());
		this.message = message;
	}

	@Override
	protected final void init(String defaultName) {
		putValue(DEFAULT, defaultName);
		putValue(NAME, defaultName);
	}

	@Override
	protected final boolean perform(ActionEvent ae) throws Exception {
		String messageId = message.getName();
		final MessageWindow messageWindow = new MessageWindow(message);
		messageWindow.setName(messageId);
		messageWindow.putClientProperty("Window.Title", messageId);  // NOI18N
		messageWindow.putClientProperty("Window.Modal", false); // NOI18N
		messageWindow.putClientProperty("Window.OKCancelButtons", false); // NOI18N
		messageWindow.putClientProperty("Window.RememberPopupsPositionAndSize", true); // NOI18N
		messageWindow.putClientProperty("Window.RelativeComponent", getModel().getApp().getMainFrame()); // NOI18N
		// These keys are set before showDialog is called, so they hold this message's stored
		// geometry when the dialog opens; a different message name gives separate keys.
		getModel().setParam(messageId + ".Window.Location", StringUtils.toString(message.getPosition()));
		getModel().setParam(messageId + ".Window.Size", StringUtils.toString(message.getSize()));
		getModel().setParam(messageId + ".Window.Undecorated", "true"); // NOI18N
		getModel().setParam(messageId + ".Window.Transparent", "true"); // NOI18N
		getModel().setParam(messageId + ".Window.Transparency", "" + message.getTransparency()); // NOI18N
		getModel().setParam(messageId + ".Window.AlwaysOnTop", "true"); // NOI18N
		WindowUtils.showDialog(getModel(), messageWindow);
		// The cast assumes showDialog placed messageWindow inside a JDialog; any other window type
		// throws ClassCastException.
		JDialog dialog = (JDialog) SwingUtilities.windowForComponent(messageWindow);
		// Escape posts WINDOW_CLOSING instead of disposing directly, so the dialog goes through
		// its normal close handling.
		EventUtils.addShortcut(dialog.getRootPane(),
				JComponent.WHEN_IN_FOCUSED_WINDOW,
				KeyEvent.VK_ESCAPE, 0, "closeOnEscape", (evt) ->
				dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
		EventUtils.addShortcut(messageWindow,
				JComponent.WHEN_IN_FOCUSED_WINDOW,
				KeyEvent.VK_F1, 0,
				"Help", getModel().getActionContext().getAction("Help"));
		// F2 is bound only in pro mode, and the action registered as "MoveToNextScreen" must be a
		// MoveToNextScreenAction or the cast fails on key press.
		if (getModel().getApp().isPro()) {
			EventUtils.addShortcut(messageWindow,
				JComponent.WHEN_IN_FOCUSED_WINDOW,
				KeyEvent.VK_F2, 0, "MoveToNextScreen", (e) -> {
					MoveToNextScreenAction moveToNextScreenAction = (MoveToNextScreenAction) getModel().getActionContext().getAction("MoveToNextScreen");
					moveToNextScreenAction.moveToNextScreen(true, messageWindow);
				});
		}
		EventUtils.addShortcut(messageWindow,
				JComponent.WHEN_IN_FOCUSED_WINDOW,
				KeyEvent.VK_D, InputEvent.CTRL_DOWN_MASK, "Edit", (e) -> {
				EditPostAction editAction = new EditPostAction(getModel(), messageWindow);
				editAction.actionPerformed(e);
			});
		// The visibility check keeps events from a hidden window out of the stored location and
		// size.
		EventUtils.onMoveFinished(messageWindow, (e) -> {
			if (messageWindow.isVisible()) {
				getModel().setParam(messageId + ".Window.Location", StringUtils.toString(messageWindow.getLocationOnScreen()));
			}
		}, 300);
		EventUtils.onResizeFinished(messageWindow, (e) -> {
			if (messageWindow.isVisible()) {
				getModel().setParam(messageId + ".Window.Size", StringUtils.toString(messageWindow.getSize()));
			}
		}, 300);
		// Reads the dialog's current transparency and writes it under the same key it listens on;
		// it is removed in windowClosed so it does not outlive the window.
		PropertyChangeListener transparencyListener = (e) -> {
			if (messageWindow.isVisible()) {
				Window window = SwingUtilities.windowForComponent(messageWindow);
				getModel().setParam(messageId + ".Window.Transparency", "" + WindowUtils.getTransparency(window)); // NOI18N
			}
		};
		getModel().getChangeListener().addPropertyChangeListener(messageId + ".Window.Transparency", transparencyListener); // NOI18N
		dialog.addWindowListener(new WindowAdapter(){
			@Override
			public final void windowClosed(WindowEvent we) {
				Window window = we.getWindow();
				// Geometry is saved before the listener is removed, so the final transparency is
				// still recorded.
				saveWindowState(window, message);
				messageWindow.saveSettings();
				getModel().getChangeListener().removePropertyChangeListener(messageId + ".Window.Transparency", transparencyListener); // NOI18N
			}
		});
		// Undoes an alwaysOnTop change that arrives within 300 ms of one on the main frame.
		// Example: main frame stamped at 1000, dialog flips at 1100 with its own stamp at 500: 100
		// < 300 and 600 > 300, so the old value is restored later. The stamp written just before
		// that restore makes the restore's own event fail the second check, so it is not undone
		// again.
		dialog.addPropertyChangeListener("alwaysOnTop", (e) -> { // NOI18N
			Long mainLastAlwaysOnTop = (Long) getModel().getApp().getMainFrame().getRootPane().getClientProperty("LastAlwaysOnTop");
			if (mainLastAlwaysOnTop != null && (System.currentTimeMillis() - mainLastAlwaysOnTop) < 300) {
				Long dialogLastAlwaysOnTop = (Long) dialog.getRootPane().getClientProperty("LastAlwaysOnTop");
				if (dialogLastAlwaysOnTop == null || (System.currentTimeMillis() - dialogLastAlwaysOnTop) > 300) {
					dialog.getRootPane().putClientProperty("LastAlwaysOnTop", System.currentTimeMillis());
					SwingUtilities.invokeLater(() -> {
						dialog.setAlwaysOnTop((boolean) e.getOldValue());
					});
				}
			}
			dialog.getRootPane().putClientProperty("LastAlwaysOnTop", System.currentTimeMillis());
		});
		PostOnScreen app = (PostOnScreen) getModel().getApp();
		app.registerShortcuts(messageWindow);
		return true;
	}

	/**
	 * Save the window position, size and transparency in the settings and store it
	 * in the saved messages.
	 */
	final void saveWindowState(Window window, MessageSettings message) {
		int transparency = WindowUtils.getTransparency(window);
		String messageId = message.getName();
		// A transparency of 0 removes the parameter instead of storing "0".
		if (transparency == 0) {
			getModel().setParam(messageId + ".Window.Transparency", null); // NOI18N
		} else {
			getModel().setParam(messageId + ".Window.Transparency", "" + transparency); // NOI18N
		}
		message.setPosition(window.getLocation());
		message.setSize(window.getSize());
		message.setTransparency(transparency);
		Node<String> paramNode = getModel().getParamNode("SavedMessages", true);
		// Each stored string is parsed back into MessageSettings and matched by name; the matching
		// entry is replaced with this message's string form.
		paramNode.replaceElement((String nodeValue) -> {
			return message.getName().equals(new MessageSettings(nodeValue).getName());
		}, message.toString()); // save the settings in the messages node
		getModel().setParamNode(paramNode, true);
	}
}
