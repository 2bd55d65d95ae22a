/* Stand-in for the maker's library com.quabelix.*, which no registry serves: only the members Post On Screen calls. */
package com.quabelix.ui.components;

import com.quabelix.ui.FontUtils;

import java.awt.Font;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Choose a font: its family, its style and, when shown, its size
 */
public final class JFontChooser extends JPanel {

	private final JComboBox<Font> familyComboBox = FontUtils.fontChooser();
	private final JComboBox<String> styleComboBox = new JComboBox<>(new String[]{"Plain", "Bold", "Italic", "Bold Italic"});
	private final JSpinner sizeSpinner = new JSpinner(new SpinnerNumberModel(12, 1, 999, 1));

	public JFontChooser(Font font, boolean showSize) {
		add(familyComboBox);
		add(styleComboBox);
		if (showSize) {
			add(sizeSpinner);
		}
		if (font != null) {
			setSelectedFont(font);
		}
	}

	public final void addChangeListener(ChangeListener listener) {
		familyComboBox.addActionListener(e -> listener.stateChanged(new ChangeEvent(this)));
		styleComboBox.addActionListener(e -> listener.stateChanged(new ChangeEvent(this)));
		sizeSpinner.addChangeListener(listener);
	}

	public final Font getSelectedFont() {
		Font family = (Font) familyComboBox.getSelectedItem();
		return family.deriveFont(styleComboBox.getSelectedIndex(), ((Integer) sizeSpinner.getValue()).floatValue());
	}

	public final void setSelectedFont(Font font) {
		FontUtils.selectFont(familyComboBox, font);
		styleComboBox.setSelectedIndex(font.getStyle());
		sizeSpinner.setValue(font.getSize());
	}
}
