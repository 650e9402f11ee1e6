package com.alsatec.sqlb;

import javax.swing.DefaultDesktopManager;
import javax.swing.JComponent;

/**
 * Desktop manager of the query pane: the pane repaints whenever a table frame is moved or
 * resized, so that the links drawn on it follow the frame.
 */
final class Table2 extends DefaultDesktopManager {

    public void setBoundsForFrame( JComponent f, int x, int y, int w, int h ) {
        super.setBoundsForFrame( f, x, y, w, h );
        if (f.getParent() != null)
            f.getParent().repaint();
    }
}
