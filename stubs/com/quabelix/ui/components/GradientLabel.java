/* Stand-in for the maker's library com.quabelix.*, which no registry serves: only the members Post On Screen calls. */
package com.quabelix.ui.components;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.LineMetrics;

import javax.swing.JLabel;

/**
 * A label that draws its lines of text with a paint and an outline, its font sized to fill it
 */
public final class GradientLabel extends JLabel {

	private Paint paint, outlinePaint;
	private int outlineSize;

	public final void setPaint(Paint paint) {
		this.paint = paint;
		repaint();
	}

	public final void setOutline(int outlineSize, Paint outlinePaint) {
		this.outlineSize = outlineSize;
		this.outlinePaint = outlinePaint;
		repaint();
	}

	@Override
	protected final void paintComponent(Graphics g) {
		if (getText() == null || getText().isEmpty()) {
			return;
		}
		String[] lines = getText().split("\n");
		Graphics2D g2d = (Graphics2D) g.create();
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		FontRenderContext context = g2d.getFontRenderContext();
		Font font = getFont();
		double textWidth = 1;
		for (String line : lines) {
			textWidth = Math.max(textWidth, font.getStringBounds(line, context).getWidth());
		}
		LineMetrics metrics = font.getLineMetrics("Hg", context);
		double scale = Math.min((getWidth() - 2 * outlineSize) / textWidth,
				(getHeight() - 2 * outlineSize) / (metrics.getHeight() * lines.length));
		if (scale > 0) {
			Font fitted = font.deriveFont((float) (font.getSize2D() * scale));
			double lineHeight = metrics.getHeight() * scale;
			double y = (getHeight() - lineHeight * lines.length) / 2 + metrics.getAscent() * scale;
			for (String line : lines) {
				GlyphVector glyphs = fitted.createGlyphVector(context, line);
				Shape shape = glyphs.getOutline((float) (getWidth() - glyphs.getLogicalBounds().getWidth()) / 2, (float) y);
				if (outlineSize > 0 && outlinePaint != null) {
					g2d.setPaint(outlinePaint);
					g2d.setStroke(new BasicStroke(2 * outlineSize, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
					g2d.draw(shape);
				}
				g2d.setPaint(paint == null ? getForeground() : paint);
				g2d.fill(shape);
				y += lineHeight;
			}
		}
		g2d.dispose();
	}
}
