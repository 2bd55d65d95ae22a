/* Stand-in for the maker's library com.quabelix.*, which no registry serves: only the members Post On Screen calls. */
package com.quabelix.ui.components;

import com.quabelix.ui.FontUtils;

import java.awt.Font;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Choose a font: its family and its style; its size is kept from the font set
 */
public final class JFontChooser extends JPanel {

	private final JComboBox<Font> familyComboBox = FontUtils.fontChooser();
	private final JComboBox<String> styleComboBox = new JComboBox<>(new String[]{"Plain", "Bold", "Italic", "Bold Italic"});
	private float size = 12;

	/**
	 * @param showSize whether to show a size field: none here, Post On Screen sizes its fonts to the window
	 */
	public JFontChooser(Font font, boolean showSize) {
		add(familyComboBox);
		add(styleComboBox);
		if (font != null) {
			setSelectedFont(font);
		}
	}

	public final void addChangeListener(ChangeListener listener) {
		familyComboBox.addActionListener(e -> listener.stateChanged(new ChangeEvent(this)));
		styleComboBox.addActionListener(e -> listener.stateChanged(new ChangeEvent(this)));
	}

	public final Font getSelectedFont() {
		Font family = (Font) familyComboBox.getSelectedItem();
		return family.deriveFont(styleComboBox.getSelectedIndex(), size);
	}

	public final void setSelectedFont(Font font) {
		FontUtils.selectFont(familyComboBox, font);
		styleComboBox.setSelectedIndex(font.getStyle());
		size = font.getSize2D();
	}
}
