/*
 * Passes pages to an ExcelExporter along with their order value, which the other export tasks do
 * not pass on.
 */
package com.alsatec.core;

import com.alsatec.export.ExcelExporter;

import java.util.Iterator;

public final class XmlExportTask extends PrioritizedTask {


  public XmlExportTask(ExcelExporter exporter) {
    this.exporter = exporter;
  }

  public final void run() {
    try {
      if (!enqueue(owner, order)) {
        exporter.writePage(owner, order, null);
      }
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
  }

  public final void execute() throws Exception {
    if (pending != null) {
      Iterator itor = pending.iterator();
      while (itor.hasNext()) {
        PendingEntry entry = (PendingEntry) itor.next();
        // Each pending entry supplies its own order, not this task's order; the third argument is
        // always null here.
        exporter.writePage(entry.target, entry.order, null);
      }
    }
  }

  public ExcelExporter exporter;

}
