/*
 * Holds one string constant, BASE_64_KEY, for other classes to read.
 */
package com.garvebex.games.minesweeper;

public class AppProperties {
	public static final String BASE_64_KEY = "YOUR_BASE64_PUBLIC_KEY";
}
