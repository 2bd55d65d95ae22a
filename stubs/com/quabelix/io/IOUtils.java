/* Stand-in for the maker's library com.quabelix.*, which no registry serves: only the members Post On Screen calls. */
package com.quabelix.io;

import java.io.File;

public final class IOUtils {

	public static String toFileName(String path) {
		return new File(path).getName();
	}
}
