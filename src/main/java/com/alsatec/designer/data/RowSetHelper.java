/*
 * Keeps a static registry that maps reader type names to the ReaderEditor that creates and edits
 * readers of that type. The static initializer registers four built-in editors. register adds to
 * or replaces entries, and getTypeNames and getHandler read from the registry.
 */
package com.alsatec.designer.data;

import com.alsatec.data.rs.bean.ZBeanReader;
import com.alsatec.data.report.csv.ZCsvReader;
import com.alsatec.data.rs.sql.ZSqlReader;
import com.alsatec.data.rs.table.ZTableReader;
import com.alsatec.designer.data.dialogs.SqlReaderEditor;
import com.alsatec.designer.data.readereditors.BeanReaderEditor;
import com.alsatec.designer.data.readereditors.TableReaderEditor;

import java.util.HashMap;
import java.util.Map;

public class RowSetHelper {

	/**
	 * Created lazily by register; the getters treat null as an empty registry.
	 */
	static Map handlers;
	static {
		register(ZSqlReader.TYPE, new SqlReaderEditor());
		register(ZCsvReader.TYPE, new CsvSourceDialogs());
		register(ZBeanReader.TYPE, new BeanReaderEditor());
		register(ZTableReader.TYPE, new TableReaderEditor());
	}

	/**
	 * Registering an existing type name replaces its earlier handler.
	 */
	public static void register(final String name,
			final ReaderEditor handler) {

		if (handlers == null) {
			handlers = new HashMap();

		}

		handlers.put(name, handler);

	}

	public static String[] getTypeNames() {
		if (handlers == null) {
			return new String[0];
		}
		// The names follow HashMap iteration order, not registration order.
		return (String[]) handlers.keySet().toArray(new String[0]);
	}

	public static ReaderEditor getHandler(String type) {
		if (handlers == null) {
			return null;
		}
		// Returns null for a type with no registered handler.
		return (ReaderEditor) handlers.get(type);
	}

}
