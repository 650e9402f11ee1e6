/*
 * Final panel variant that forwards its chart component and handler unchanged to the
 * ChartAppletBase constructor.
 */
package com.alsatec.kc.applet;

import com.alsatec.kc.chart.ChartComponent;
import com.alsatec.kc.servlet.ChartHandler;

public final class ChartAppletPanel extends ChartAppletBase {

  public ChartAppletPanel(ChartComponent chartComponent,
      ChartHandler simpleChartHandler) {
    super(chartComponent, simpleChartHandler);
  }
}
