package com.alsatec.kc.chart;

import java.awt.Point;
import java.io.Serializable;
import java.util.Vector;

/**
 * Query points to given series
 */
public final class PointLookup implements Serializable {
	ChartOptions host;

	public PointLookup(ChartOptions host) {
		this.host = host;
	}

	/**
	 * return null if none point found the owner
	 * 
	 * @param owner
	 *            means series or dataitem or any other chart component
	 * @return the recorded shapes of the owner, or null
	 */
	public final synchronized Point[][] getPoints(Object owner) {
		// Owners match by identity, not equals. An owner recorded several times gets several
		// arrays, in recording order. No match returns null, not an empty array.
		Vector tmp = new Vector();
		for (int i = 0; i < host.tracer.shapeOwners.size(); i++) {
			if (host.tracer.shapeOwners.elementAt(i) == owner) {
				tmp.addElement((Point[]) host.tracer.shapes.elementAt(i));
			}
		}
		if (tmp.size() == 0) {
			return null;
		}
		Point[][] res = new Point[tmp.size()][];
		for (int i = 0; i < tmp.size(); i++) {
			res[i] = (Point[]) tmp.elementAt(i);
		}
		return res;
	}
}
