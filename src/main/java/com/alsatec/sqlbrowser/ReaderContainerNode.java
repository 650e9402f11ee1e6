/*
 * Tree node that groups one child per data set proxy in the holder, labelled by a localized
 * message. Each child lists its reader's columns lazily: nothing is read until the tree first asks
 * for its child count. Then a RowSet is loaded from the reader and one node is added per column,
 * carrying the qualified name reader.column and that name's alias from the default alias manager.
 */
package com.alsatec.sqlbrowser;

import com.alsatec.core.DataSetProxyHolder;
import com.alsatec.core.ZMessages;
import com.alsatec.data.rows.DataException;
import com.alsatec.data.rows.RowSet;
import com.alsatec.data.rows.ZRowsReader;
import com.alsatec.designer.ZAliasManager;

public class ReaderContainerNode extends SqlTreeNode {
	
	public ReaderContainerNode(DataSetProxyHolder proxies) {
		super(ZMessages.getString("ZReaderContainerNode.0")); //$NON-NLS-1$

		for (int i = 0; i < proxies.getDataSetProxyCount(); i++) {
			addReaderNode(this, proxies.getDataSetProxy(i));
		}
	}

	private void addReaderNode(SqlTreeNode pnode, ZRowsReader reader) {
		pnode.add(new ReaderFieldNode(this, reader));

	}

	static class ReaderFieldNode extends SqlTreeNode {
		boolean loaded;
		private ZRowsReader reader;
		private final ReaderContainerNode owner;

		ReaderFieldNode(ReaderContainerNode owner, ZRowsReader reader) {
			super(reader.getName());
			this.owner = owner;
			loaded = false;
			this.reader = reader;
		}

		public int getChildCount() {
			// Loading happens on the first child count query, so readers are not opened until the
			// node is expanded or inspected.
			if (!loaded)
				loadFields();
			return super.getChildCount();
		}

		private void loadFields() {
			// The flag is set before loading, so a failed load is not retried; any column nodes
			// added before a DataException remain.
			loaded = true;
			try {
				RowSet rs = RowSet.load(reader, null, true);
				int cc = rs.getColumnCount();
				for (int i = 0; i < cc; i++) {
					SqlTreeNode nn = new SqlTreeNode(rs.getColumnName(i));
					// For a reader named "sales" and column "id" this gives "sales.id", the key
					// used for the alias lookup.
					String qname = reader.getName() + "." + rs.getColumnName(i); //$NON-NLS-1$
					nn.setQualifiedName(qname);
					nn.setAlias(ZAliasManager.getDefaultInstance().getAlias(qname));
					add(nn);
				}
			} catch (DataException e) {
			}

		}
	}
}
