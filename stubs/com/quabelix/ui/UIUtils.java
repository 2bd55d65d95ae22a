/* Stand-in for the maker's library com.quabelix.*, which no registry serves: only the members Post On Screen calls. */
package com.quabelix.ui;

public final class UIUtils {

	private static final String OS_NAME = System.getProperty("os.name", "");
	public static final boolean IS_LINUX = OS_NAME.startsWith("Linux");
	public static final boolean IS_MAC_OS = OS_NAME.startsWith("Mac");
	/** Running in the browser's JVM CheerpJ */
	public static final boolean IS_CHEERPJ = System.getProperty("java.vendor", "").startsWith("Leaning Technologies");
}
