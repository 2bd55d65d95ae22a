/*
 * Shows the saved messages from the model's "SavedMessages" node in a tree that allows one
 * selection. On confirm with a selection, it parses the stored string into new settings, installs
 * them in the current window and applies them through the app. Confirming without a selection
 * still returns true but changes nothing.
 */
package com.quabelix.postonscreen.messages;

import com.quabelix.actions.DefaultAction;
import com.quabelix.model.Model;
import com.quabelix.model.Node;
import com.quabelix.postonscreen.MessageSettings;
import com.quabelix.postonscreen.MessageWindow;
import com.quabelix.postonscreen.PostOnScreen;
import com.quabelix.ui.WindowUtils;
import com.quabelix.ui.components.tree.NodeTree;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.JPanel;
import javax.swing.tree.TreeSelectionModel;

/**
 * Load a saved message
 */
public final class LoadMessageAction extends DefaultAction {

	public LoadMessageAction(Model model) {
		super(model, "LoadMessage");
	}

	@Override
	protected final boolean perform(ActionEvent ae) throws Exception {
		Node messagesNode = getModel().getParamNode("SavedMessages", true);
		final NodeTree nodeTree = new NodeTree(messagesNode, false);
		nodeTree.getJTree().getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(nodeTree, BorderLayout.CENTER);
		boolean ok = WindowUtils.showDialog(this, panel);
		if (ok) {
			// Each element is a settings string as written by SaveMessageAction.
			String messageContent = (String)nodeTree.getSelectedValue();
			if (messageContent != null) {
				// The string constructor does not set windowSize, so the fill and outline paints
				// stay null until a window size is given.
				MessageSettings messageSettings = new MessageSettings(messageContent);
				MessageWindow messageWindow = (MessageWindow)getModel().getApp().getUserInterface();
				messageWindow.setSettings(messageSettings);
				((PostOnScreen)getModel().getApp()).applySettings(messageSettings);
			}
		}
		return ok;
	}
}
