/* Stand-in for the maker's library com.quabelix.*, which no registry serves: only the members Post On Screen calls. */
package com.quabelix.io;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class LogManager {

	public static void logError(Throwable error) {
		Logger.getLogger("com.quabelix").log(Level.SEVERE, String.valueOf(error), error);
	}
}
