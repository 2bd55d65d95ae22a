/* Stand-in for the maker's library com.quabelix.*, which no registry serves: only the members Post On Screen calls. */
package com.quabelix.ui;

import com.quabelix.actions.DefaultAction;
import com.quabelix.actions.PropertyAction;
import com.quabelix.model.Model;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;

/**
 * The actions of the application by name, and the menus and tool bar buttons made of them
 */
public final class ApplicationActions {

	private final Model model;
	private final Map<String, Action> actions = new HashMap<>();

	public ApplicationActions(Model model) {
		this.model = model;
	}

	public final void addActions(Action... newActions) {
		for (Action action : newActions) {
			actions.put((String) action.getValue(Action.DEFAULT), action);
		}
	}

	public final Action getAction(String name) {
		return actions.get(name);
	}

	/**
	 * @param items the names of the actions, "" for a separator; the ones not added are left out
	 */
	public final JMenu createMenu(String name, String... items) {
		JMenu menu = new JMenu(model.getRscString("Menu." + name + ".text"));
		for (String item : items) {
			Action action = actions.get(item);
			if (item.isEmpty()) {
				menu.addSeparator();
			} else if (action != null) {
				menu.add(action instanceof PropertyAction ? new JCheckBoxMenuItem(action) : new JMenuItem(action));
			}
		}
		return menu;
	}

	public final JMenu createFileMenu(String... items) {
		return createMenu("File", items);
	}

	/**
	 * The Help menu, with the action "Help" that shows the help text
	 */
	public final JMenu createHelpMenu() {
		addActions(new DefaultAction(model, "Help") {
			@Override
			protected final boolean perform(ActionEvent ae) {
				DialogUtils.showMessage(getModel(), "Help.text");
				return true;
			}
		});
		return createMenu("Help", "Help");
	}

	/**
	 * Add a button for each named action
	 * @param separated whether to put a separator first: Post On Screen asks for none
	 */
	public final void addToToolBar(JToolBar toolBar, boolean separated, String... names) {
		for (String name : names) {
			toolBar.add(new JButton(actions.get(name)));
		}
	}
}
