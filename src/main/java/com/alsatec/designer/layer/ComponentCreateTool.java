package com.alsatec.designer.layer;

import com.alsatec.component.ZComponent;
import com.alsatec.designer.ReportPanel;

import java.awt.Point;

/**
 * 创建组件技术的实现工具类
 * 
 * 
 */
public final class ComponentCreateTool extends LayerTool {
	protected ReportPanel owner;

	boolean isComponentTarget;
	ComponentInserter insertTool;

	public ComponentCreateTool(ReportPanel owner, OutlinePainter outline) {
		super();
		new Point();
		this.owner = owner;
		this.insertTool = new ComponentInserter(owner, outline);
	}

	/**
	 * after reset, the insertTool commits the inserted component
	 */
	public void reset() {

		super.reset();
		insertTool.commit();
	}

	public int getPriority() {
		return 5;
	}

	/**
	 * inserts the selected component, or a new instance of the selected class
	 */
	public boolean handlePress(int kind, int modifiers, int x, int y, int deltaX, int deltaY) {
		Object value;
		value = owner.getValue();
		if (value == null) {
			return false;
		}

		// The value is either a ready ZComponent, inserted only when kind is 4, or a class created
		// through its no-argument constructor.
		isComponentTarget = value instanceof ZComponent;

		if (isComponentTarget && kind != 4) {
			return false;
		}

		try {
			ZComponent bean= (ZComponent) (isComponentTarget ? value
					: (((Class) value).newInstance()));

			// isComponentTarget becomes needsValidate, so a ready component validates the report
			// on commit and no new drag follows.
			return insertTool.insertComponent(isComponentTarget, bean, x, y);

		} catch (IllegalAccessException ex) {
			ex.printStackTrace();
		} catch (InstantiationException ie) {
			ie.printStackTrace();
		}
		return false;
	}

	public void endDrag(int modifiers, int x, int y) {
		if (isActive()) {
			fireAction(LayerPanel.FINISH);
		}
	}

	public void beginDrag(int modifiers, int x, int y, int deltaX, int deltaY) {
		// A ready component keeps its size; only new instances are sized by the drag.
		if (!isComponentTarget)
			insertTool.dragTo(x, y, deltaX, deltaY);
	}
}
