/* Stand-in for the maker's library com.quabelix.*, which no registry serves: only the members Post On Screen calls. */
package com.quabelix.io;

import com.quabelix.model.Model;

import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

public final class JFileChooserUtils {

	/**
	 * @return the chooser once a file is approved, null on cancel
	 */
	public static JFileChooser showFileChooser(Model model, boolean open, boolean multiSelection,
			String[] extensions, String descriptionKey, File selectedFile) {
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setMultiSelectionEnabled(multiSelection);
		fileChooser.setFileFilter(new FileNameExtensionFilter(model.getRscString(descriptionKey), extensions));
		fileChooser.setSelectedFile(selectedFile);
		Window parent = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
		int result = open ? fileChooser.showOpenDialog(parent) : fileChooser.showSaveDialog(parent);
		return result == JFileChooser.APPROVE_OPTION ? fileChooser : null;
	}

	/**
	 * A button that puts the path of the chosen file in the field
	 */
	public static JButton selectFileButton(Model model, JTextField field, String[] extensions, String descriptionKey) {
		JButton button = new JButton("…");
		button.addActionListener(e -> {
			JFileChooser fileChooser = showFileChooser(model, true, false, extensions, descriptionKey, null);
			if (fileChooser != null) {
				field.setText(fileChooser.getSelectedFile().getAbsolutePath());
			}
		});
		return button;
	}
}
