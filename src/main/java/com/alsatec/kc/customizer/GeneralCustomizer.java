/*
 * init builds rows from the model: a combo box of every chart type, a three-dimensional box, an
 * individual colours box for BarChart models, and one PointerPanel per series, all reporting to
 * this page. apply writes only the check boxes to the model. A type change is only reported, with
 * this page as the source, so the dialog can read getChartType and rebuild. The type tables are
 * static and shared by every instance.
 */
package com.alsatec.kc.customizer;

import com.alsatec.chartui.ChartFactory;
import com.alsatec.chartui.ChartTypeNames;
import com.alsatec.kc.chart.BarChart;
import com.alsatec.kc.chart.ChartComponent;
import com.alsatec.kc.chart.ChartSeries;
import com.alsatec.kc.component.LabeledCheckBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * The general page: the chart type, depth, colours by item for bar charts, and the style of each
 * series.
 */
public final class GeneralCustomizer extends CustomizerBase implements ActionListener {
  /**
   * Label and chart class of each chart type code, built once from empty charts.
   */
  private static String[] typeLabels;
  /**
   * A type code is the index into both arrays.
   */
  private static Class[] typeClasses;

  private JComboBox typeBox;
  private LabeledCheckBox threeDBox, individualBox;

  /**
   * Builds one empty chart for each code from 0 to 28 on the first call only; later calls return
   * at once.
   */
  private static synchronized void loadTypes() {
    if (typeLabels != null)
      return;
    typeLabels = new String[29];
    typeClasses = new Class[29];
    for (int i = 0; i < typeLabels.length; i++) {
      ChartComponent c = ChartFactory.createHandler(i).buildChart();
      typeLabels[i] = ChartTypeNames.labelOf(c);
      typeClasses[i] = c.getClass();
    }
  }

  public void init() {
    loadTypes();
    typeBox = new JComboBox(typeLabels);
    // indexOf gives -1 when the model's class fills no slot, which leaves nothing selected; when
    // two codes share a class the first is shown. The listener is added afterwards, so this
    // selection is not reported.
    typeBox.setSelectedIndex(java.util.Arrays.asList(typeClasses).indexOf(model.getClass()));
    typeBox.addActionListener(this);
    addRow(typeBox);
    threeDBox = new LabeledCheckBox("\u4e09\u7ef4\u6548\u679c", model.isThreeD());
    threeDBox.setCallback(this);
    addRow(threeDBox);
    if (model instanceof BarChart) {
      individualBox = new LabeledCheckBox("\u6309\u6570\u636e\u70b9\u7740\u8272", ((BarChart) model).isIndividualColors());
      individualBox.setCallback(this);
      addRow(individualBox);
    }
    // Each PointerPanel reports through this page, so a style change also runs apply and reaches
    // the dialog with this page as the source.
    ChartSeries[] series = model.getSeries();
    for (int i = 0; i < series.length; i++) {
      PointerPanel p = new PointerPanel();
      p.setModel(model);
      p.setSeries(series[i]);
      p.setCallback(this);
      addRow(p);
    }
  }

  /**
   * The chart type code chosen.
   */
  public int getChartType() {
    // The list position is the type code, and it is -1 when nothing is selected.
    return typeBox.getSelectedIndex();
  }

  public void apply() {
    model.setThreeD(threeDBox.isChecked());
    if (individualBox != null)
      ((BarChart) model).setIndividualColors(individualBox.isChecked());
  }

  public void actionPerformed(ActionEvent e) {
    loadSettings(typeBox);
  }
}
