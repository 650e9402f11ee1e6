/*
 * Node of a cross-tab header tree: its map entries are child nodes keyed by role, and compareTo
 * sorts siblings by order alone.
 */
package com.alsatec.data.rs.crosstab;

import java.util.HashMap;

public class CrossTabNode extends HashMap implements Comparable {
	public Object value;
	/**
	 * Starts as a sort key among siblings; assignPositions then overwrites it with the node's
	 * first leaf offset.
	 */
	public int order;
	public int leafCount;
	public int depth;
	public Object child;

	public CrossTabNode(Object value, int i) {
		this.value = value;
		this.order = i;
	}

	public CrossTabNode(Object value) {
		this(value, 0);
	}

	public String toString() {
		return value + "[i=" + order + ",s=" + leafCount + "] "
				+ (child != null ? "  --> " + child : "");
	}

	public void setChild(Object child) {
		this.child = child;
	}

	public int compareTo(Object o) {
		CrossTabNode n = (CrossTabNode) o;
		if (order > n.order) {
			return 1;
		} else if (order < n.order) {
			return -1;
		} else {
			return 0;
		}
	}
}
