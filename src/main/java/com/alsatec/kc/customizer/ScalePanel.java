/*
 * init picks widgets by plot type. A pie plot gets three check boxes for what the slices show, and
 * nothing else. Other plots get a data labels box, a second box when the plot is a SeriesRenderer,
 * and a bar width field for BarChart or ScaledBarChart models. apply writes back along the same
 * branches, so init must run first, and widgets that were never built stay null and are skipped.
 */
package com.alsatec.kc.customizer;

import com.alsatec.kc.chart.BarChart;
import com.alsatec.kc.chart.ChartPlot;
import com.alsatec.kc.chart.PiePlot;
import com.alsatec.kc.chart.ScaledBarChart;
import com.alsatec.kc.chart.SeriesRenderer;
import com.alsatec.kc.component.LabeledCheckBox;
import com.alsatec.kc.component.NumberField;

/**
 * The page of the chart type's own options: the data labels, the bar width of bar charts, and
 * what the slices of a pie show.
 */
public final class ScalePanel extends CustomizerBase {
  private ChartPlot plot;
  private LabeledCheckBox labelsBox, valueLabelsBox, percentBox, valueBox, categoryBox;
  private NumberField widthField;

  public void init() {
    plot = model.getPlot();
    if (plot instanceof PiePlot) {
      PiePlot pie = (PiePlot) plot;
      percentBox = box("\u663e\u793a\u767e\u5206\u6bd4", pie.isShowPercent());
      valueBox = box("\u663e\u793a\u6570\u503c", pie.isShowValue());
      categoryBox = box("\u663e\u793a\u7c7b\u522b", pie.isShowCategory());
      // Returning here keeps the other widgets null; apply's pie branch also returns before
      // reading them.
      return;
    }
    labelsBox = box("\u663e\u793a\u6570\u636e\u6807\u7b7e", plot.isLabelsOn());
    if (plot instanceof SeriesRenderer)
      valueLabelsBox = box("\u6807\u7b7e\u663e\u793a\u6570\u503c", ((SeriesRenderer) plot).isIgnoreLabels());
    if (model instanceof BarChart || model instanceof ScaledBarChart) {
      // The plot is cast to SeriesRenderer here, so a bar chart model's plot must be one.
      widthField = new NumberField("\u67f1\u5bbd", String.valueOf(((SeriesRenderer) plot).getBarWidth()));
      widthField.setCallback(this);
      addRow(widthField);
    }
  }

  /**
   * Creates a box, wires it and adds it as a row in one step, so the call order sets the row
   * order.
   */
  private LabeledCheckBox box(String label, boolean checked) {
    LabeledCheckBox b = new LabeledCheckBox(label, checked);
    b.setCallback(this);
    addRow(b);
    return b;
  }

  public void apply() {
    if (plot instanceof PiePlot) {
      PiePlot pie = (PiePlot) plot;
      pie.setShowPercent(percentBox.isChecked());
      pie.setShowValue(valueBox.isChecked());
      pie.setShowCategory(categoryBox.isChecked());
      return;
    }
    plot.setLabelsOn(labelsBox.isChecked());
    if (valueLabelsBox != null)
      ((SeriesRenderer) plot).setIgnoreLabels(valueLabelsBox.isChecked());
    // With no width field the text is empty and the width is skipped, and a blank field keeps the
    // current width. "0.8" sets 0.8, while text that is not a number makes Double.parseDouble
    // throw.
    String width = widthField == null ? "" : ((String) widthField.getValue()).trim();
    if (width.length() > 0)
      ((SeriesRenderer) plot).setBarWidth(Double.parseDouble(width));
  }
}
