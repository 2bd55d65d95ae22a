/*
 * Shows one message from a MessageSettings in a panel that fills a GradientLabel and paints the
 * background paint and the image behind it. The constructor and setSettings both end in refresh,
 * which rebuilds the label text from the settings and starts or stops one Swing timer. Each timer
 * tick moves to the next line and calls refresh again, so rotation and the date-time clock share
 * that timer. Resizing the label writes the panel and label sizes back into the settings, and
 * saveSettings copies the enclosing window's location, size and transparency.
 */
package com.quabelix.postonscreen;

import com.quabelix.ui.WindowUtils;
import com.quabelix.ui.components.GradientLabel;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Shows a message: its lines (one at a time when it rotates), font, colours, outline, background and image
 */
public final class MessageWindow extends JPanel {

	/**
	 * Prefix that marks the rest of the message as a SimpleDateFormat pattern.
	 */
	private static final String DATE_TIME = "DateTime:";

	private MessageSettings settings;
	private final GradientLabel label = new GradientLabel();
	/**
	 * Fires on the event thread; the delay is set again by every refresh, and the initial 1000 ms
	 * is the date-time tick.
	 */
	private final Timer timer = new Timer(1000, e -> nextLine());
	/**
	 * Counts ticks without bound; refresh takes it modulo the line count, so a message with fewer
	 * lines still picks a valid line.
	 */
	private int lineIndex;

	public MessageWindow(MessageSettings settings) {
		super(new BorderLayout());
		add(label, BorderLayout.CENTER);
		// On each resize the new sizes go into the settings before the label is redrawn.
		label.addComponentListener(new ComponentAdapter() {
			@Override
			public final void componentResized(ComponentEvent e) {
				keepSizes();
				refresh();
			}
		});
		setSettings(settings);
	}

	public final MessageSettings getSettings() {
		return settings;
	}

	public final void setSettings(MessageSettings settings) {
		this.settings = settings;
		lineIndex = 0;
		// Before the first layout the label is 0 wide; saving sizes then would overwrite the
		// stored sizes with zeros.
		if (label.getWidth() > 0) {
			keepSizes();
		}
		refresh();
	}

	public final GradientLabel getLabel() {
		return label;
	}

	private void keepSizes() {
		settings.setSize(getSize());
		settings.setWindowSize(label.getSize());
	}

	/**
	 * Show the current settings again
	 */
	public final void refresh() {
		// A null message counts as empty, which splits into one empty line and so never rotates.
		String text = settings.getMessage() == null ? "" : settings.getMessage();
		boolean dateTime = text.startsWith(DATE_TIME);
		if (dateTime) {
			try {
				// For "DateTime:HH:mm" the pattern "HH:mm" is formatted with the current time; a
				// bad pattern leaves the text, prefix included, as written.
				text = new SimpleDateFormat(text.substring(DATE_TIME.length())).format(new Date());
			} catch (IllegalArgumentException e) {
				// Not a date pattern: shown as written
			}
		}
		// Each "|" separates lines, e.g. "A|B|C" gives three; trailing empty lines are dropped by
		// split.
		String[] lines = text.split("\\|");
		boolean rotating = settings.getSpeed() > 0 && !settings.isPaused() && lines.length > 1;
		// With three lines and lineIndex 4 the label shows lines[1], "B"; without rotation the
		// lines are shown together, one per row.
		label.setText(rotating ? lines[lineIndex % lines.length] : String.join("\n", lines));
		label.setFont(settings.getFont());
		label.setPaint(settings.getPaint());
		// The outline paint is passed only once a window size is recorded in the settings.
		label.setOutline(settings.getOutlineSize(), settings.getWindowSize() == null ? null : settings.getOutlinePaint());
		if (rotating || dateTime) {
			// A rotating date-time message ticks at the rotation speed, which also refreshes the
			// time.
			timer.setDelay(rotating ? settings.getSpeed() : 1000);
			timer.start();
		} else {
			timer.stop();
		}
		repaint();
	}

	private void nextLine() {
		lineIndex++;
		refresh();
	}

	/**
	 * Stop the rotation
	 */
	public final void close() {
		timer.stop();
	}

	@Override
	public final void removeNotify() {
		super.removeNotify();
		// Stops the timer once the panel leaves its window, so no more ticks refresh a panel that
		// is no longer shown.
		close();
	}

	/**
	 * Record the location, size and transparency of the window in the settings
	 */
	public final void saveSettings() {
		Window window = SwingUtilities.getWindowAncestor(this);
		// Outside any window nothing is recorded.
		if (window != null) {
			settings.setPosition(window.getLocation());
			settings.setSize(window.getSize());
			settings.setTransparency(WindowUtils.getTransparency(window));
		}
	}

	@Override
	protected final void paintComponent(Graphics g) {
		super.paintComponent(g);
		Paint background = settings.getBackgroundPaint();
		if (background != null) {
			((Graphics2D) g).setPaint(background);
			// Fills the whole panel so the background shows where the image does not cover it.
			g.fillRect(0, 0, getWidth(), getHeight());
		}
		if (settings.getImage() != null) {
			// The image is stretched to the panel's size; the label, a child, paints over it.
			g.drawImage(settings.getImage(), 0, 0, getWidth(), getHeight(), null);
		}
	}
}
