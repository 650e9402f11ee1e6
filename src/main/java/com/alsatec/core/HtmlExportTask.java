/*
 * Same pattern as the other export tasks, here driving an RtfExporter: run writes the owner's page
 * directly when enqueue(owner, order) returns false, and execute later writes each pending entry's
 * target.
 */
package com.alsatec.core;

import com.alsatec.export.RtfExporter;

import java.util.Iterator;

public final class HtmlExportTask extends PrioritizedTask {


  public HtmlExportTask(RtfExporter exporter) {
    this.exporter = exporter;
  }

  public final void run() {
    try {
      if (!enqueue(owner, order)) {
        exporter.writePage(owner);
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
        exporter.writePage(entry.target);
      }
    }
  }

  RtfExporter exporter;

}
