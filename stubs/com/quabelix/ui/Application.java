/* Stand-in for the maker's library com.quabelix.*, which no registry serves: only the members Post On Screen calls. */
package com.quabelix.ui;

import com.quabelix.io.LogManager;
import com.quabelix.model.Model;
import com.quabelix.util.StringUtils;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * A desktop application: its model, main frame, menu bar and tool bar
 */
public abstract class Application {

	protected boolean isPro;
	protected JMenuBar menuBar;
	protected JToolBar toolBar;
	private Model model;
	private JFrame mainFrame;
	private JPanel userInterface;

	protected abstract JPanel createUserInterface();

	public JPanel getUserInterface() {
		return userInterface;
	}

	public JMenuBar getMenuBar() {
		return menuBar;
	}

	public JToolBar getToolBar() {
		return toolBar;
	}

	public final JFrame getMainFrame() {
		return mainFrame;
	}

	public final Model getModel() {
		return model;
	}

	public final boolean isPro() {
		return isPro;
	}

	public final boolean isApplet() {
		return false;
	}

	/**
	 * @return the names of the params that the arguments "Name=Value" may set
	 */
	public String[] getParameterNames() {
		return new String[0];
	}

	/**
	 * Store the main frame's bounds, count the start, write the settings and close the main frame
	 */
	public boolean exit() {
		model.setParam("Window.Location", StringUtils.toString(mainFrame.getLocation()));
		model.setParam("Window.Size", StringUtils.toString(mainFrame.getSize()));
		model.setParam("Application.OpenedCount", "" + (model.getIntParam("Application.OpenedCount", 0) + 1));
		model.saveSettings();
		mainFrame.dispose();
		return true;
	}

	/**
	 * Create and show the application of the class that calls this method
	 */
	public static void startUpApplication(String[] args) {
		try {
			Class<?> appClass = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass();
			start((Application) appClass.getDeclaredConstructor().newInstance(), args);
		} catch (Exception e) {
			LogManager.logError(e);
		}
	}

	static void start(Application app, String[] args) throws Exception {
		app.model = new Model(app);
		for (String arg : args) {
			int index = arg.indexOf('=');
			if (index > 0 && Arrays.asList(app.getParameterNames()).contains(arg.substring(0, index))) {
				app.model.setParam(arg.substring(0, index), arg.substring(index + 1));
			}
		}
		SwingUtilities.invokeAndWait(app::createMainFrame);
	}

	private void createMainFrame() {
		mainFrame = new JFrame(model.getRscString("Application.FullName"));
		mainFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		mainFrame.addWindowListener(new WindowAdapter() {
			@Override
			public final void windowClosing(WindowEvent e) {
				exit();
			}
		});
		userInterface = createUserInterface();
		mainFrame.add(userInterface, BorderLayout.CENTER);
		mainFrame.setJMenuBar(getMenuBar());
		if (getToolBar() != null) {
			mainFrame.add(getToolBar(), BorderLayout.NORTH);
		}
		PropertyChangeListener hideBars = e -> {
			if (getMenuBar() != null) {
				getMenuBar().setVisible(!model.getBoolParam("HideMenu"));
			}
			if (getToolBar() != null) {
				getToolBar().setVisible(!model.getBoolParam("HideToolBar"));
			}
		};
		model.getChangeListener().addPropertyChangeListener("HideMenu", hideBars);
		model.getChangeListener().addPropertyChangeListener("HideToolBar", hideBars);
		hideBars.propertyChange(null);
		// A hidden menu bar takes no key: its Hide Menu shortcut is kept on the frame
		Action hideMenu = model.getActionContext().getAction("HideMenu");
		if (hideMenu != null) {
			KeyStroke key = (KeyStroke) hideMenu.getValue(Action.ACCELERATOR_KEY);
			EventUtils.addShortcut(mainFrame.getRootPane(), JComponent.WHEN_IN_FOCUSED_WINDOW, key.getKeyCode(), key.getModifiers(), "HideMenu", hideMenu);
		}
		mainFrame.setSize(StringUtils.toDimension(model.getParamOrDefault("Window.Size", "640,320")));
		String location = model.getParam("Window.Location");
		if (location != null) {
			mainFrame.setLocation(StringUtils.toPoint(location));
		} else {
			mainFrame.setLocationRelativeTo(null);
		}
		mainFrame.setVisible(true);
	}
}
