/*
 * Final subclass that hands its chart component and handler unchanged to the ChartAppletBase
 * constructor.
 */
package com.alsatec.kc.applet;

import com.alsatec.kc.chart.ChartComponent;
import com.alsatec.kc.servlet.ChartHandler;

public final class ChartApplet extends ChartAppletBase {

  public ChartApplet(ChartComponent chartComponent,
      ChartHandler simpleChartHandler) {
    super(chartComponent, simpleChartHandler);
  }
}
