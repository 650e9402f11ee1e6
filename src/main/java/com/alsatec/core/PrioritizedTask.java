/*
 * Base for tasks that act on an owner view and sort by their order field. enqueue starts a pending
 * queue only when a view's pageIndex is odd; once the queue exists, every later view is queued as
 * well, and the return value tells whether the view was queued.
 */
package com.alsatec.core;

import com.alsatec.core.view.PrintableView;

import java.util.Vector;

public abstract class PrioritizedTask implements Runnable, Comparable {

	Vector pending;

	int order;

	PrintableView owner;

	public abstract void execute() throws Exception;

	final boolean enqueue(PrintableView view, int order) {
		if (pending != null) {
			pending.add(new PendingEntry(order, view));
		} else if ((view.pageIndex & 0x01) != 0) {
			pending = new Vector();
			pending.add(new PendingEntry(order, view));
		}

		return pending != null;
	}

	public final int getOrder() {
		return this.order;
	}

	/**
	 * Sorts ascending by order, and equal orders compare as 0.
	 */
	public int compareTo(Object obj) {
		PrioritizedTask task = (PrioritizedTask) obj;
		if (this.getOrder() > task.getOrder())
			return 1;
		else if (this.getOrder() < task.getOrder())
			return -1;
		return 0;
	}
}
