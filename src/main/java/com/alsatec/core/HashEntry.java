package com.alsatec.core;

/**
 * A bucket entry of ColorTable; entries with the same bucket are chained through next.
 */
class HashEntry {
	int key;

	Object value;

	HashEntry next;

	HashEntry(int key, Object value, HashEntry next) {
		this.key = key;
		this.value = value;
		this.next = next;
	}
}
