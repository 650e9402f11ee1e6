/*
 * Transparent overlay that lets the user resize report sections by dragging the thin strips
 * between section labels in the page list. A press hit-tests the strips from PageList.getRegions
 * and remembers the region it hit. Each drag event then adds the vertical mouse delta to that
 * section's height through the designer and repaints the editor. dragState makes the designer
 * receive "prepare.change" once, on the first real movement, and "change.done" on release only if
 * a movement happened, so a click without motion sends no change events.
 */
package com.alsatec.designer.pagelayout;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JPanel;

@SuppressWarnings("serial")
public final class DragHandle extends JPanel {
    static Cursor defaultCursor;

    static Cursor resizeCursor;

    PageList pageList;

    PageRegion activeRegion;

    int lastY;

    // 0: idle, 1: pressed on a region, 2: dragging
    int dragState;

    DragHandle(PageList pageList) {
        this.pageList = pageList;
        this.addMouseListener(new MouseAdapter() {
            public final void mousePressed(MouseEvent e) {
                // Hit-testing also sets or clears activeRegion, so a press outside every strip
                // leaves later drag events with nothing to move.
                dragState = hitTest(e.getX(), e.getY()) ? 1 : 0;
                lastY = e.getY();
            }

            public final void mouseReleased(MouseEvent e) {
                if (dragState == 2) {
                    commit();
                }
                dragState = 0;
            }
        });

        this.addMouseMotionListener(new MouseMotionAdapter() {
            public final void mouseDragged(MouseEvent e) {
                if (activeRegion != null) {
                    moveBy(e.getY() - lastY);
                    // lastY advances after every step so each call passes only the increment, e.g.
                    // moving from y=100 to 104 to 107 adds 4 and then 3.
                    lastY = e.getY();
                }
            }

            public final void mouseMoved(MouseEvent e) {
                setCursor(hitTest(e.getX(), e.getY()) ? resizeCursor
                        : defaultCursor);
            }
        });

        this.setOpaque(false);
    }

    final void commit() {
        pageList.getDesigner().handleEvent("change.done");
    }

    final void moveBy(int dy) {
        if (activeRegion != null) {
            if (dragState == 1) {
                pageList.getDesigner().handleEvent(
                        "prepare.change");
                dragState = 2;
            }

            int h = pageList.getDesigner().getSectionHeight(activeRegion.index);
            pageList.getDesigner().setSectionHeight(activeRegion.index,
                    h + dy);
            pageList.getDesigner().getEditorComponent().repaint();
        }
    }

    public final boolean hitTest(int rx, int ry) {
        activeRegion = null;

        PageRegion[] regions = pageList.getRegions();
        for (int i = 0; i < regions.length; i++) {
            if (regions[i].contains(rx, ry)) {
                activeRegion = regions[i];
                return true;
            }
        }

        return false;
    }

    static {
        defaultCursor = Cursor.getDefaultCursor();
        resizeCursor = Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
    }
}
