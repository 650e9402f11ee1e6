package com.alsatec.swing.dnd;

import java.awt.Component;

/**
 * 在拖拽时,需要判断是否开始拖拽的控制器
 */
public interface DragController {

    // if start drag
    boolean canStartDrag(Draggable drag);

    /**
     * 拖拽结束时 ,return success
     */
    boolean endDrag(Draggable drag);

    /**
     * 拖拽开始时 ,return success
     */
    boolean startDrag(Draggable drag);

    /**
     * Component that takes drops; it may be the drag component itself.
     */
    Component getDropComponent();

}
