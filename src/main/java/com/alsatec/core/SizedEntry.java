/*
 * Pairs a key and a value with an optional width and height.
 */
package com.alsatec.core;

public class SizedEntry{

	Object value;

	Object key;

	int width;
	int height;

	public SizedEntry(Object key, Object value, int width, int height) {
		this.value = value;
		this.key = key;
		this.width = width;
		this.height = height;
	}

	/**
	 * Width and height stay 0 when this constructor is used.
	 */
	public SizedEntry(Object key, Object value) {
		this.value = value;
		this.key = key;
	}

	public Object getValue() {
		return value;
	}

	public Object getKey() {
		return key;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
