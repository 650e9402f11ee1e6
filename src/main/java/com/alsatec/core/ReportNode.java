/*
 * Holds a parent link, child list and depth for a tree node along with mode constants; reset and
 * close have empty bodies.
 */
package com.alsatec.core;

import java.util.Vector;

public class ReportNode {

	public final static int MODE_BYTE = 0;

	public final static int MODE_TRY = 1;

	public final static int MODE_INT = 2;

	public final static int MODE_DOUBLE = 3;

	public final static int MODE_STRING = 4;

	ReportNode parent;

	Vector children;

	int depth;

	public void reset() {

	}

	public void close() {
	}

}
