/* Stand-in for the maker's library com.quabelix.*, which no registry serves: only the members Post On Screen calls. */
package com.quabelix.util;

import java.util.Arrays;

public final class CollectionUtils {

	public static String[] addToArray(String[] array, String... elements) {
		String[] result = Arrays.copyOf(array, array.length + elements.length);
		System.arraycopy(elements, 0, result, array.length, elements.length);
		return result;
	}
}
