/* Stand-in for the maker's library com.quabelix.*, which no registry serves: only the members Post On Screen calls. */
package com.quabelix.ui;

import java.awt.Component;
import java.awt.Font;
import java.awt.GraphicsEnvironment;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

public final class FontUtils {

	private static final String[] STYLES = {"PLAIN", "BOLD", "ITALIC", "BOLDITALIC"};

	/**
	 * A combo box of the font families of this system
	 */
	public static JComboBox<Font> fontChooser() {
		JComboBox<Font> comboBox = new JComboBox<>();
		for (String family : GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames()) {
			comboBox.addItem(new Font(family, Font.PLAIN, 12));
		}
		comboBox.setRenderer(new DefaultListCellRenderer() {
			@Override
			public final Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focused) {
				return super.getListCellRendererComponent(list, value == null ? "" : ((Font) value).getFamily(), index, selected, focused);
			}
		});
		return comboBox;
	}

	public static void selectFont(JComboBox<Font> comboBox, String family) {
		for (int i = 0; i < comboBox.getItemCount(); i++) {
			if (comboBox.getItemAt(i).getFamily().equals(family)) {
				comboBox.setSelectedIndex(i);
				return;
			}
		}
	}

	public static void selectFont(JComboBox<Font> comboBox, Font font) {
		selectFont(comboBox, font.getFamily());
	}

	/**
	 * @return the font as "family-STYLE[-size]", which Font.decode reads back
	 */
	public static String encodeFont(Font font, boolean withSize) {
		return font.getFamily() + "-" + STYLES[font.getStyle()] + (withSize ? "-" + font.getSize() : "");
	}
}
