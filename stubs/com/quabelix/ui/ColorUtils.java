/* Stand-in for the maker's library com.quabelix.*, which no registry serves: only the members Post On Screen calls. */
package com.quabelix.ui;

import com.quabelix.ui.components.JGradientChooser;
import com.quabelix.util.StringUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.LinearGradientPaint;
import java.awt.Paint;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public final class ColorUtils {

	/**
	 * @param colors "#rrggbb", or several colours separated by commas for a gradient across the size
	 * @return the paint, or null when the text is no colour
	 */
	public static Paint stringToPaint(Dimension size, String colors) {
		if (StringUtils.isBlank(colors)) {
			return null;
		}
		try {
			String[] parts = colors.split(",");
			if (parts.length == 1) {
				return Color.decode(parts[0].trim());
			}
			Color[] gradient = new Color[parts.length];
			float[] fractions = new float[parts.length];
			for (int i = 0; i < parts.length; i++) {
				gradient[i] = Color.decode(parts[i].trim());
				fractions[i] = i / (parts.length - 1f);
			}
			return new LinearGradientPaint(0, 0, Math.max(1, size.width), Math.max(1, size.height), fractions, gradient);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public static String colorToString(Color color) {
		return String.format("#%06x", color.getRGB() & 0xffffff);
	}

	/**
	 * @param replace whether the chosen colour replaces the field's text, else it is added to its gradient
	 */
	public static JButton createColorChooserButton(JTextField field, boolean replace) {
		JButton button = new JButton("Color…");
		button.addActionListener(e -> {
			Color color = JColorChooser.showDialog(button, button.getText(), null);
			if (color != null) {
				boolean add = !replace && StringUtils.isNotBlank(field.getText());
				field.setText((add ? field.getText() + "," : "") + colorToString(color));
			}
		});
		return button;
	}

	public static JButton createGradientChooserButton(JTextField field) {
		JButton button = new JButton("Gradient…");
		button.addActionListener(e -> {
			JGradientChooser chooser = new JGradientChooser(field.getText());
			if (JOptionPane.showConfirmDialog(button, chooser, button.getText(), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
				field.setText(chooser.getGradient());
			}
		});
		return button;
	}
}
