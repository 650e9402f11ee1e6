/*
 * Records a component peer's grid row and column plus how many cells it spans across and down.
 */
package com.alsatec.designer;

import com.alsatec.component.ZComponent;

public class ZCellPeer extends ZComponentPeer {
    public int row;
    public int column;
    int spanWidth;
    int spanHeight;

    ZCellPeer(ReportPanel panel,ZComponent target, int row, int column, int spanWidth, int spanHeight) {
        super(panel,target);
        this.row = row;
        this.column = column;
        this.spanWidth = spanWidth;
        this.spanHeight = spanHeight;
    }
}
