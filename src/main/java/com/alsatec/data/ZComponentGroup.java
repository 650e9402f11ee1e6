/*
 * Holds an ordered list of component IDs as a marker group; add appends without checking
 * duplicates, children() copies the list into a String array, and setChildren replaces the whole
 * Vector.
 */
package com.alsatec.data;

import com.alsatec.core.Marker;
import com.alsatec.core.xml.ZAutoAccessor;

import java.util.Vector;

public class ZComponentGroup extends ZAutoAccessor implements Marker {

	/**
	 * 各组件的ID
	 */
	Vector children = new Vector();

	/**
	 * 向组中添加组件
	 */
	public void add(String compId) {
		this.children.add(compId);

	}

	/**
	 * @return String[]
	 */
	public String[] children() {
		return (String[]) children.toArray(new String[0]);
	}

	public void setChildren(Vector children) {
		this.children = children;
	}

	/**
	 * @return Vector
	 */
	public Vector getChildren() {
		return children;
	}
}
