package com.alsatec.swing.dnd;

/**
 * 一个给出源端和目标端的接口,所呈现给用户的都应该是一个控件,所以 drag-drop 应该与特定控件的模型,
 * 子类,比如表格, 组合框. list框
 */
public interface DragDropTarget extends Draggable, DragController {

}
