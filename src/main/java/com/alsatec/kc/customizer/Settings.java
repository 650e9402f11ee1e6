package com.alsatec.kc.customizer;

import com.alsatec.kc.chart.ChartPainter2;

import java.awt.Color;

/**
 * The default style values: fill colour, outline colour, fill mode and border, in the order
 * ColorSettings.setValues reads them.
 */
public final class Settings {
  public Object[] values = { ChartPainter2.DEFAULT_COLOR, Color.black, new Integer(-1), Boolean.TRUE };
}
