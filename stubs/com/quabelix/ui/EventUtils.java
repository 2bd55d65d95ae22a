/* Stand-in for the maker's library com.quabelix.*, which no registry serves: only the members Post On Screen calls. */
package com.quabelix.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.function.Consumer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public final class EventUtils {

	public static void addShortcut(JComponent component, int condition, int keyCode, int modifiers, String name, ActionListener listener) {
		component.getInputMap(condition).put(KeyStroke.getKeyStroke(keyCode, modifiers), name);
		component.getActionMap().put(name, listener instanceof Action ? (Action) listener : new AbstractAction(name) {
			@Override
			public final void actionPerformed(ActionEvent e) {
				listener.actionPerformed(e);
			}
		});
	}

	public static <T> void onSelect(JComboBox<T> comboBox, Consumer<T> consumer) {
		comboBox.addActionListener(e -> consumer.accept(comboBox.getItemAt(comboBox.getSelectedIndex())));
	}

	/**
	 * Call the listener once the window of the component, still showing, has stopped moving for the delay
	 */
	public static void onMoveFinished(Component component, ActionListener listener, int delayMs) {
		onComponentEvent(component, listener, delayMs, true);
	}

	public static void onResizeFinished(Component component, ActionListener listener, int delayMs) {
		onComponentEvent(component, listener, delayMs, false);
	}

	private static void onComponentEvent(Component component, ActionListener listener, int delayMs, boolean moved) {
		Timer timer = new Timer(delayMs, e -> {
			if (component.isShowing()) {
				listener.actionPerformed(e);
			}
		});
		timer.setRepeats(false);
		Component window = SwingUtilities.getWindowAncestor(component);
		(window == null ? component : window).addComponentListener(new ComponentAdapter() {
			@Override
			public final void componentMoved(ComponentEvent e) {
				if (moved) {
					timer.restart();
				}
			}

			@Override
			public final void componentResized(ComponentEvent e) {
				if (!moved) {
					timer.restart();
				}
			}
		});
	}
}
