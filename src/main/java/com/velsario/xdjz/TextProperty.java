/*
 * Splits text at each newline, then cuts each piece into chunks of at most wordNum characters; the
 * chunks are the display lines, and getHeight is their count.
 */
package com.velsario.xdjz;

import java.util.ArrayList;
import java.util.List;

/**
 * 把文字按每行最多wordNum个字切成多行，遇换行符也换行。
 */
public class TextProperty {
	private final String[] context;

	public TextProperty(int wordNum, String text) {
		List<String> lines = new ArrayList<String>();
		for (String part : text.split("\n", -1)) {
			// The do-while keeps an empty piece as one empty line, so "a\n\nb" gives three lines;
			// with wordNum 3, "abcdefg" gives abc, def and g.
			do {
				int end = Math.min(wordNum, part.length());
				lines.add(part.substring(0, end));
				part = part.substring(end);
			} while (part.length() > 0);
		}
		context = lines.toArray(new String[0]);
	}

	public int getHeight() {
		return context.length;
	}

	public String[] getContext() {
		return context;
	}
}
