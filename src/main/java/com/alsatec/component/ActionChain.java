/*
 * Each start call makes a fresh copy of a prototype ColoredView, labels it with a user name,
 * places it at the given bounds and then notifies the registered ActionListeners with this chain
 * as source. The copy stays current until actionPerformed clears it. extendToFit grows the current
 * copy down and/or right toward an edge view. The marker string given to the constructor picks
 * those directions.
 */
package com.alsatec.component;

import com.alsatec.core.view.ZCompoundView;
import com.alsatec.core.view.ColoredView;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

public class ActionChain implements ActionListener {
    ColoredView prototype;
    ColoredView activeClone;
    Vector listeners;
    boolean marker;
    /**
     * 水平方向是否左右拖拽
     */
    boolean stretchRight = false;
    /**
     * 垂直方向是否上下拖拽
     */
    boolean stretchDown = true;

    public ActionChain(ColoredView prototype, String marker) {
        this.prototype = prototype;

        // A marker without a comma keeps the default of stretching down only. With a comma,
        // non-blank text before it enables downward stretch and non-blank text after it enables
        // rightward stretch. For example, "x,y" enables both, ",y" enables right only, and "x,"
        // enables down only because split drops the trailing empty part.
        if (marker.indexOf(',') != -1) {
            String[] parts = marker.split(",");
            stretchDown = parts[0].trim().length() > 0;
            if (parts.length > 1 && parts[1].trim().length() > 0) {
                stretchRight = true;
            }
        }
    }

    public ColoredView getClone() {
        return activeClone;
    }

    public void addActionListener(ActionListener listener) {
        if (listeners == null) {
            listeners = new Vector();
        }
        listeners.add(listener);
    }

    public void start(String user, Rectangle bounds) {
        activeClone = (ColoredView) prototype.clone();
        activeClone.setText(user);
        activeClone.setBounds(bounds);

        // Listeners run after the copy is set, so getClone inside a handler returns the new copy.
        fireListeners();
    }

    private void fireListeners() {
        if (listeners != null) {
            for (Iterator t = listeners.iterator(); t.hasNext(); ) {
                ((ActionListener) t.next()).actionPerformed(new ActionEvent(this,
                        0, null));
            }
        }
    }

    /**
     * 未实现，始终返回 null
     */
    public ColoredView peekClone() {
        return null;
    }

    public void actionPerformed(ActionEvent e) {
        activeClone = null;
    }

    /**
     * 将当前克隆向下/向右延伸到 edge 的边界
     *
     * @param zview
     * @param edge
     * @return 是否发生了延伸
     */
    public boolean extendToFit(ZCompoundView zview, ColoredView edge) {
        boolean rt = false;

        // Requires a prior start, because actionPerformed sets the copy to null.
        ColoredView current = activeClone;

        if (stretchDown) {
            int stretch = zview.distanceBetweenBottoms(current,
                    edge.getBounds().y + edge.getBounds().height);

            // Growth happens only when the returned gap is at most the edge's own size. For an
            // edge at y 100 with height 20, a gap of 15 adds 15 to the height and a gap of 25 adds
            // nothing. The change is made on the rectangle returned by getBounds.
            if (stretch <= edge.getBounds().height) {
                rt = true;
                current.getBounds().height += stretch;
            }
        }
        if (stretchRight) {
            int stretch = zview.distanceBetweenRights(current,
                    edge.getBounds().x + edge.getBounds().width);

            if (stretch <= edge.getBounds().width) {
                rt = true;
                current.getBounds().width += stretch;
            }
        }
        // The result is true if either direction was extended.
        return rt;
    }
}
