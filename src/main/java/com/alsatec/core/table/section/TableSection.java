/*
 * Prints rows startRow through endRow of a table as a band of their own. It picks the table's
 * child components whose cells touch those rows. For each one it swaps in bounds cropped to the
 * band, prints the component, then puts the template bounds back. printAt shifts drawing to the
 * table origin with a pair of TranslateViews, and around the print it narrows the children to
 * top-level ones that hold values. The band's height is the sum of its row heights, or maxHeight
 * if that is larger.
 */
package com.alsatec.core.table.section;

import com.alsatec.component.ZComponent;
import com.alsatec.component._Section;
import com.alsatec.core.ZDataProvider;
import com.alsatec.core.printer.AbstractSectionPrinter;
import com.alsatec.core.printer.PrintContext;
import com.alsatec.core.table.ZCell;
import com.alsatec.core.table.ZTable;
import com.alsatec.core.view.ImageView;
import com.alsatec.core.view.TranslateView;
import com.alsatec.core.view.ZCompoundView;
import com.alsatec.core.view.ZView;

import java.awt.Rectangle;
import java.util.Iterator;
import java.util.Vector;

public class TableSection extends AbstractSectionPrinter implements _Section {

	protected ZTable table; /* 所属表格 */

	protected int startRow; /* 开始行 */

	protected int endRow; /* 结束行 */

	Vector rowComponents;

	/* 组件在模板中的原始位置 */
	Rectangle savedBounds = new Rectangle();

	/* 打印时截短后的位置 */
	Rectangle sectionBounds = new Rectangle();

	/* g1, g2, g3 */
	int helperIndex;

	public TableSection(ZTable table, int startRow, int endRow) {
		super(null);

		this.table = table;
		this.startRow = startRow;
		this.endRow = endRow;
		// The object printed by the base printer is this section itself.
		this.section = this;
	}

	/**
	 * Sums the row heights over the inclusive range. For example, rows 2 to 4 with heights 20, 30
	 * and 25 give 75. If endRow is below startRow, the result is 0.
	 */
	public int getSectionHeight() {
		int height = 0;

		for (int i = startRow; i <= endRow; i++) {
			height += table.getRowHeight(i);
		}
		return height;
	}

	@Override
	public boolean extendHeightForComponent(int height, ZComponent child) {
		ZCell cc = (ZCell) child.getConstraints();

		// Measures the requested height from the band top by adding the table's totalHeight from
		// startRow to the row just above the child's cell.
		return extendHeight(height + table.totalHeight(startRow, cc.row - 1));
	}

	@Override
	public int getOffset(ZComponent child) {
		ZCell cc = (ZCell) child.getConstraints();
		return table.totalHeight(startRow);
	}

	@Override
	public int getHeight() {
		// The band is never shorter than its rows, and it grows to maxHeight when that is larger.
		return Math.max(getSectionHeight(), maxHeight);
	}

	@Override
	public int getType() {
		return -1;
	}

	@Override
	protected void printAt(ZCompoundView parentView, int width, int height, PrintContext context) {

		Rectangle bounds = table.getBounds();

		// This moves drawing to the table's origin. The negative translate near the end undoes it
		// for views added later.
		parentView.add(new TranslateView(bounds.x, bounds.y));

		ZView imageView = null;

		// Only top-level children that contain a component with a value are printed. The section's
		// child list is saved and put back around the print.
		if (!hasNoValues()) {
			// 为section保存当前的children
			Vector children = section.getChildren();

			Vector mains = new Vector();
			Iterator itor = componentValues.keySet().iterator();
			while (itor.hasNext()) {
				ZComponent component = (ZComponent) itor.next();
				ZComponent main = findAncestorWithParent(component, (ZComponent) section);
				if (!mains.contains(main))
					mains.add(main);
			}
			section.setChildren(mains);
			imageView = section.print(parentView, context);
			section.setChildren(children);

		}

		parentView.add(new TranslateView(-bounds.x, -bounds.y));
		complete = false;

		// The printed image view gets the same height as the band.
		bounds.height = getHeight();

		if (imageView != null)
			((ImageView) imageView).getBounds().height = bounds.height;

		printCount++;

	}

	@Override
	protected void printComponent(ZCompoundView printedSection, PrintContext context, ZComponent component) {

		ZCell cc = (ZCell) component.getConstraints();
		if (!cc.betweenRows(startRow, endRow))
			return;

		// 跨出当前行范围的组件，给它一个唯一的helper名
		if (isOutsideRows(cc) && component.getHelper() == null) {
			component.setHelper("___g" + helperIndex);
			helperIndex++;
		}

		// savedBounds and sectionBounds are reused fields, so this method must not run
		// reentrantly. Restoring the template bounds afterwards lets the next band crop from the
		// template position.
		component.getBounds(savedBounds);

		sectionBounds.setBounds(savedBounds);

		clipToRows(cc, sectionBounds);
		// modify bounds
		component.setBounds(sectionBounds);
		component.print(printedSection, context);

		// restore bounds
		component.setBounds(savedBounds);

	}

	/**
	 * 调整表格裁剪区域，去掉不属于当前行范围的部分
	 * 
	 * @param cc
	 * @param rect
	 */
	protected void clipToRows(ZCell cc, Rectangle rect) {
		// For a cell that starts above the band, the top moves down to the band start. If
		// totalHeight(startRow) is 100 and rect has y=60, h=80, the crop is 40, giving y=100,
		// h=40.
		if (cc.row < startRow) {
			int bounding = table.totalHeight(startRow);

			int crop = bounding - rect.y;
			rect.y = rect.y + crop;
			rect.height = rect.height - crop;

		}

		// For a cell whose last row is past endRow, everything below the top of row endRow+1 is
		// cut. A bottom of 180 against a boundary of 150 removes 30 from the height.
		if ((cc.row + cc.rowSpan - 1) > endRow) {
			int bottom = rect.y + rect.height;
			int bounding = table.totalHeight(endRow + 1); // y

			int crop = bottom - bounding;

			rect.height = rect.height - crop;
		}
	}

	/***
	 * 判断单元格是否跨出当前section的行范围
	 * 
	 * @param cc
	 * @return
	 */
	protected boolean isOutsideRows(ZCell cc) {

		// A cell's last row is row + rowSpan - 1. For example, row 3 with span 2 ends at row 4,
		// which is outside a band that ends at row 3.
		return (cc.row < startRow) || ((cc.row + cc.rowSpan - 1) > endRow);
	}

	@Override
	public int getShowCase() {
		return 0;
	}

	@Override
	public boolean isFillWholePage() {
		return false;
	}

	@Override
	public void setWidth(int width) {

	}

	/**
	 * The band top is the table's y plus the heights of rows 0 to startRow-1. The width is the
	 * table's width.
	 */
	public Rectangle getBounds() {
		int startY = 0;

		for (int i = 0; i < startRow; i++) {
			startY += table.getRowHeight(i);
		}

		int h = getSectionHeight();
		int w = table.getBounds().width;
		return new Rectangle(table.getX(), table.getY() + startY, w, h);
	}

	public Vector getChildren() {
		Vector result = new Vector();
		Iterator itor = table.getChildren().iterator();
		while (itor.hasNext()) {
			ZComponent cp = (ZComponent) itor.next();

			ZCell cc = (ZCell) cp.getConstraints();
			// Keeps children whose cell contains position (startRow, 0) or (endRow, 0).
			if (cc.contains(startRow, 0) || cc.contains(endRow, 0))
				result.add(cp);
		}
		return result;
	}

	@Override
	public void setChildren(Vector vc) {

	}

	@Override
	public ZView print(ZCompoundView parent, ZDataProvider designer) {
		return null;
	}

	@Override
	protected Vector getSectionComponents(PrintContext context) {
		// The list is built on the first call and cached. Later calls return the same Vector even
		// if the table's children change.
		if (rowComponents == null) {
			Iterator itor = table.getChildren().iterator();

			rowComponents = new Vector();
			while (itor.hasNext()) {
				ZComponent component = (ZComponent) itor.next();
				ZCell cc = (ZCell) component.getConstraints();
				if (cc.intersectRows(startRow, endRow))
					rowComponents.add(component);
			}
		}

		return rowComponents;
	}

	@Override
	public ZComponent getComponent() {
		return table;
	}

}
