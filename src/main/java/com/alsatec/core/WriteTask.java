/*
 * Writes its owner view as a page to a PdfExporter unless the view is deferred into the pending
 * queue. execute later writes every queued view in the order it was added.
 */
package com.alsatec.core;

import com.alsatec.export.PdfExporter;

import java.util.Iterator;

public final class WriteTask extends PrioritizedTask {

	PdfExporter sink;

	public WriteTask(PdfExporter sink) {
		this.sink = sink;
	}

	public final void run() {
		try {
			// owner and order must be set before run. Exceptions are rethrown unchecked.
			if (!enqueue(owner, order)) {
				// Reached only while no queue exists and the page index is even.
				sink.writePage(owner);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public final void execute() throws Exception {
		if (this.pending != null)
			for (final Iterator iter = pending.iterator(); iter.hasNext();) {
				final PendingEntry entry = (PendingEntry) iter.next();
				sink.writePage(entry.target);
			}
	}
}
