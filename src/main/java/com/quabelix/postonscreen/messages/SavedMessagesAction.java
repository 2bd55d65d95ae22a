/*
 * Shows the saved messages as an editable tree where entries are added or edited through
 * MessageDetailsPanel and selected ones can be opened. Each opened message gets its own
 * MessageWindowAction. The stored strings become MessageSettings for the tree and are turned back
 * into strings only when the dialog returns true. Then the node is written, the settings are saved
 * and shortcuts are registered again for the app's message window.
 */
package com.quabelix.postonscreen.messages;

import com.quabelix.actions.DefaultAction;
import com.quabelix.actions.QuickAction;
import com.quabelix.model.Model;
import com.quabelix.model.Node;
import com.quabelix.postonscreen.MessageDetailsPanel;
import com.quabelix.postonscreen.MessageSettings;
import com.quabelix.postonscreen.PostOnScreen;
import com.quabelix.ui.WindowUtils;
import com.quabelix.ui.components.tree.NodeTree;
import com.quabelix.util.StringUtils;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Show the list of saved messages to edit them and open the selected ones.
 */
public final class SavedMessagesAction extends DefaultAction {

	public SavedMessagesAction(Model model) {
		super(model, "ShowMessages");
	}

	@Override
	protected final boolean perform(ActionEvent ae) throws Exception {
		Node messageNode = getModel().getParamNode("SavedMessages", true).transform(MessageSettings::new);
		NodeTree<MessageSettings> tree = new NodeTree(messageNode, true);
		tree.setCellRenderer((MessageSettings value, JLabel label) -> {
			label.setText(value.getName());
			// A tooltip is set only when the message text differs from the name shown as the
			// label.
			if (!value.getName().equals(value.getMessage())) {
				label.setToolTipText(value.getMessage());
			}
			return label;
		});
		// editMessage returns null when the details dialog was cancelled or no name could be
		// found.
		tree.enableEditing((isNew, node) -> editMessage(isNew, node), (node) -> {});
		tree.addManagementButtons();

		final JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.setName("ShowMessages");
		mainPanel.putClientProperty("Window.OKCancelButtons", Boolean.FALSE); // NOI18N
		mainPanel.add(tree, BorderLayout.CENTER);
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		// Each selected message gets a new MessageWindowAction, so opening two selections creates
		// two separate windows.
		QuickAction showSelectedMessagesAction = new QuickAction(getModel(), "ShowSelectedMessages", (event) -> {
			List<MessageSettings> selectedNodes = tree.getSelectedValues();
			for (MessageSettings messageSettings: selectedNodes) {
				MessageWindowAction messageWindowAction = new MessageWindowAction(getModel(), messageSettings);
				messageWindowAction.actionPerformed(null);
			}
		});
		buttonPanel.add(new JButton(showSelectedMessagesAction));
		buttonPanel.add(Box.createHorizontalGlue());
		final JButton closeButton = new JButton(getModel().getRscString("Action.Close.text")); // NOI18N
		closeButton.addActionListener((event) -> WindowUtils.closeWindow(closeButton));
		buttonPanel.add(closeButton);
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);

		boolean dialogResult = WindowUtils.showDialog(this, mainPanel);
		// Tree edits are written to the parameters and saved only when showDialog returns true.
		if (dialogResult) {
			Node messageNodeSave = messageNode.transform((node) -> node.toString());
			getModel().setParamNode(messageNodeSave, true);
			getModel().saveSettings();
		}
		if (dialogResult) {
			PostOnScreen app = (PostOnScreen) getModel().getApp();
			app.registerShortcuts(app.getMessageWindow());
		}
		return dialogResult;
	}

	/**
	 * A blank name falls back to the message text, then to the image path. Example: name "" and
	 * message "Buy milk" gives name "Buy milk". If all three are blank, the result is null even
	 * after OK. The fallback runs even after a cancel, so it can rename an existing entry in
	 * place.
	 */
	private MessageSettings editMessage(boolean isNew, MessageSettings node) {
		final MessageSettings selectedMessage = isNew? new MessageSettings() : node;
		final MessageDetailsPanel detailsPanel = new MessageDetailsPanel(getModel());
		detailsPanel.setMessage(selectedMessage);
		boolean dialogResult = WindowUtils.showDialog(getModel(), detailsPanel);
		if (StringUtils.isBlank(selectedMessage.getName())) {
			selectedMessage.setName(selectedMessage.getMessage());
		}
		if (StringUtils.isBlank(selectedMessage.getName())) {
			selectedMessage.setName(selectedMessage.getImagePath());
		}
		if (StringUtils.isBlank(selectedMessage.getName())) {
			return null;
		} else if (dialogResult) {
			return selectedMessage;
		} else {
			return null;
		}
	}

}
