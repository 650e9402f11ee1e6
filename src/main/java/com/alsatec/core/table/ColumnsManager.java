/*
 * Contract for keeping a column count and per-column widths, inserting and removing columns at an
 * index, and notifying registered ActionListeners through fireAction.
 */
package com.alsatec.core.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// 列信息管理器
public interface ColumnsManager {

    public int getColumnCount();

    public int getColumnWidth(int col);

    public void insertColumn(int col, int width);

    public void removeColumn(int col);

    public void setColumnCount(int count);

    public void setColumnWidth(int col, int width);

    public void addActionListener(ActionListener l);

    public void removeActionListener(ActionListener l);

    /**
     * 触发事件
     */
    public void fireAction(ActionEvent ev);
}
