/*
 * A draggable component exposing its selected value, all values and a dragging flag.
 */
package com.alsatec.swing.dnd;

import java.awt.Component;

/**
 * 一个可以拖动的控件
 */
public interface Draggable {

    void setDragging(boolean is);

    void reset();

    Object getSelectedValue();

    Object[] getAllValues();

    Component getDragComponent();

}
