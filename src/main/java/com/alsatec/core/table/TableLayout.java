/*
 * Positions every child of a ZTable at the grid cell named by its ZCell constraint, sizes it to
 * that single cell, and resizes the table to the total of its column widths and row heights.
 */
package com.alsatec.core.table;

import com.alsatec.component.ZComponent;

import java.util.Vector;

/**
 * 表格布局
 * 从左到右, 从上到下
 */
public class TableLayout {

    int[] columnStarts;
    int[] rowStarts;

    public TableLayout() {
    }

    public void layoutChildren(ZTable table) {
        int[] rowHeights = table.getRowHeights();
        int[] columnWidths = table.getColumnWidths();

        //1.布局基准线
        int x = 0;
        int y = 0;

        // 算出来每个组件的锚点

        int[] aX = new int[columnWidths.length + 1]; // 锚点的x
        int[] aY = new int[rowHeights.length + 1]; // 锚点的Y

        // Anchors start at 0; widths {50,30} give aX {0,50,80}, and the final x, 80, becomes the
        // table width.
        for (int i = 0; i <= columnWidths.length; i++) {
            aX[i] = x;
            if (columnWidths.length == i) {
                break;
            }
            x += columnWidths[i];
        }

        for (int i = 0; i <= rowHeights.length; i++) {
            aY[i] = y;
            if (rowHeights.length == i) {
                break;
            }
            y += rowHeights[i];
        }

        table.setWidth(x);
        table.setHeight(y);

        //3. 挨个设置位置是
        Vector children = table.getChildren();
        for (int i = 0; i < children.size(); i++) {
            ZComponent child = (ZComponent) children.get(i);

            // Every child must carry a ZCell constraint, otherwise this cast throws
            // ClassCastException.
            ZCell xy = (ZCell) child.getConstraints();
            int fixdeX = 0;
            int fixedY = 0;
            child.setX(aX[xy.column]);
            child.setY(aY[xy.row]);

            child.setWidth(columnWidths[xy.column]);
            child.setHeight(rowHeights[xy.row]);
        }

    }

}
