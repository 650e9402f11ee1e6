/*
 * Builds its rows in setAxis rather than init, filling them from the axis. Each change runs apply
 * through CustomizerBase, which writes every field back to the axis at once. A blank angle keeps
 * the axis's angle, while a blank minimum or maximum is stored as null.
 */
package com.alsatec.kc.customizer;

import com.alsatec.kc.chart.Axis;
import com.alsatec.kc.component.LabeledCheckBox;
import com.alsatec.kc.component.NumberField;

/**
 * The page of an axis: shown or not, the angle of its labels and the fixed ends of its range
 * (empty for ends scaled from the data).
 */
public final class AxisPanel extends CustomizerBase {
  private Axis axis;
  private LabeledCheckBox visibleBox;
  private NumberField angleField, minField, maxField;

  public void setAxis(Axis axis) {
    this.axis = axis;
    visibleBox = new LabeledCheckBox("\u663e\u793a\u5750\u6807\u8f74", axis.isVisible());
    angleField = new NumberField("\u6807\u7b7e\u89d2\u5ea6", String.valueOf(axis.getLabelAngle()));
    // A null end shows as an empty field, which number turns back into null.
    minField = new NumberField("\u6700\u5c0f\u503c", axis.getMinValue() == null ? "" : axis.getMinValue().toString());
    maxField = new NumberField("\u6700\u5927\u503c", axis.getMaxValue() == null ? "" : axis.getMaxValue().toString());
    visibleBox.setCallback(this);
    angleField.setCallback(this);
    minField.setCallback(this);
    maxField.setCallback(this);
    addRow(visibleBox);
    addRow(angleField);
    addRow(minField);
    addRow(maxField);
  }

  private static Double number(NumberField f) {
    String s = ((String) f.getValue()).trim();
    // Text that is not a number makes Double.valueOf throw NumberFormatException out of apply.
    return s.length() == 0 ? null : Double.valueOf(s);
  }

  public void apply() {
    axis.setVisible(visibleBox.isChecked());
    String angle = ((String) angleField.getValue()).trim();
    // Integer.parseInt throws on text such as "45.5", and the earlier setVisible has already been
    // applied by then.
    if (angle.length() > 0) {
      axis.setLabelAngle(Integer.parseInt(angle));
    }
    axis.setMinValue(number(minField));
    axis.setMaxValue(number(maxField));
  }
}
