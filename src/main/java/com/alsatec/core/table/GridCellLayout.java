/*
 * Places each child of a designer peer into the single grid cell named by its ZCell constraint,
 * using preset column widths and row heights offset by the parent's insets. When sizeFirst is set,
 * both size arrays are cleared after each layout.
 */
package com.alsatec.core.table;

import com.alsatec.component.ZComponent;
import com.alsatec.designer.ZComponentPeer;

import java.awt.Insets;

/**
 * 表格布局
 */
public class GridCellLayout {

    int[] rowHeights;
    int[] columnWidths;

    boolean sizeFirst;

    public GridCellLayout() {
    }

    public void layout(ZComponentPeer parent) {

        if (sizeFirst) {
            prepare(parent);
        }
        // 1.布局基准线
        Insets parentInsets = parent.getInsets();
        int x = parentInsets.left;
        int y = parentInsets.top;

        // 算出来每个组件的锚点
        int[] aX = new int[columnWidths.length + 1]; // 锚点的x
        int[] aY = new int[rowHeights.length + 1]; // 锚点的Y

        // aX[i] is the left edge of column i and the last entry is the grid's right edge; widths
        // {50,30} with a left inset of 5 give {5,55,85}.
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
        //3. 挨个设置位置是
        int cc = parent.getChildCount();
        for (int i = 0; i < cc; i++) {
            ZComponentPeer comp = parent.getChild(i);
            ZComponent child = comp.getTarget();
            ZCell xy = (ZCell) child.getConstraints();
            int fixdeX = 0;
            int fixedY = 0;
            child.setX(aX[xy.column]);
            child.setY(aY[xy.row]);

            // Each child takes exactly one cell's size, so the row and column in its ZCell must be
            // within the arrays.
            child.setWidth(columnWidths[xy.column]);
            child.setHeight(rowHeights[xy.row]);
        }

        if (sizeFirst) {
            rowHeights = null;
            columnWidths = null;
        }
    }

    private void prepare(ZComponentPeer parent) {
    }

    /**
     * Sums last row heights beginning at index start; the second argument is a count, so (1,2)
     * adds rows 1 and 2.
     */
    int sumSizes(int start, int last) {
        int total = 0;
        for (int i = start; i < (last + start); i++) {
            total += rowHeights[i];
        }
        return total;
    }
}
