/*
 * Builds DataTreeNode trees for a Swing tree of data sources. buildReaderTree puts one node per
 * configured reader under a readers node. createColumnTree loads one reader's columns and adds a
 * node per column, labelled by its alias and marked FLAG_1. The icons are loaded once, when the
 * class initializes.
 */
package com.alsatec.designer;

import com.alsatec.core.ZMessages;
import com.alsatec.core.ZUtil;
import com.alsatec.data.rows.DataException;
import com.alsatec.data.rows.RowSet;
import com.alsatec.data.rows.ZRowsReader;

import java.util.Iterator;

import javax.swing.Icon;

/**
 * 创建JTree上的数据源
 */
public class DataTreeUtil {
	public static final int FLAG_1 = 1;

	public static final int FLAG_2 = 2;

	public static final int FLAG_4 = 4;

	static final Icon FIELD_ICON = ZUtil.getIcon("/com/alsatec/icons/field.gif");

	static final Icon PARAMETER_ICON = ZUtil.getIcon("/com/alsatec/icons/parameter.gif");

	static final Icon SUMMARY_ICON = ZUtil.getIcon("/com/alsatec/icons/summary.gif");

	static final Icon FORMULA_ICON = ZUtil.getIcon("/com/alsatec/icons/formula.gif");

	static final Icon IMAGE_ICON = ZUtil.getIcon("/com/alsatec/icons/image.gif");

	static final Icon SQL_ICON = ZUtil.getIcon("/com/alsatec/icons/sql.gif");

	static final Icon DICT_ICON = ZUtil.getIcon("/com/alsatec/icons/dict.gif");

	static final Icon SYS_ICON = ZUtil.getIcon("/com/alsatec/icons/sys.gif");

	static final Icon CONNECTION_ICON = ZUtil.getIcon("/com/alsatec/icons/connection.gif");

	static final Icon COMPONENT_ICON = ZUtil.getIcon("/com/alsatec/icons/component.gif");

	public static DataTreeNode buildReaderTree(ZDesignerConfiguration configuration) {
		DataTreeNode root = new DataTreeNode(ZMessages.getString("ZDataTreeUtil.16"), null); //$NON-NLS-1$ //$NON-NLS-2$

		DataTreeNode readersNode = new DataTreeNode(ZMessages.getString("ZDataTreeUtil.17"), SQL_ICON); //$NON-NLS-1$ //$NON-NLS-2$

		// A null configuration still yields the root with an empty readers node.
		if (configuration != null)
			for (Iterator iter = configuration.getReaders().iterator(); iter.hasNext();) {
				ZRowsReader reader = (ZRowsReader) iter.next();
				readersNode.add(new DataTreeNode(reader, SQL_ICON));
			}

		root.add(readersNode);
		return root;
	}

	/**
	 * create reader node, not include column names
	 */
	public static DataTreeNode createReaderNode(ZRowsReader reader) {
		return new DataTreeNode(reader, SQL_ICON);
	}

	/**
	 * create tree node on the reader , then add to root node
	 */
	public static DataTreeNode createColumnTree(ZRowsReader reader) {

		// A null reader gives null, not an empty tree.
		if (reader == null)
			return null;

		DataTreeNode root = new DataTreeNode(ZMessages.getString("ZDataTreeUtil.18"), null); //$NON-NLS-1$ //$NON-NLS-2$

		DataTreeNode readerNode = new DataTreeNode(reader, SQL_ICON);

		try {
			RowSet rs = RowSet.load(reader, null, true);

			for (int i = 0; i < rs.getColumnCount(); i++) {
				// The alias lookup key is the reader name, a dot and the column; for example,
				// reader orders and column id give orders.id.
				String alias = ZAliasManager.getDefaultInstance().getAlias(reader.getName() + "." + rs.getColumn(i));
				readerNode.add(new DataTreeNode(alias, rs.getColumn(i), FIELD_ICON, FLAG_1));
			}

		} catch (DataException e) {
			e.printStackTrace();
		}

		root.add(readerNode);
		return root;
	}

	/**
	 * test if flag has flag bit on. use for the FLAGS
	 */
	static boolean hasFlag(int flags, int flag) {
		// True when any bit of flag is set in flags. With flags 5 (FLAG_1 | FLAG_4), flag 4 gives
		// 5 & 4 = 4, so true, while flag 2 gives 0, so false.
		return (flags & flag) != 0;
	}
}
