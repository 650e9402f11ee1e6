/*
 * Feeds report pages to a CsvExporter from the prioritized task machinery. run writes the owner's
 * page at once whenever enqueue(owner, order) returns false, and execute writes the target of each
 * pending entry in iteration order.
 */
package com.alsatec.core;

import com.alsatec.export.CsvExporter;

import java.util.Iterator;

public final class CsvExportTask extends PrioritizedTask {


  public CsvExportTask(CsvExporter exporter) {
    this.exporter = exporter;
  }

  public final void run() {
    try {
      if (!enqueue(owner, order)) {
        exporter.writePage(owner);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      throw new RuntimeException(ex);
    }
  }

  public final void execute() throws Exception {
    if (pending != null) {
      Iterator itor = pending.iterator();
      while (itor.hasNext()) {
        PendingEntry entry = (PendingEntry) itor.next();
        exporter.writePage(entry.target);
      }
    }
  }

  CsvExporter exporter;

}
