package com.alsatec.kc.applet;

import com.alsatec.kc.chart.ChartComponent;
import com.alsatec.kc.chart.ChartSeries;
import com.alsatec.kc.servlet.ChartHandler;

import java.awt.Color;
import java.util.Vector;

/**
 * Joins a chart to the handler that builds it, and applies the handler's settings that reach
 * across all series of the chart.
 */
public abstract class ChartAppletBase {
  protected final ChartComponent chart;
  protected final ChartHandler handler;

  public ChartAppletBase(ChartComponent chart, ChartHandler handler) {
    this.chart = chart;
    this.handler = handler;
  }

  /**
   * Outlines every series in color; with items set, also every item, as charts that colour their
   * items one by one paint them.
   */
  public void applyColor(Color color, boolean items) {
    ChartSeries[] series = chart.getSeries();
    for (int i = 0; i < series.length; i++) {
      series[i].getPainter().setOutlineColor(color);
      Vector v = series[i].getItems();
      for (int j = 0; items && j < v.size(); j++)
        series[i].getItem(j).getStyle().setOutlineColor(color);
    }
  }
}
