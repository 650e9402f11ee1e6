package com.alsatec.kc.customizer;

import com.alsatec.kc.chart.ChartLegend;
import com.alsatec.kc.component.LabeledCheckBox;

/**
 * The page of the legend: shown or not, and at the bottom or in a column at the right.
 */
public final class LegendPanel extends CustomizerBase {
  private ChartLegend legend;
  private LabeledCheckBox visibleBox, verticalBox;

  public void setLegend(ChartLegend legend) {
    this.legend = legend;
    visibleBox = new LabeledCheckBox("\u663e\u793a\u56fe\u4f8b", legend.isVisible());
    verticalBox = new LabeledCheckBox("\u56fe\u4f8b\u653e\u5728\u53f3\u4fa7", legend.isVertical());
    visibleBox.setCallback(this);
    verticalBox.setCallback(this);
    addRow(visibleBox);
    addRow(verticalBox);
  }

  public void apply() {
    legend.setVisible(visibleBox.isChecked());
    legend.setVertical(verticalBox.isChecked());
  }
}
