/*
 * Checks a start through the real entry point and the rotation of lines in a bare MessageWindow.
 * The first test starts with arguments, closes the main frame, reads what was saved and restarts
 * in the same home folder to see the saved place and message come back. The second builds a
 * MessageWindow from a settings string and switches pausing and speed to see when lines rotate and
 * when they are shown together.
 */
package com.quabelix.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.quabelix.postonscreen.MessageSettings;
import com.quabelix.postonscreen.MessageWindow;
import com.quabelix.postonscreen.PostOnScreen;

import java.awt.Frame;
import java.awt.Point;
import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.util.Properties;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

class StartTest extends GuiTest {

	@Test
	void mainShowsItsArgumentsAndExitKeepsThem() throws Exception {
		// main is called directly, so the home folder is set by hand instead of through start.
		home = Files.createTempDirectory("home");
		System.setProperty("user.home", home.toString());
		PostOnScreen.main(new String[]{"Message=Hello|World", "Speed=1000", "Colors=#ff0000", "Font=Serif-BOLD", "Image=x.png"});
		JFrame frame = get(() -> {
			for (Frame window : Frame.getFrames()) {
				if (window.isShowing()) {
					return (JFrame) window;
				}
			}
			return null;
		});
		assertEquals("Post On Screen", frame.getTitle());
		// The free edition's menu bar has three menus.
		assertEquals(3, frame.getJMenuBar().getMenuCount());
		MessageWindow window = (MessageWindow) frame.getContentPane().getComponent(0);
		// The first start on Linux has a speed of 0: all lines together
		assertEquals("Hello\nWorld", window.getLabel().getText());
		run(() -> frame.setLocation(40, 30));
		// Closing the frame saves the settings and exits.
		run(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
		assertFalse(frame.isDisplayable());
		Properties settings = settingsFile();
		assertEquals("Hello|World", settings.getProperty("Message"));
		assertEquals("#ff0000", settings.getProperty("Colors"));
		assertEquals("Serif-BOLD", settings.getProperty("Font"));
		assertEquals("0", settings.getProperty("Speed"));
		assertEquals("false", settings.getProperty("Paused"));
		assertEquals("0", settings.getProperty("Transparency"));
		// This was the first opening in this home folder.
		assertEquals("1", settings.getProperty("Application.OpenedCount"));
		assertNull(settings.getProperty("Image"), "Image is no parameter name");

		// Same home folder, so the saved settings are read back, with a speed high enough to
		// rotate.
		restart(false, "Speed=100");
		assertEquals(new Point(40, 30), app.getMainFrame().getLocation());
		assertEquals("Hello|World", main().getSettings().getMessage());
		// Both lines are shown in turn.
		waitUntil(() -> main().getLabel().getText().equals("World"));
		waitUntil(() -> main().getLabel().getText().equals("Hello"));
	}

	@Test
	void linesRotateBySpeedUnlessPaused() throws Exception {
		// Entries of a settings string are separated by "¦"; 50 ms lines rotate quickly.
		MessageWindow window = get(() -> new MessageWindow(new MessageSettings("Message=A|B|C¦Speed=50")));
		// A fresh window starts at the first line.
		assertEquals("A", get(() -> window.getLabel().getText()));
		waitUntil(() -> window.getLabel().getText().equals("C"));
		run(() -> {
			window.getSettings().setPaused(true);
			window.refresh();
		});
		// Pausing shows all lines at once.
		assertEquals("A\nB\nC", get(() -> window.getLabel().getText()));
		run(() -> {
			window.getSettings().setPaused(false);
			window.getSettings().setSpeed(0);
			window.refresh();
		});
		// A speed of 0 also shows all lines at once.
		assertEquals("A\nB\nC", get(() -> window.getLabel().getText()));
		// The window was never added to a window, so removeNotify never runs and the timer is
		// stopped by hand.
		run(window::close);
	}
}
