/* Stand-in for the maker's library com.quabelix.*, which no registry serves: only the members Post On Screen calls. */
package com.quabelix.model;

import com.quabelix.io.LogManager;
import com.quabelix.ui.Application;
import com.quabelix.ui.ApplicationActions;

import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * The params of the application, kept in a settings file under the user's home, and its resources
 */
public final class Model {

	private final Application app;
	private final Properties params = new Properties();
	private final ResourceBundle resources;
	private final PropertyChangeSupport changeListener = new PropertyChangeSupport(this);
	private final ApplicationActions actionContext = new ApplicationActions(this);
	private final File settingsFile;

	public Model(Application app) {
		this.app = app;
		resources = ResourceBundle.getBundle(app.getClass().getName());
		settingsFile = new File(System.getProperty("user.home"), "." + app.getClass().getSimpleName().toLowerCase() + ".properties");
		if (settingsFile.isFile()) {
			try (Reader reader = new FileReader(settingsFile, StandardCharsets.UTF_8)) {
				params.load(reader);
			} catch (IOException e) {
				LogManager.logError(e);
			}
		}
	}

	public final Application getApp() {
		return app;
	}

	public final String getParam(String name) {
		return params.getProperty(name);
	}

	public final String getParamOrDefault(String name, String defaultValue) {
		return params.getProperty(name, defaultValue);
	}

	public final int getIntParam(String name, int defaultValue) {
		try {
			return Integer.parseInt(getParamOrDefault(name, "" + defaultValue).trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public final boolean getBoolParam(String name) {
		return "true".equals(getParam(name));
	}

	/**
	 * Set a param, or remove it when the value is null, and tell the listeners of that name
	 */
	public final void setParam(String name, String value) {
		Object oldValue = value == null ? params.remove(name) : params.setProperty(name, value);
		changeListener.firePropertyChange(name, oldValue, value);
	}

	public final PropertyChangeSupport getChangeListener() {
		return changeListener;
	}

	/**
	 * The param as a node of one element a line
	 * @param create whether to return an empty node when the param is not set, else null
	 */
	public final Node<String> getParamNode(String name, boolean create) {
		String value = getParam(name);
		if (value == null && !create) {
			return null;
		}
		List<String> elements = new ArrayList<>();
		if (value != null && !value.isEmpty()) {
			elements.addAll(Arrays.asList(value.split("\n")));
		}
		return new Node<>(name, elements);
	}

	public final void setParamNode(Node<?> node, boolean removeIfEmpty) {
		List<String> lines = new ArrayList<>();
		node.forEachElement(element -> lines.add(String.valueOf(element)));
		setParam(node.getName(), lines.isEmpty() && removeIfEmpty ? null : String.join("\n", lines));
	}

	public final void saveSettings() {
		try (Writer writer = new FileWriter(settingsFile, StandardCharsets.UTF_8)) {
			params.store(writer, app.getClass().getSimpleName());
		} catch (IOException e) {
			LogManager.logError(e);
		}
	}

	/**
	 * @return the resource string, or null when there is none
	 */
	public final String getRscString(String key) {
		return resources.containsKey(key) ? resources.getString(key) : null;
	}

	public final int getRscInt(String key, int defaultValue) {
		String value = getRscString(key);
		return value == null ? defaultValue : Integer.parseInt(value.trim());
	}

	public final ApplicationActions getActionContext() {
		return actionContext;
	}
}
