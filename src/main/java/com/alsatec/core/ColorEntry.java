package com.alsatec.core;

/**
 * One colour of a GIF palette: its ARGB value, how many pixels use it and its palette index.
 */
class ColorEntry {
	int rgb;

	int count;

	int paletteIndex;

	boolean transparent;

	ColorEntry(int rgb, int count, int paletteIndex, boolean transparent) {
		this.rgb = rgb;
		this.count = count;
		this.paletteIndex = paletteIndex;
		this.transparent = transparent;
	}
}
