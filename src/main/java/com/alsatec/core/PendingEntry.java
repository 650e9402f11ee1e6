/*
 * Pairs an order number with a view queued in a task's pending vector.
 */
package com.alsatec.core;

import com.alsatec.core.view.PrintableView;

final class PendingEntry {
	int order;

	PrintableView target;

	public PendingEntry(int order, PrintableView target) {
		this.order = order;
		this.target = target;
	}
}
