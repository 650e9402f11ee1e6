/*
 * Lays out the children of a designer peer whose constraint is an Integer span, giving each one
 * the parent's inner width and a height equal to the sum of its span of entries in sizes; children
 * with other constraints are skipped.
 */
package com.alsatec.core.table;

import com.alsatec.designer.ZComponentPeer;

import java.awt.Insets;

/**
 * 垂直方向布局器
 */
public class VerticalStackLayout {
    int[] sizes;
    int[] spans;

    public VerticalStackLayout() {
    }

    public void layoutChildren(ZComponentPeer parent) {
        Insets parentInsets = parent.getInsets();
        int cc = parent.getChildCount();
        int x = parentInsets.left;
        int y = parentInsets.top;
        int w = parent.getWidth() - parentInsets.left - parentInsets.right;
        // h counts consumed entries of sizes, not pixels: with sizes {20,30,40} and spans 1 then
        // 2, the heights are 20 and 30+40=70.
        int h = 0;

        for (int i = 0; i < cc; i++) {
            ZComponentPeer comp = parent.getChild(i);
            Object constraints = comp.getTarget().getConstraints();
            if (constraints instanceof Integer) {
                Integer spanValue = (Integer) constraints;
                int span = spanValue.intValue();
                comp.setX(x);
                comp.setY(y);
                comp.setHeight(sumSizes(h, span));
                comp.setWidth(w);
                h += span;

            }
        }
    }

    /**
     * Adds last entries of sizes beginning at start; sizes must hold at least start+last entries.
     */
    int sumSizes(int start, int last) {
        int total = 0;
        for (int i = start; i < (last + start); i++) {
            total += sizes[i];
        }
        return total;
    }

}
