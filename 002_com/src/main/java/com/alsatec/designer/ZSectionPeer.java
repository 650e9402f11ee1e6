/*
 * Designer peer for one report section. It reports changes of its start and end points to the
 * owning panel and lays out children by row height. It refuses shape children. When it holds a
 * single table, the last table row absorbs any height change.
 */
package com.alsatec.designer;

import com.alsatec.component.ZComponent;
import com.alsatec.component.ZSection;
import com.alsatec.component.ZShape;
import com.alsatec.core.table.ZTable;

import java.awt.Point;

public class ZSectionPeer extends ZComponentPeer {

	public ZSectionPeer(ReportPanel owner, ZComponent target) {
		super(owner, target);
		getStartPoint().addObserver(owner);
		getEndPoint().addObserver(owner);
		setLayout(new RowHeightLayout());
	}

	public int hitHot(Point p) {
		return -1;
	}

	public void setHeight(int height) {
		RowHeightLayout layout = (RowHeightLayout) getLayout();
		super.setHeight(layout.adjustHeight(this, height));
	}

	/**
	 * Sums every row except the last, so an empty or one-row table gives 0; rows 20, 30 and 10
	 * give 50.
	 */
	static int getRowsHeight(ZTable in) {
		int rc = in.getRowCount();
		int height = 0;
		for (int i = 0; i < rc - 1; i++) {
			height += in.getRowHeight(i);
		}
		return height;
	}

	public void setValue(String key, Object value, Class shape) {
		ZSection section = (ZSection) getTarget();
		// The last row takes the slack: rows 20, 30 and h=70 make it 20, while h=40 (below 50)
		// makes it 0 and raises h to 50.
		if (key == "Height" && section.isSingleChild()) {
			int h = ((Integer) value).intValue();
			ZTable table = (ZTable) section.getChild(0);
			int th = getRowsHeight(table);
			ZTablePeer tablePeer = (ZTablePeer) getChild(0);
			if (th > h) {
				tablePeer.setRowHeight(table.getRowCount() - 1, 0);
				h = th;
			} else {
				tablePeer.setRowHeight(table.getRowCount() - 1, h - th);
			}
			super.setValue(key, new Integer(h), shape);
			getParent().validate();
			return;
		}
		super.setValue(key, value, shape);
	}

	public boolean isAcceptableChild(ZComponent child) {
		return !(child instanceof ZShape);
	}
}
