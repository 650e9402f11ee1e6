/*
 * Writes one page view through a shared ExcelWriter, passing the page index held in priority;
 * copyFor makes one task per page, all sharing the same writer.
 */
package com.alsatec.core;

import com.alsatec.core.view.PrintableCompoundView;
import com.alsatec.excel.ExcelWriter;

public class ViewExportTask extends RenderTask {

	ExcelWriter exporter;

	public ViewExportTask(ExcelWriter export) {
		this.exporter = export;
	}

	public void run() {
		try {
			exporter.writePage(target, priority);
		} catch (Exception e) {
			e.printStackTrace();
			// Failures are printed, then rethrown unchecked with the page number, so the caller
			// sees which page failed.
			throw new RuntimeException("Writing page " + priority + " failed", e);
		}
	}

	RenderTask copyFor(PrintableCompoundView view, int pindex) {
		ViewExportTask viewTask = new ViewExportTask(exporter);
		viewTask.target = view;
		viewTask.priority = pindex;
		return viewTask;
	}

}
