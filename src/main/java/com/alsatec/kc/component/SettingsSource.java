package com.alsatec.kc.component;

import com.alsatec.kc.chart.ChartPainter2;

/**
 * Style settings that can be given to a painter.
 */
public interface SettingsSource {
  void applyTo(ChartPainter2 painter);
}
