/*
 * Creates ZReportPreviewer instances with a null first argument and compress defaulting to false.
 */
package com.alsatec.designer;

public class ZReportPreviewerFactory {

  public static ZReportPreviewer createInstance(boolean compress) {

    return new ZReportPreviewer(null, compress);
  }

  public static ZReportPreviewer createInstance() {
    return createInstance(false);
  }
}
