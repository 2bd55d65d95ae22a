/* Stand-in for the maker's library com.quabelix.*, which no registry serves: only the members Post On Screen calls. */
package com.quabelix.util;

import java.awt.Dimension;
import java.awt.Point;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public final class StringUtils {

	public static boolean isBlank(String text) {
		return text == null || text.isBlank();
	}

	public static boolean isNotBlank(String text) {
		return !isBlank(text);
	}

	public static String join(List<String> elements, char separator) {
		return String.join(String.valueOf(separator), elements);
	}

	/**
	 * Read "key=value" entries separated by the given character
	 */
	public static Map<String, String> toMap(String text, char separator) {
		Map<String, String> map = new LinkedHashMap<>();
		for (String entry : text.split(String.valueOf(separator))) {
			int index = entry.indexOf('=');
			if (index > 0) {
				map.put(entry.substring(0, index), entry.substring(index + 1));
			}
		}
		return map;
	}

	public static String toString(Map<String, String> map, char separator) {
		return map.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue())
				.collect(Collectors.joining(String.valueOf(separator)));
	}

	public static Point toPoint(String text) {
		int[] values = toInts(text);
		return new Point(values[0], values[1]);
	}

	public static Dimension toDimension(String text) {
		int[] values = toInts(text);
		return new Dimension(values[0], values[1]);
	}

	private static int[] toInts(String text) {
		String[] parts = text.split(",");
		return new int[]{Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim())};
	}

	public static String toString(Point point) {
		return point == null ? null : point.x + "," + point.y;
	}

	public static String toString(Dimension size) {
		return size == null ? null : size.width + "," + size.height;
	}
}
