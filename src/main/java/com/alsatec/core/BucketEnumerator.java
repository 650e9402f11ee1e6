/*
 * Walks a bucket array of chained HashEntry nodes from the last bucket to the first, yielding each
 * entry's int key boxed as an Integer or its value. hasMoreElements and nextElement share index
 * and nextEntry, so either one may advance to the next non-empty bucket.
 */
package com.alsatec.core;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Enumerates over all entries in the hashtable, returning either their keys or
 * their values.
 */
class BucketEnumerator implements Enumeration {
	boolean returnKeys;

	int index;

	HashEntry[] buckets;

	HashEntry nextEntry;

	BucketEnumerator(HashEntry[] bucket, boolean keys) {
		this.buckets = bucket;
		this.returnKeys = keys;
		// index starts past the end and is decremented before each read, so bucket length-1 is
		// scanned first; an empty array yields nothing.
		index = bucket.length;
	}

	public boolean hasMoreElements() {
		if (nextEntry != null) {
			return true;
		}
		while (index-- > 0)
			if ((nextEntry = buckets[index]) != null)
				return true;
		return false;
	}

	public Object nextElement() {
		if (nextEntry == null)
			while ((index-- > 0) && ((nextEntry = buckets[index]) == null))
				;
		if (nextEntry != null) {
			HashEntry entry = nextEntry;
			// Following the chain before moving index returns every entry of one bucket before the
			// next bucket.
			nextEntry = entry.next;
			return returnKeys ? new Integer(entry.key) : entry.value;
		}
		throw new NoSuchElementException("IntHashtableEnumerator");
	}
}
