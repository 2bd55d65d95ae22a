/* Stand-in for the maker's library com.quabelix.*, which no registry serves: only the members Post On Screen calls. */
package com.quabelix.ui.components;

import com.quabelix.ui.ColorUtils;

import javax.swing.JPanel;

/**
 * Choose a gradient: its colours in a field, to which the colour button adds one
 */
public final class JGradientChooser extends JPanel {

	private final JGradientTextField field = new JGradientTextField(25);

	public JGradientChooser(String gradient) {
		field.setText(gradient);
		add(field);
		add(ColorUtils.createColorChooserButton(field, false));
	}

	public final String getGradient() {
		return field.getText();
	}
}
