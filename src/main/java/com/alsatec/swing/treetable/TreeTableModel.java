/*
 * Extends TreeModel with table columns: each node gives one value per column, and the model
 * decides which of those cells can be edited.
 */
package com.alsatec.swing.treetable;

import javax.swing.tree.TreeModel;

/**
 * TreeTableModel 乃是 TreeModel
 * 的进一步扩展.他是作为树表格的控件的核心,他的作用描述一下. 首先是作为一个树节点显示在第一列,其次可以在其它列显示树节点之外的信息.
 *
 */
public interface TreeTableModel extends TreeModel {

    int getColumnCount();

    String getColumnName(int column);

    Class getColumnClass(int column);

    // 树节点,树表格中的列
    Object getValueAt(Object node, int column);

    // model 决定单元格是否可以改变
    boolean isCellEditable(Object node, int column);

    void setValueAt(Object aValue, Object node, int column);

}
