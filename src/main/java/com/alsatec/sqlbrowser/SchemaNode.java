/*
 * Eagerly builds an alias tree for a schema source when constructed: a root named after the
 * source's connection, one child per table of type "TABLE", and under each table one child per
 * column. Each column node is renamed to its table-qualified name and given the default alias
 * manager's alias for that name.
 */
package com.alsatec.sqlbrowser;

import com.alsatec.designer.ZAliasManager;
import com.alsatec.sqlb.AliasNode;

import java.util.Vector;

public class SchemaNode extends AliasNode {
	private SchemaSource source;

	private void addTables(AliasNode pnode, String catalog, String dbName, String tableType) {
		Vector names = new Vector();
		names = source.getTableNames(catalog, dbName, tableType);
		for (int i = 0; i < names.size(); i++) {
			AliasNode nn = new AliasNode(names.get(i));
			addColumns(nn, catalog, (String) names.get(i));
			pnode.add(nn);
		}

	}

	private void addColumns(AliasNode pnode, String catalog, String tableName) {
		Vector names = source.getColumnNames(tableName);
		for (int i = 0; i < names.size(); i++) {
			AliasNode nn = new AliasNode(names.get(i));
			// The qualified name is built from the table node's string form plus the column, and
			// it serves both as the node's name and as the alias key.
			String qname = pnode + "." + names.get(i); //$NON-NLS-1$
			nn.setName(qname);
			nn.setAlias(ZAliasManager.getDefaultInstance().getAlias(qname));
			pnode.add(nn);
		}

	}

	public SchemaNode(SchemaSource source) {
		super(source.getConnection().getName());
		this.source = source;
		// Passing null for catalog and database name asks the source for tables of type "TABLE"
		// without narrowing by either.
		addTables(this, null, null, "TABLE"); //$NON-NLS-1$

	}
}
