package com.quabelix.postonscreen.messages;

import com.quabelix.actions.DefaultAction;
import com.quabelix.model.Model;
import com.quabelix.postonscreen.MessageWindow;

import java.awt.Component;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Move the window to the next screen available
 */
public final class MoveToNextScreenAction extends DefaultAction {

	public MoveToNextScreenAction(Model model) {
		super(model, "MoveToNextScreen");
	}

	@Override
	protected final boolean perform(ActionEvent ae) throws Exception {
		MessageWindow messageWindow = (MessageWindow)getModel().getApp().getUserInterface();
		return moveToNextScreen(true, messageWindow);
	}

	/**
	 * Moves the window of the given components to the next screen.
	 *
	 * @param loopScreens currently not used
	 * @return false if there is only one screen
	 */
	public boolean moveToNextScreen(boolean loopScreens, Component... components) {
		List<GraphicsDevice> screens = List.of(GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices());

		if (screens.size() <= 1) {
			return false;  // only one screen, so nothing to move
		}

		for (Component component : components) {
			Window w = SwingUtilities.windowForComponent(component);

			GraphicsDevice current = w.getGraphicsConfiguration().getDevice();
			int index = screens.indexOf(current);
			int indexNextScreen = (index + 1) % screens.size();

			// current screen not found in the list
			if (index == -1) {
				indexNextScreen = 0; // set to first screen
			}

			GraphicsDevice next = screens.get(indexNextScreen);
			moveWindow(w, current, next);
		}
		return true;
	}

	private static void moveWindow(Window w, GraphicsDevice current, GraphicsDevice next) {
		Rectangle frame = w.getBounds();

		Rectangle currentBounds = current.getDefaultConfiguration().getBounds();
		Rectangle nextBounds = next.getDefaultConfiguration().getBounds();

		double relativeMidX = (frame.getX() + frame.getWidth() / 2.0 - currentBounds.getX()) / currentBounds.getWidth();
		double relativeMidY = (frame.getY() + frame.getHeight() / 2.0 - currentBounds.getY()) / currentBounds.getHeight();

		double newMidX = nextBounds.getX() + nextBounds.getWidth() * relativeMidX;  //new x midpoint
		double newMidY = nextBounds.getY() + nextBounds.getHeight() * relativeMidY; //new y midpoint

		double scale = current.getDefaultConfiguration().getBounds().getWidth()
				/ next.getDefaultConfiguration().getBounds().getWidth();  //scale difference

		int x = (int) (newMidX - frame.getWidth() / (scale * 2));
		int y = (int) (newMidY - frame.getHeight() / (scale * 2));
		w.setLocation(x, y);
	}
}
