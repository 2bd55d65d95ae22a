/* Stand-in for the maker's library com.quabelix.*, which no registry serves: only the members Post On Screen calls. */
package com.quabelix.ui;

import com.quabelix.actions.DefaultAction;
import com.quabelix.model.Model;
import com.quabelix.util.StringUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.GraphicsDevice;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.function.Supplier;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

public final class WindowUtils {

	public static boolean showDialog(DefaultAction action, JComponent component) {
		return showDialog(action.getModel(), component, (String) action.getValue(Action.NAME));
	}

	public static boolean showDialog(Model model, JComponent component) {
		return showDialog(model, component, model.getRscString(component.getName() + ".title"));
	}

	/**
	 * Show the component in a dialog, shaped by its client properties "Window.*" and the params
	 * "&lt;name&gt;.Window.*". A "Window.Validator" (a Supplier of the resource key of the error, or "")
	 * keeps the dialog open on OK while it finds an error.
	 * @return true on OK, or when closed if it has no OK and Cancel buttons
	 */
	private static boolean showDialog(Model model, JComponent component, String defaultTitle) {
		String name = component.getName();
		Object title = component.getClientProperty("Window.Title");
		boolean modal = !Boolean.FALSE.equals(component.getClientProperty("Window.Modal"));
		// A modal dialog is owned by the active window, so that it shows above it when it is always on top
		JDialog dialog = new JDialog(modal ? getActiveWindow(model) : model.getApp().getMainFrame(), title == null ? defaultTitle : title.toString());
		dialog.setModal(modal);
		if (!modal) {
			dialog.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
		}
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		dialog.add(component, BorderLayout.CENTER);
		boolean buttons = !Boolean.FALSE.equals(component.getClientProperty("Window.OKCancelButtons"));
		boolean[] ok = {!buttons};
		if (buttons) {
			JButton okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
			JButton cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
			okButton.addActionListener(e -> {
				Supplier<?> validator = (Supplier<?>) component.getClientProperty("Window.Validator");
				String error = validator == null ? "" : (String) validator.get();
				if (error.isEmpty()) {
					ok[0] = true;
					dialog.dispose();
				} else {
					DialogUtils.showMessage(model, error);
				}
			});
			cancelButton.addActionListener(e -> dialog.dispose());
			JPanel buttonPanel = new JPanel();
			buttonPanel.add(okButton);
			buttonPanel.add(cancelButton);
			dialog.add(buttonPanel, BorderLayout.SOUTH);
			dialog.getRootPane().setDefaultButton(okButton);
		}
		dialog.setUndecorated(model.getBoolParam(name + ".Window.Undecorated"));
		if (model.getBoolParam(name + ".Window.AlwaysOnTop")) {
			dialog.setAlwaysOnTop(true);
		}
		dialog.pack();
		String size = model.getParam(name + ".Window.Size"), location = model.getParam(name + ".Window.Location");
		if (size != null) {
			dialog.setSize(StringUtils.toDimension(size));
		}
		Object relativeComponent = component.getClientProperty("Window.RelativeComponent");
		if (location != null) {
			dialog.setLocation(StringUtils.toPoint(location));
		} else {
			dialog.setLocationRelativeTo(relativeComponent instanceof Component ? (Component) relativeComponent : model.getApp().getMainFrame());
		}
		int transparency = model.getIntParam(name + ".Window.Transparency", 0);
		if (model.getBoolParam(name + ".Window.Transparent") && dialog.isUndecorated() && transparency > 0
				&& dialog.getGraphicsConfiguration().getDevice().isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.TRANSLUCENT)) {
			dialog.setOpacity(1f - transparency / 100f);
		}
		dialog.setVisible(true);
		return ok[0];
	}

	static Window getActiveWindow(Model model) {
		Window active = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
		return active == null ? model.getApp().getMainFrame() : active;
	}

	/**
	 * Close the window of the component as its close button does
	 */
	public static void closeWindow(Component component) {
		Window window = SwingUtilities.getWindowAncestor(component);
		window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
	}

	/**
	 * @return the transparency of the window, from 0 (opaque) to 100
	 */
	public static int getTransparency(Window window) {
		return Math.round((1f - window.getOpacity()) * 100f);
	}
}
