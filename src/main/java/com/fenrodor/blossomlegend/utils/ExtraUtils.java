package com.fenrodor.blossomlegend.utils;

import java.util.Random;

public class ExtraUtils {
	private static final Random random = new Random();

	/**
	 * Returns a random int from min to max, both ends included.
	 */
	public static int randInt(int min, int max) {
		// Example: randInt(3, 5) is nextInt(3) + 3, giving 3, 4 or 5. max must be at least min.
		return random.nextInt((max - min) + 1) + min;
	}
}
