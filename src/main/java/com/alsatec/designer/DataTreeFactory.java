/*
 * Builds icon tree nodes that show data readers. createRootNode lists the readers from a
 * configuration under one SQL node. createReaderTreeNode loads one reader's row set and adds a
 * child for each column, labelled with the alias found for the reader name and column. Icons are
 * loaded once in static initialisers and shared by all nodes.
 */
package com.alsatec.designer;

import com.alsatec.core.ZMessages;
import com.alsatec.core.ZUtil;
import com.alsatec.data.rowset.RowsReaderException;
import com.alsatec.data.rowset.ZRowSet;
import com.alsatec.data.rowset.ZRowsReader;

import java.util.Iterator;

import javax.swing.Icon;

public final class DataTreeFactory {

	/**
	 * Icon for the column nodes that createReaderTreeNode adds.
	 */
	final static Icon fieldIcon = (ZUtil.getIcon("/com/alsatec/icons/field.gif"));

	/**
	 * Icon for the SQL group node and for each reader node.
	 */
	final static Icon sqlIcon;

	static {
		ZUtil.getIcon("/com/alsatec/icons/parameter.gif");
		ZUtil.getIcon("/com/alsatec/icons/summary.gif");
		ZUtil.getIcon("/com/alsatec/icons/formula.gif");
		ZUtil.getIcon("/com/alsatec/icons/image.gif");
		sqlIcon = ZUtil.getIcon("/com/alsatec/icons/sql.gif");
		ZUtil.getIcon("/com/alsatec/icons/dict.gif");
		ZUtil.getIcon("/com/alsatec/icons/sys.gif");
		ZUtil.getIcon("/com/alsatec/icons/connection.gif");
		ZUtil.getIcon("/com/alsatec/icons/component.gif");
	}

	public static IconTreeNode createRootNode(
			ZDesignerConfiguration configuration) {

		IconTreeNode rootNode = new IconTreeNode(
				ZMessages.getString("ZDataTreeUtil.16"), null);
		IconTreeNode sqlNode = new IconTreeNode(
				ZMessages.getString("ZDataTreeUtil.17"), sqlIcon);

		// With a null configuration the tree still has the root and an empty SQL node.
		if (configuration != null) {
			Iterator rsIterator = configuration.getReaders().iterator();

			while (rsIterator.hasNext()) {
				ZRowsReader reader = (ZRowsReader) rsIterator.next();

				sqlNode.add(new IconTreeNode(reader, sqlIcon));
			}
		}

		rootNode.add(sqlNode);

		return rootNode;
	}

	public static IconTreeNode createReaderNode(ZRowsReader reader) {

		return new IconTreeNode(reader, sqlIcon);
	}

	public static IconTreeNode createReaderTreeNode(ZRowsReader reader) {

		// A null reader gives null rather than an empty tree.
		if (reader == null) {
			return null;
		}

		IconTreeNode rootNode = new IconTreeNode(
				ZMessages.getString("ZDataTreeUtil.18"), null);

		IconTreeNode rsNode = new IconTreeNode(reader, sqlIcon);

		try {
			// The rows are loaded only to learn the columns; on RowsReaderException the trace is
			// printed and the reader node is returned without column children.
			ZRowSet rowSet = ZRowSet.load(reader, null,
					true);

			for (int j = 0; j < rowSet.getColumnCount(); j++) {
				// The alias key joins the reader name and the column info with a dot; the node
				// keeps the column info itself as its second argument.
				String fieldName = ZAliasManager.getDefaultInstance()
						.getAlias(reader.getName() + "." + rowSet.getColumnInfo(j));

				rsNode.add(new IconTreeNode(fieldName, rowSet.getColumnInfo(j),
						fieldIcon, 1));
			}

		} catch (RowsReaderException e) {
			e.printStackTrace();
		}

		rootNode.add(rsNode);

		return rootNode;
	}

}
