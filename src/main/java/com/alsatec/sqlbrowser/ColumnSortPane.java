/*
 * Gives a dual-list column picker that also records a sort direction per chosen column and turns
 * the choice into ORDER BY style entries. The constructor swaps in a SortOrderList as the target
 * list; getValue, isSorted and resetSort each combine the superclass state with that list's
 * direction flags.
 */
package com.alsatec.sqlbrowser;

import com.alsatec.core.ZUtil;
import com.alsatec.swing.DualListPane;
import com.alsatec.swing.SortOrderList;

import java.util.Vector;

class ColumnSortPane extends DualListPane
{

	/**
	 * Field initializers run after the superclass constructor returns, so this cast reads the
	 * target list that super has already set.
	 */
	SortOrderList sorter = (SortOrderList) targetList;

	/**
	 * 构造一个面板
	 * 
	 * @param title
	 * @param description
	 * @param tip
	 */
	ColumnSortPane(String title, String description, String tip)
	{
		super(title, description, tip, null, new SortOrderList(new Object[0]));
		sorter.setDescendingIcon(ZUtil.getIcon("/com/alsatec/icons/desc.gif"));
		sorter.setAscendingIcon(ZUtil.getIcon("/com/alsatec/icons/asc.gif"));

	}

	/**
	 * 返回排序的列名字
	 * 
	 * @return Vector
	 * @throws Exception
	 */
	public Object getValue() throws Exception
	{
		// The vector from super is rewritten in place: each entry is passed through trimBrackets,
		// and entries at descending positions also get " desc " appended.
		Vector sortfields = (Vector) super.getValue();

		for (int i = 0; i < sortfields.size(); i++)
		{
			if (sorter.isDescending(i))
				sortfields.set(i, TablePane.trimBrackets((String) sortfields.get(i)) + " desc ");
			else
				sortfields.set(i, TablePane.trimBrackets((String) sortfields.get(i)));
		}
		return sortfields;
	}

	public boolean isSorted()
	{
		// True when either the superclass reports a sort or any direction flag has been set.
		return super.isSorted() || sorter.hasSortOrder();
	}

	/**
	 * 清空排序
	 */
	public void resetSort()
	{
		super.resetSort();
		sorter.clearSortOrder();
	}
}
