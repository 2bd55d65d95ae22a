/* Stand-in for the maker's library com.quabelix.*, which no registry serves: only the members Post On Screen calls. */
package com.quabelix.ui.components;

import com.quabelix.ui.ColorUtils;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;

import javax.swing.JTextField;

/**
 * A text field of colours (see ColorUtils.stringToPaint) that shows their paint along its foot
 */
public final class JGradientTextField extends JTextField {

	public JGradientTextField(int columns) {
		super(columns);
	}

	@Override
	protected final void paintComponent(Graphics g) {
		super.paintComponent(g);
		Paint paint = ColorUtils.stringToPaint(getSize(), getText());
		if (paint != null) {
			((Graphics2D) g).setPaint(paint);
			g.fillRect(0, getHeight() - 4, getWidth(), 4);
		}
	}
}
