/*
 * Static helpers for a ZReport; paintReport draws nothing, and defaultPageCount returns 1.
 */
package com.alsatec.core;

import com.alsatec.component.ZReport;

import java.awt.Graphics2D;

public class ReportRenderer {

	public static void paintReport(Graphics2D g2, ZReport report) {
	}

	private static int defaultPageCount(ZReport report) {
		return 1;
	}

	
}
