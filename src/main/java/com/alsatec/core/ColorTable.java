/*
 * Maps int keys, such as ARGB pixel values, to objects using separate chaining: an array of
 * HashEntry lists that grows to twice its length plus one when three quarters full. Keys are never
 * removed.
 */
package com.alsatec.core;

import java.util.Enumeration;

/**
 * A hashtable with int keys, the palette of GifEncoder keyed by ARGB value.
 */
class ColorTable {
	private HashEntry[] buckets = new HashEntry[101];

	private int count;

	Object get(int key) {
		for (HashEntry e = buckets[index(key, buckets.length)]; e != null; e = e.next) {
			if (e.key == key)
				return e.value;
		}
		return null;
	}

	Object put(int key, Object value) {
		int i = index(key, buckets.length);
		for (HashEntry e = buckets[i]; e != null; e = e.next) {
			if (e.key == key) {
				Object old = e.value;
				e.value = value;
				return old;
			}
		}
		// 101*3/4 is 75, so the 76th new key first rehashes into 203 buckets; i is then recomputed
		// because the length has changed.
		if (count >= buckets.length * 3 / 4) {
			rehash();
			i = index(key, buckets.length);
		}
		buckets[i] = new HashEntry(key, value, buckets[i]);
		count++;
		return null;
	}

	/** The values, in no particular order. */
	Enumeration elements() {
		return new BucketEnumerator(buckets, false);
	}

	private void rehash() {
		HashEntry[] old = buckets;
		buckets = new HashEntry[old.length * 2 + 1];
		for (int i = 0; i < old.length; i++) {
			for (HashEntry e = old[i]; e != null;) {
				HashEntry next = e.next;
				int j = index(e.key, buckets.length);
				e.next = buckets[j];
				buckets[j] = e;
				e = next;
			}
		}
	}

	private static int index(int key, int length) {
		// Clearing the sign bit keeps the index non-negative for keys with the top bit set, such
		// as opaque ARGB colours.
		return (key & 0x7fffffff) % length;
	}
}
