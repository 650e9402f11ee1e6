/*
 * Bean holding one series for a chart: the data column to plot and the category label for it.
 * ZChart passes an array of these to PlotFactory.
 */
package com.alsatec.core.chart;

import com.alsatec.core.xml.ZAutoAccessor;

public class ZShowData extends ZAutoAccessor {
  // 返回数据列
  String field;
  // 返回数据类目
  String zLabel;

  public String getField() {
    return field;
  }

  public void setField(String field) {
    this.field = field;
  }

  public String getZLabel() {
    return zLabel;
  }

  public void setZLabel(String zLabel) {
    this.zLabel = zLabel;
  }

  public ZShowData(String field, String zLabel) {
    this.field = field;
    this.zLabel = zLabel;
  }

  public String toString() {
    StringBuffer buffer = new StringBuffer();
    buffer.append("[ZShowData:");
    buffer.append(" field: ");
    buffer.append(field);
    buffer.append(" zLabel: ");
    buffer.append(zLabel);
    buffer.append("]");
    return buffer.toString();
  }

  public ZShowData() {
    super();
  }
}
