/*
 * Edits up to four area slots on the model's radial value axis. A combo box picks the slot, and a
 * check box, a start value field and two colour buttons show or change that slot's area. init
 * takes the chart and fills a missing area list with four null slots. show and item events load
 * the chosen slot into the fields. apply writes the fields back, creating an area in an unused
 * slot when it is ticked and clearing the slot when it is unticked.
 */
package com.alsatec.kc.customizer;

import com.alsatec.chartui.ChartSizes;
import com.alsatec.kc.chart.AreaSeries;
import com.alsatec.kc.chart.RadialChart;
import com.alsatec.kc.component.ColorChooserButton;
import com.alsatec.kc.component.LabeledCheckBox;
import com.alsatec.kc.component.NumberField;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * 区域的定制界面
 */
public final class AreaCustomizer extends CustomizerBase implements ItemListener {

  /**
   * Area of the selected slot, read from the area list; null means the slot is unused.
   */
  AreaSeries currentArea;
  /**
   * Set by init; every other method reaches the area list through it, so init must run before
   * show, apply or an item event.
   */
  RadialChart chart;

  private JComboBox areaSelector;
  LabeledCheckBox useAreaCheck;
  ColorChooserButton areaColorButton;
  ColorChooserButton outlineColorButton;
  NumberField startValueField;

  /**
   * 构造函数
   */
  public AreaCustomizer() {
    setLayout(new GridBagLayout());
    setBorder(ChartSizes.defaultBorder);

    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = ChartSizes.defaultInsets;
    gbc.fill = GridBagConstraints.HORIZONTAL;

    JLabel areaLabel = new JLabel("\u533a\u57df\u9009\u62e9");
    areaLabel.setPreferredSize(ChartSizes.comboSize);

    // The entry index is used directly as the area list index, so the list needs at least as many
    // entries as this selector has.
    areaSelector = new JComboBox();
    areaSelector.addItem("\u533a\u57df1");
    areaSelector.addItem("\u533a\u57df2");
    areaSelector.addItem("\u533a\u57df3");
    areaSelector.addItem("\u533a\u57df4");
    areaSelector.addItemListener(this);

    useAreaCheck = new LabeledCheckBox("\u4f7f\u7528\u533a\u57df", false);
    useAreaCheck.setCallback(this);
    areaColorButton = new ColorChooserButton("\u533a\u57df\u524d\u666f\u8272", null);
    areaColorButton.setCallback(this);

    outlineColorButton = new ColorChooserButton("\u8f6e\u5ed3\u7ebf\u524d\u666f\u8272", null);
    outlineColorButton.setCallback(this);

    startValueField = new NumberField("\u8d77\u59cb\u503c", null);
    startValueField.setCallback(this);

    // The first row holds the label, the selector and a glue that ends the row. The check box
    // spans two columns with the start field after it. Each colour button gets its own row, and
    // the final glue with weighty 1 takes the spare height.
    gbc.gridwidth = 1;
    gbc.weightx = 0.0;
    add(areaLabel);
    gbc.weightx = 1.0;
    gbc.gridwidth = 1;
    add(areaSelector, gbc);
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    add(Box.createGlue(), gbc);
    gbc.weightx = 0.0;
    gbc.gridwidth = 2;
    add(useAreaCheck, gbc);
    gbc.weightx = 1.0;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    add(startValueField, gbc);
    add(areaColorButton, gbc);
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    add(Box.createGlue(), gbc);
    gbc.weightx = 1.0;
    add(outlineColorButton, gbc);

    gbc.weighty = 1.0;
    add(Box.createGlue(), gbc);
  }

  /**
   * 显示
   */
  public final void show() {
    // Fields are reloaded from currentArea before the panel becomes visible.
    updateFields();
    super.show();
  }

  /**
   * 加载区域对象
   */
  public final void init() {
    // The value axis must be a RadialChart. With no area list yet, addArea is called once per
    // selector entry with null; getAreas() must be non-null afterwards or the next line throws.
    chart = (RadialChart) model.getValueAxis();
    if (chart.getAreas() == null) {
      chart.addArea((AreaSeries) null);
      chart.addArea((AreaSeries) null);
      chart.addArea((AreaSeries) null);
      chart.addArea((AreaSeries) null);
    }
    currentArea = (AreaSeries) chart.getAreas().get(0);
  }

  /**
   * 应用设置
   */
  public final void apply() {

    // The fields are reset before they are read below. A slot ticked here therefore gets the chart
    // minimum and the fixed colour rather than what was typed. For example, a chart minimum of 0
    // gives the string "0.0", and the new area's start value is stored as 0.0.
    if (currentArea == null) {
      startValueField.setValue(String.valueOf(chart.getMin()));
      areaColorButton.setColor(new Color(204, 204, 255));
      outlineColorButton.setColor(new Color(204, 204, 255));
    }
    if (currentArea == null) {
      // Ticking the check on an empty slot creates a visible area and stores it at the selected
      // index; unticking it on a used slot clears that entry.
      if (useAreaCheck.isChecked()) {
        currentArea = new AreaSeries();
        currentArea.getStyle().setVisible(true);
        chart.getAreas().set(areaSelector.getSelectedIndex(), currentArea);
      }
    } else {
      if (!useAreaCheck.isChecked()) {
        currentArea = null;
        chart.getAreas().set(areaSelector.getSelectedIndex(), null);
      }
    }
    if (currentArea != null) {
      // An empty start value keeps the area's start value; other text must parse as a double,
      // otherwise NumberFormatException is thrown after the area list has already been changed.
      String start = ((String) startValueField.getValue()).trim();
      if (start.length() > 0) {
        currentArea.setStartValue(Double.parseDouble(start));
      }
      // Both colours are written on every apply for a used slot, whether or not they changed.
      currentArea.getStyle().setFillColor(areaColorButton.getColor());
      currentArea.getStyle().setOutlineColor(outlineColorButton.getColor());
    }

  }

  /**
   * 刷新界面
   */
  private void updateFields() {
    // Showing a used slot also marks its style visible. An unused slot shows an unticked check,
    // start text 0.0 and black colours.
    if (currentArea != null) {
      currentArea.getStyle().setVisible(true);
      useAreaCheck.setChecked(true);
      startValueField.setValue(String.valueOf(currentArea.getStartValue()));
      areaColorButton.setColor(currentArea.getStyle().getFillColor());
      outlineColorButton.setColor(currentArea.getStyle().getOutlineColor());
    } else {
      useAreaCheck.setChecked(false);
      startValueField.setValue("0.0");
      areaColorButton.setColor(Color.BLACK);
      outlineColorButton.setColor(Color.BLACK);
    }

    // The value controls are editable only while the check, set just above, is ticked.
    if (useAreaCheck.isChecked()) {
      startValueField.setEnabled(true);
      areaColorButton.setEnabled(true);
      outlineColorButton.setEnabled(true);
    } else {
      startValueField.setEnabled(false);
      areaColorButton.setEnabled(false);
      outlineColorButton.setEnabled(false);
    }
  }

  /**
   * 处理事件
   */
  public final void itemStateChanged(ItemEvent event) {
    // Swing fires an item event for the deselected entry and another for the selected one. Both
    // read the current selected index, so the second run repeats the first.
    currentArea = (AreaSeries) chart.getAreas().get(areaSelector.getSelectedIndex());
    updateFields();
  }

}
