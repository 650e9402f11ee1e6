package com.alsatec.export;

import com.alsatec.core.view.ZView;

/**
 * One slot of the grid that the exporters cut a page into: the view that starts there (or
 * null), the slot's size and how many columns and rows the view spans.
 */
public class GridCell {
    public ZView view;
    public int width;
    public int height;
    public int colspan;
    public int rowspan;

    public GridCell(ZView view, int width, int height, int colspan, int rowspan) {
        this.view = view;
        this.width = width;
        this.height = height;
        this.colspan = colspan;
        this.rowspan = rowspan;
    }
}
