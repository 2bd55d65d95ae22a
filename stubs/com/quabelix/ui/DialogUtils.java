/* Stand-in for the maker's library com.quabelix.*, which no registry serves: only the members Post On Screen calls. */
package com.quabelix.ui;

import com.quabelix.model.Model;

import java.awt.BorderLayout;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * Dialogs whose title and label are the resources "&lt;name&gt;.title" and "&lt;name&gt;.text".
 * A validator returns "" or the resource key of the error to show, and the dialog stays open.
 */
public final class DialogUtils {

	/**
	 * @return the text, or null on cancel
	 */
	public static String showInputDialog(Model model, String name, Function<String, String> validator, Action... actions) {
		JTextField field = new JTextField(model.getParam("TextField." + name + ".Value"), 30);
		JPanel panel = createPanel(model, name, field, field, validator);
		for (Action action : actions) {
			panel.add(new JButton(action), BorderLayout.EAST);
		}
		return WindowUtils.showDialog(model, panel) ? field.getText() : null;
	}

	/**
	 * @return the lines of the text, none on cancel
	 */
	public static List<String> showTextAreaDialog(Model model, String name, Function<String, String> validator) {
		JTextArea textArea = new JTextArea(model.getParam("TextArea." + name + ".DefaultValue"), 8, 30);
		boolean emptyAllowed = model.getBoolParam("TextArea." + name + ".EmptyAllowed");
		JPanel panel = createPanel(model, name, textArea, new JScrollPane(textArea), text ->
				text.isBlank() && !emptyAllowed ? name + ".NotEmpty.text" : validator.apply(text));
		return WindowUtils.showDialog(model, panel) ? Arrays.asList(textArea.getText().split("\n")) : Collections.emptyList();
	}

	private static JPanel createPanel(Model model, String name, JTextComponent field, JComponent view, Function<String, String> validator) {
		JPanel panel = new JPanel(new BorderLayout(4, 4));
		panel.setName(name);
		panel.add(new JLabel(model.getRscString(name + ".text")), BorderLayout.NORTH);
		panel.add(view, BorderLayout.CENTER);
		panel.putClientProperty("Window.Validator", (Supplier<String>) () -> validator == null ? "" : validator.apply(field.getText()));
		return panel;
	}

	public static void showMessage(Model model, String key) {
		JOptionPane.showMessageDialog(WindowUtils.getActiveWindow(model), model.getRscString(key));
	}
}
