/*
 * Starts the program the way its entry point does but with a temporary home folder, so each test
 * reads and writes its own settings file, and offers helpers to drive the windows from the test
 * thread. Clicks and key actions are queued with invokeLater so a modal dialog they open does not
 * block the test; reads and checks run on the event thread through run, get and waitUntil. start
 * makes a new home folder, while restart reuses the current one so a test can check what a
 * previous run saved. After each test every window is disposed.
 */
package com.quabelix.ui;

import static org.junit.jupiter.api.Assertions.fail;

import com.quabelix.postonscreen.MessageWindow;
import com.quabelix.postonscreen.PostOnScreen;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.FileReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;

/**
 * Starts the program as Application.startUpApplication does, in a home folder of its own, and drives its windows
 */
abstract class GuiTest {

	/**
	 * The program of the current test, replaced by each start or restart.
	 */
	PostOnScreen app;
	Path home;

	final PostOnScreen start(boolean pro, String... args) throws Exception {
		home = Files.createTempDirectory("home");
		return restart(pro, args);
	}

	final PostOnScreen restart(boolean pro, String... args) throws Exception {
		// Set before the program is built so its settings file lands in the test's home folder.
		System.setProperty("user.home", home.toString());
		app = new PostOnScreen();
		app.isPro = pro;
		Application.start(app, args);
		// Waits until the main message's recorded size matches its shown size, so tests start
		// after the first layout.
		waitUntil(() -> main().getSize().equals(main().getSettings().getSize())); // the main window has kept its shown size
		return app;
	}

	@AfterEach
	final void closeAll() throws Exception {
		run(() -> {
			for (Window window : Window.getWindows()) {
				// Disposing every window stops the timers of the message windows through
				// removeNotify.
				window.dispose();
			}
		});
	}

	final MessageWindow main() {
		return app.getMessageWindow();
	}

	final String param(String name) {
		return app.getModel().getParam(name);
	}

	final Properties settingsFile() throws Exception {
		Properties settings = new Properties();
		// Throws if the program has not yet written its settings file.
		try (FileReader reader = new FileReader(home.resolve(".postonscreen.properties").toFile())) {
			settings.load(reader);
		}
		return settings;
	}

	static void run(Runnable task) throws Exception {
		SwingUtilities.invokeAndWait(task);
	}

	/**
	 * Runs the task on the event thread and returns its result; a thrown exception comes back
	 * wrapped by FutureTask.get.
	 */
	static <T> T get(Callable<T> task) throws Exception {
		FutureTask<T> future = new FutureTask<>(task);
		SwingUtilities.invokeAndWait(future);
		return future.get();
	}

	/** Click the menu item, without waiting for the dialog it may open */
	final void menu(String text) {
		for (MenuElement menu : app.getMenuBar().getSubElements()) {
			// Every top-level element of the menu bar is taken to be a JMenu.
			for (Component item : ((JMenu) menu).getMenuComponents()) {
				if (item instanceof JMenuItem && text.equals(((JMenuItem) item).getText())) {
					SwingUtilities.invokeLater(((JMenuItem) item)::doClick);
					return;
				}
			}
		}
		fail("No menu item " + text);
	}

	/** Type the key in the window of the component, without waiting */
	static void key(JComponent component, int keyCode, int modifiers) {
		KeyStroke key = KeyStroke.getKeyStroke(keyCode, modifiers);
		// Only bindings active anywhere in the component's focused window are found; any other key
		// fails the test at once.
		Object name = component.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(key);
		if (name == null) {
			fail("No key " + key);
		}
		// The bound action is called directly with a made-up event, so the window needs no
		// keyboard focus.
		SwingUtilities.invokeLater(() -> component.getActionMap().get(name).actionPerformed(new ActionEvent(component, 0, "")));
	}

	static void waitUntil(BooleanSupplier condition) throws Exception {
		// Polls on the event thread every 50 ms, about 5 seconds in all, then checks once more
		// before failing.
		for (int i = 0; i < 100 && !get(condition::getAsBoolean); i++) {
			Thread.sleep(50);
		}
		if (!get(condition::getAsBoolean)) {
			fail("Timed out");
		}
	}

	static JDialog dialog(String title) throws Exception {
		// A one-element array lets the lambda hand the dialog back; with several matches the last
		// one listed wins.
		JDialog[] found = new JDialog[1];
		waitUntil(() -> {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing() && title.equals(((JDialog) window).getTitle())) {
					found[0] = (JDialog) window;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	static <T extends Component> List<T> all(Container container, Class<T> type) {
		List<T> found = new ArrayList<>();
		// Depth-first and top-down, children before their own children; the container itself is
		// never included.
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				found.add(type.cast(component));
			}
			if (component instanceof Container) {
				found.addAll(all((Container) component, type));
			}
		}
		return found;
	}

	static void press(Container container, String text) throws Exception {
		// Only the first button with that text is clicked.
		for (AbstractButton button : all(container, AbstractButton.class)) {
			if (text.equals(button.getText())) {
				SwingUtilities.invokeLater(button::doClick);
				return;
			}
		}
		fail("No button " + text);
	}
}
