package com.alsatec.designer.data;

import com.alsatec.data.rs.bean.ZBeanReader;
import com.alsatec.data.resultset.csv.ZCsvReader;
import com.alsatec.data.resultset.sql.ZSqlReader;
import com.alsatec.data.rs.table.ZTableReader;
import com.alsatec.designer.data.reader.BeanReaderHandler;
import com.alsatec.designer.data.reader.TableReaderHandler;
import com.alsatec.designer.data.sql.SqlReaderHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps reader type names to their factories. The static block registers the four built-in types.
 */
public class RowSetHelper {

	static Map handlers;
	static {
		register(ZSqlReader.TYPE, new SqlReaderHandler());
		register(ZCsvReader.TYPE, new CsvReaderHandler());
		register(ZBeanReader.TYPE, new BeanReaderHandler());
		register(ZTableReader.TYPE, new TableReaderHandler());
	}

	public static void register(final String name,
			final RowsReaderFactory handler) {

		if (handlers == null) {
			handlers = new HashMap();

		}

		// Registering an existing name replaces the earlier handler.
		handlers.put(name, handler);

	}

	public static String[] getTypeNames() {
		if (handlers == null) {
			return new String[0];
		}
		// Names come out in HashMap order, which is not fixed.
		return (String[]) handlers.keySet().toArray(new String[0]);
	}

	public static RowsReaderFactory getHandler(String type) {
		if (handlers == null) {
			return null;
		}
		// Returns null for an unregistered type.
		return (RowsReaderFactory) handlers.get(type);
	}

}
