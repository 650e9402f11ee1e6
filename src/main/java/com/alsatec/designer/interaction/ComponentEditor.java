package com.alsatec.designer.interaction;

import com.alsatec.component.ZComponent;

/**
 * 编辑某个组件的编辑器
 *
 */
public interface ComponentEditor {
	/**
	 * 显示该组件的编辑器
	 */
	public void show(ZComponent component);
}
