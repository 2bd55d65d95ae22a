/*
 * Holds the display settings of one message: text, name, font, fill, outline and background
 * colors, speed, pause, image, transparency, position, sizes and shortcut. They are built either
 * from model parameters or from a '¦'-separated key/value string, and toString writes keys that
 * loadFromString reads back, so a string round trip restores a message. Color specs are kept as
 * strings, and their Paint objects are built lazily from the current sizes. Each cached paint,
 * font or image is cleared whenever its spec or the size it depends on changes, so the next getter
 * rebuilds it.
 */
package com.quabelix.postonscreen;

import com.quabelix.io.IOUtils;
import com.quabelix.io.LogManager;
import com.quabelix.model.Model;
import com.quabelix.ui.ColorUtils;
import com.quabelix.ui.FontUtils;
import com.quabelix.util.StringUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Paint;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.KeyStroke;

/**
 * Settings for a message
 */
public final class MessageSettings {

	/**
	 * When name is blank, getName falls back to the message text.
	 */
	private String name, message;
	/**
	 * Cached fill paint built from colors and windowSize; null means it is not built yet.
	 */
	private Paint colorPaint;
	private String colors;	// Stored as loaded for saving
	private int outlineSize;
	/**
	 * Cached outline paint built from outlineColors over getOutlinedSize.
	 */
	private Paint outlinePaint;
	private String outlineColors;
	/**
	 * Cached background paint built from backgroundColors over size.
	 */
	private Paint backgroundPaint;
	private String backgroundColors;
	private int speed;
	private boolean paused;
	/**
	 * Cached font decoded from fontName by getFont; setFontName clears it.
	 */
	private Font font;
	private String fontName;
	/**
	 * Cached image read from imagePath by getImage.
	 */
	private BufferedImage image;
	private String imagePath;
	private int transparency;
	private Point position;
	/**
	 * size drives the background paint, and windowSize drives the fill and outline paints. The
	 * string constructor sets only size, so getPaint returns null until windowSize is set.
	 */
	private Dimension size, windowSize;
	private KeyStroke shortcut;

	public MessageSettings() {
	}

	/**
	 * Create a new message settings with default values
	 * @param model the model
	 */
	public MessageSettings(Model model) {
		message = ((PostOnScreen)model.getApp()).getDefaultMessage();
		setFontName(model.getParamOrDefault("Font", "Times New Roman"));
		setColors(model.getParamOrDefault("Colors", "#000000"));
		// Outline and image are only read for the pro app, and background only for the applet.
		// Otherwise outlineColors and backgroundColors stay null, and their paints are never
		// built.
		if (model.getApp().isPro()) {
			outlineSize = model.getIntParam("OutlineSize", 0);
			setOutlineColors(model.getParamOrDefault("OutlineColors", "#000000"));
			setImagePath(model.getParamOrDefault("Image", null));
		}
		if (model.getApp().isApplet()) {
			setBackgroundColors(model.getParam("Background"));
		}
		speed = model.getIntParam("Speed", 0);
		paused = model.getBoolParam("Paused");
		transparency = model.getIntParam("Transparency", 0);
		String location, size, shortcutStr;
		if (StringUtils.isNotBlank(location = model.getParam("Window.Location"))) {
			position = StringUtils.toPoint(location);
		}
		if (StringUtils.isNotBlank(size = model.getParam("Window.Size"))) {
			setSize(StringUtils.toDimension(size));
			// Both sizes start equal when the model gives a window size.
			setWindowSize(getSize());
		}
		if (StringUtils.isNotBlank(shortcutStr = model.getParam("Shortcut"))) {
			shortcut = KeyStroke.getKeyStroke(shortcutStr);
		}
	}

	/**
	 * Create from a string
	 * @param settings the message settings as string
	 */
	public MessageSettings(String settings) {
		loadFromString(settings);
	}

	/**
	 * Keys missing from the string get defaults, so fields such as colors and speed are reset.
	 * Position, size and shortcut keep their earlier values when their keys are absent.
	 */
	public final void loadFromString(String settings) {
		Map<String, String> settingsMap = StringUtils.toMap(settings, '¦');
		loadFromMap(settingsMap);
	}

	private void loadFromMap(Map<String, String> settingsMap) {
		name = settingsMap.get("Name");
		message = settingsMap.getOrDefault("Message", "");
		setColors(settingsMap.getOrDefault("Colors", "#000000"));
		// A non-numeric value is logged and the previous outline size is kept; speed is parsed the
		// same way.
		parseOutlineSize(settingsMap.getOrDefault("OutlineSize", "0"));
		setOutlineColors(settingsMap.getOrDefault("OutlineColors", "#000000"));
		setBackgroundColors(settingsMap.get("Background"));
		parseSpeed(settingsMap.getOrDefault("Speed", "0"));
		// Any value other than "true", including a missing key, gives false.
		paused = "true".equals(settingsMap.get("Paused"));
		setFontName(settingsMap.getOrDefault("Font", "Times New Roman"));
		setImagePath(settingsMap.get("Image"));
		// This value is parsed without a catch, so a non-numeric value ends the load with
		// NumberFormatException.
		transparency  = Integer.parseInt(settingsMap.getOrDefault("Transparency", "0"));
		String position_s, size_s, shortcut_s;
		if ((position_s = settingsMap.get("Position")) != null) {
			position = StringUtils.toPoint(position_s);
		}
		if ((size_s = settingsMap.get("Size")) != null) {
			setSize(StringUtils.toDimension(size_s));
		}
		// KeyStroke.getKeyStroke returns null for a string it cannot parse.
		if (StringUtils.isNotBlank(shortcut_s = settingsMap.get("Shortcut"))) {
			shortcut = KeyStroke.getKeyStroke(shortcut_s);
		}
	}

	/**
	 * Return the name. If blank, the name is equals to the message
	 * @return the name
	 */
	public final String getName() {
		return StringUtils.isBlank(name) ? message : name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * The message
	 * @return the message
	 */
	public final String getMessage() {
		return message;
	}

	public final void setMessage(String message) {
		this.message = message;
	}

	/**
	 * The paint of the message
	 * @return the paint
	 */
	public final Paint getPaint() {
		// No paint is built until windowSize is known, so this returns null before then.
		if (colorPaint == null && windowSize != null) {
			colorPaint = ColorUtils.stringToPaint(windowSize, colors);
		}
		return colorPaint;
	}

	public final void setColors(String colors) {
		// Clearing the cache makes the next getPaint rebuild the paint from the new spec.
		this.colorPaint = null;
		this.colors = colors;
	}

	public final String getColors() {
		return colors;
	}

	public final int getSpeed() {
		return speed;
	}

	public final void setSpeed(int speed) {
		this.speed = speed;
	}

	private void parseSpeed(String speed_s) {
		try {
			speed = Integer.parseInt(speed_s);
		} catch (NumberFormatException e) {
			LogManager.logError(e);
		}
	}

	public final boolean isPaused() {
		return paused;
	}

	public final void setPaused(boolean paused) {
		this.paused = paused;
	}

	/**
	 * Return the font used to draw the message
	 * @return the font
	 */
	public final Font getFont() {
		if (font == null) {
			// The decoded font is cached until setFontName clears it.
			font = Font.decode(fontName);
		}
		return font;
	}

	public final void setFont(Font font) {
		this.font = font;
		// fontName is kept in step with the font, so toString saves the font that was set.
		fontName = FontUtils.encodeFont(font, false);
	}

	private void setFontName(String fontName) {
		this.font = null;
		this.fontName = fontName;
	}

	/**
	 * Return the image (if available)
	 * @return the image
	 */
	public final BufferedImage getImage() {
		// A failed read is logged and leaves image null, so the next call tries again.
		if (image == null && StringUtils.isNotBlank(imagePath)) {
			try {
				image = ImageIO.read(new File(imagePath));
			} catch (IOException e) {
				LogManager.logError(e);
			}
		}
		return image;
	}

	public final void setImagePath(String imagePath) {
		// The name is only renamed when one non-blank path is replaced by a different one. For
		// example, changing "a.png" to "/x/b.png" names the message from "/x/b.png", while a first
		// image or a cleared path keeps the name.
		if (StringUtils.isNotBlank(this.imagePath) && StringUtils.isNotBlank(imagePath)
				&& !imagePath.equals(this.imagePath)) {
			name = IOUtils.toFileName(imagePath);
		}
		image = null;
		this.imagePath = imagePath;
	}

	public final String getImagePath() {
		return imagePath;
	}

	public final int getTransparency() {
		return transparency;
	}

	public final void setTransparency(int transparency) {
		this.transparency = transparency;
	}

	/**
	 * Return the position
	 * @return the position
	 */
	public final Point getPosition() {
		return position;
	}

	public final void setPosition(Point position) {
		this.position = position;
	}

	/**
	 * Return the size of the background (width and height)
	 * @return the size
	 */
	public final Dimension getSize() {
		return size;
	}

	public final void setSize(Dimension size) {
		this.size = size;
		// Setting size clears all three paints, including the fill and outline paints that are
		// built from windowSize.
		colorPaint = null;
		outlinePaint = null;
		backgroundPaint = null;
	}

	/**
	 * Return the size for the window (width and height)
	 * @return the window size
	 */
	public final Dimension getWindowSize() {
		return windowSize;
	}

	public final void setWindowSize(Dimension windowSize) {
		this.windowSize = windowSize;
		// The background paint is kept here because it is built from size.
		colorPaint = null;
		outlinePaint = null;
	}

	/**
	 * Return the outline size
	 * @return the outline size
	 */
	public final int getOutlineSize() {
		return outlineSize;
	}

	public final void setOutlineSize(int outlineSize) {
		this.outlineSize = outlineSize;
	}

	private void parseOutlineSize(String outlineSize_s) {
		try {
			outlineSize = Integer.parseInt(outlineSize_s);
		} catch (NumberFormatException e) {
			LogManager.logError(e);
		}
	}

	public final Dimension getOutlinedSize() {
		// The outline is added on each side, so a 200x50 window with outlineSize 3 gives 206x56.
		// windowSize must be set before this is called.
		return new Dimension(windowSize.width + (outlineSize << 1), windowSize.height + (outlineSize << 1));
	}

	/**
	 * Return the paint for the outline
	 * @return the paint for the outline
	 */
	public final Paint getOutlinePaint() {
		if (outlinePaint == null) {
			if (outlineColors == null) {
				// Returns null without caching when there is no outline spec.
				return null;
			}
			outlinePaint = ColorUtils.stringToPaint(getOutlinedSize(), outlineColors);
		}
		return outlinePaint;
	}

	public final String getOutlineColors() {
		return outlineColors;
	}

	public final void setOutlineColors(String outlineColors) {
		this.outlinePaint = null;
		this.outlineColors = outlineColors;
	}

	/**
	 * Return the paint for the background
	 * @return the paint for the background
	 */
	public final Paint getBackgroundPaint() {
		// Both a spec and a size are needed; without them this returns null.
		if (backgroundPaint == null && backgroundColors != null && size != null) {
			backgroundPaint = ColorUtils.stringToPaint(size, backgroundColors);
		}
		return backgroundPaint;
	}

	public final String getBackgroundColors() {
		return backgroundColors;
	}

	public final void setBackgroundColors(String backgroundColors) {
		this.backgroundPaint = null;
		this.backgroundColors = backgroundColors;
	}

	public final KeyStroke getShortcut() {
		return shortcut;
	}

	public final void setShortcut(KeyStroke shortcut) {
		this.shortcut = shortcut;
	}

	@Override
	public final String toString() {
		// LinkedHashMap keeps keys in insertion order, and only set or non-default values are
		// written. The keys match those read by loadFromMap.
		Map<String, String> settings = new LinkedHashMap<>();
		if (StringUtils.isNotBlank(name)) {
			settings.put("Name", name);
		}
		if (StringUtils.isNotBlank(message)) {
			settings.put("Message", message);
		}
		if (colors != null) {
			settings.put("Colors", colors);
		} else if (colorPaint instanceof Color) {
			settings.put("Colors", ColorUtils.colorToString((Color)colorPaint));
		}
		if (fontName != null) {
			settings.put("Font", fontName);
		} else if (font != null) {
			settings.put("Font", font.getFamily());
		}
		if (speed > 0) {
			settings.put("Speed", String.valueOf(speed));
			// Paused is only written with a positive speed, so a paused message with speed 0
			// reloads as not paused.
			if (paused) {
				settings.put("Paused", "true");
			}
		}
		if (imagePath != null) {
			settings.put("Image", imagePath);
		}
		if (position != null) {
			settings.put("Position", StringUtils.toString(position));
		}
		if (size != null) {
			settings.put("Size", StringUtils.toString(size));
		}
		if (outlineSize > 0) {
			settings.put("OutlineSize", String.valueOf(outlineSize));
			// Outline colors are only written when the outline size is positive.
			if (outlineColors != null) {
				settings.put("OutlineColors", outlineColors);
			} else if (outlinePaint instanceof Color) {
				settings.put("OutlineColors", ColorUtils.colorToString((Color)outlinePaint));
			}
		}
		if (backgroundColors != null) {
			settings.put("Background", backgroundColors);
		} else if (backgroundPaint instanceof Color) {
				settings.put("Background", ColorUtils.colorToString((Color)backgroundPaint));
		}
		if (transparency > 0) {
			settings.put("Transparency", ""+transparency);
		}
		if (shortcut != null) {
			settings.put("Shortcut", shortcut.toString());
		}
		// Joined with the same '¦' separator that loadFromString splits on.
		return StringUtils.toString(settings, '¦');
	}

}
