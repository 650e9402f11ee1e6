/*
 * Pivots the rows of a source reader into a cross table: each distinct row-field value becomes an
 * output row, each distinct column-field value becomes an output column, and each cell holds the
 * groupCalc result for that pair. readStart does all the work up front: it loads the source,
 * groups it, and builds crossMap and the rowKeys array. readRow then walks rowKeys with cursor,
 * producing one output row per call, and readEnd returns the number of rows. readStart must run
 * before readRow or readEnd, because both depend on the state it builds.
 */
package com.alsatec.data.report.cross;

import com.alsatec.component.ZComponentConstants;
import com.alsatec.core.ZDataProvider;
import com.alsatec.core.accessor.ZPropertyDescriptor;
import com.alsatec.data.fun.ZGroupCalc;
import com.alsatec.data.fun.ZGroupCount;
import com.alsatec.data.rowset.ColumnInfo;
import com.alsatec.data.rowset.ColumnSet;
import com.alsatec.data.rowset.Row;
import com.alsatec.data.rowset.RowsReaderException;
import com.alsatec.data.rowset.ZAbstractRowsReader;
import com.alsatec.data.rowset.ZRowSet;
import com.alsatec.data.rowset.ZRowsReader;

import java.util.HashMap;
import java.util.Map;

/**
 * 交叉数据集读取器 <br>
 * 
 */
public class ZCrossReader extends ZAbstractRowsReader {

	public static final String TYPE = "交叉数据源"; //$NON-NLS-1$

	/**
	 * Shared sentinel stored in place of a null row or column value as a crossMap key; readStart
	 * stores under it and readRow looks up with it, so both sides must use this same object.
	 */
	static Object nullKey = new Object();

	/**
	 * 交叉转换数据源
	 */
	ZRowsReader sourceReader;

	// 纵轴的字段名称
	private String rowField;

	// 横轴的字段名称
	private String columnField;

	// 汇总值的计算方法
	private ZGroupCalc groupCalc;

	// 决定产生的行是否维持原始的行的顺字
	private boolean keepOrder = false;

	// 临时保存的纵轴的行键值
	private Object rowKeys[];

	// 读取光标
	private int cursor;

	/**
	 * 交叉转换的数据采用HashMap形式
	 */
	private HashMap crossMap;

	public ZCrossReader(String name, String description, ZRowsReader sourceReader, String rowField, String columnField,
			ZGroupCalc groupCalc) {
		this.name = name;
		this.description = description;
		this.sourceReader = sourceReader;
		this.rowField = rowField;
		this.columnField = columnField;
		this.groupCalc = groupCalc;
	}

	public ZCrossReader(ZRowsReader sourceReader, String rowField, String columnField, ZGroupCalc groupCalc) {
		this.sourceReader = sourceReader;
		this.rowField = rowField;
		this.columnField = columnField;
		this.groupCalc = groupCalc;
	}

	public ZCrossReader() {

	}

	/**
	 * 获取交叉转换前的原始数据
	 * 
	 * @return
	 */
	private ZRowSet fetchRowSet(ZDataProvider dataProvider) throws RowsReaderException {

		ZRowSet originRowSet = null;
		// 加载数据源
		if (sourceReader != null) {
			originRowSet = ZRowSet.load(sourceReader, dataProvider, false);
		} else {
			throw new RowsReaderException("交叉数据源缺少数据源."); //$NON-NLS-1$
		}
		return originRowSet;
	}

	public ZRowsReader getReader() {
		return sourceReader;
	}

	public void setReader(ZRowsReader reader) {
		this.sourceReader = reader;
	}

	/**
	 * 返回 keepOrder。
	 * 
	 * @return boolean
	 */
	public boolean isKeepOrder() {
		return keepOrder;
	}

	/**
	 * 设置 keepOrder。
	 * 
	 * @param keepOrder
	 *            要设置的 keepOrder。
	 */
	public void setKeepOrder(boolean keepOrder) {
		this.keepOrder = keepOrder;
	}

	/**
	 * 读取交叉转换表格数据的表头
	 * 
	 * @return
	 */
	public ColumnSet readStart(ColumnSet columnSet, ZDataProvider dataProvider) throws RowsReaderException {
		// The source is loaded again on every readStart, so each call reflects the source's
		// current data.
		ZRowSet rowSet = fetchRowSet(dataProvider);

		if (rowSet == null) {
			throw new RowsReaderException("交叉数据源的数据为空,可能目标的数据源连不上."); //$NON-NLS-1$
		}
		// 行字段的列号
		int rowIndex = -1;

		// 列字段的列号
		int columnIndex = -1;
		// Both field names must resolve to columns; otherwise the method throws before touching
		// crossMap, rowKeys or cursor, which keep whatever a previous call left there.
		if ((rowIndex = rowSet.indexOfColumn(rowField)) == -1) {
			throw new RowsReaderException("交叉数据源的目标数据中不存在指定的行字段 [" + rowField + "]."); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if ((columnIndex = rowSet.indexOfColumn(columnField)) == -1) {
			throw new RowsReaderException("交叉数据源的目标数据中不存在指定的列字段 [" + columnField + "]."); //$NON-NLS-1$ //$NON-NLS-2$
		}

		// 开始转成交叉数据集
		// 行,列,值方式
		ZRowSet groupedRowSet = rowSet.groupBy(new int[] { rowIndex, columnIndex }, new ZGroupCalc[] { groupCalc });

		// 生成交叉集
		int groupedRowCount = groupedRowSet.getRowCount();

		// 对交叉数据生成索引顺序表，处理行字段的值null，行记录号->处理成hashmap
		crossMap = new HashMap();
		// Builds rowKey -> (columnKey -> value) from the grouped rows, whose columns are row
		// value, column value and calculated value. For example, grouped rows (A,x,1), (A,y,2),
		// (B,x,3) give {A:{x:1,y:2}, B:{x:3}}.
		for (int i = 0; i < groupedRowCount; i++) {
			Object rowKey = groupedRowSet.getValue(i, 0);
			if (rowKey == null) {
				rowKey = nullKey;
			}
			// The inner map is created the first time a row key is seen; later rows with the same
			// key add to it.
			Map crossDates = (Map) crossMap.get(rowKey);
			if (crossDates == null) {
				crossDates = new HashMap();
				crossMap.put(rowKey, crossDates);
			}

			Object colName = groupedRowSet.getValue(i, 1);
			if (colName == null) {
				colName = nullKey;
			}
			// If the same row/column pair appeared twice, the later value would replace the
			// earlier one.
			crossDates.put(colName, groupedRowSet.getValue(i, 2));
		}

		// 求取横轴标题
		ZRowSet rowSetTitles = rowSet.groupAndCalc(new int[] { columnIndex }, new ZGroupCalc[] {}, false);
		// One output column per distinct column-field value, plus column 0 for the row key, hence
		// the array size of columnCount + 1.
		int columnCount = rowSetTitles.getRowCount();

		// 新的列集
		ColumnInfo columns[] = new ColumnInfo[columnCount + 1];
		// Column 0 reuses the title and type of the row field.
		columns[0] = new ColumnInfo(rowSet.getColumnTitle(rowIndex), rowSet.getColumnInfo(rowIndex).getType());

		Class columnType;
		// A count result is always an integer, whatever the source column type.
		if (groupCalc instanceof ZGroupCount) {
			// 计数的时候，数据类型为整型
			columnType = integerClass == null ? integerClass = loadClass("java.lang.Integer") : integerClass; //$NON-NLS-1$
		} else {
			columnType = rowSet.getColumnInfo(columnIndex).getType();
		}
		for (int i = 1; i <= columnCount; i++) {
			// Headers are the column-field values cast to String, so a non-String value there
			// throws ClassCastException. readRow later uses these header names as keys into the
			// inner maps.
			columns[i] = new ColumnInfo((String) rowSetTitles.getValue(i - 1, 0), columnType);
		}

		// 纵向行号按照原始顺序排列的时候，需要保存原始的行顺序
		ZRowSet rowSetKeys = rowSet.groupAndCalc(new int[] { rowIndex }, new ZGroupCalc[] {}, keepOrder);
		rowKeys = new Object[rowSetKeys.getRowCount()];
		for (int i = 0; i < rowKeys.length; i++) {
			// rowKeys keeps the raw values, including null; readRow converts null to nullKey only
			// for the map lookup.
			rowKeys[i] = rowSetKeys.getValue(i, 0);
		}

		// 准备读取指针
		cursor = 0;
		return new ColumnSet(columns);
	}

	public String getType() {
		return TYPE;
	}

	/**
	 * 读取交叉转换的数据记录
	 * 
	 * @return
	 */
	public Row readRow(ColumnSet columnSet) throws RowsReaderException {

		// 没有记录,读取结束
		if (rowKeys.length == cursor) {
			// Once cursor equals rowKeys.length, every row key has been emitted and Row.EMPTY
			// marks the end.
			return Row.EMPTY;
		}

		// The width comes from the column set passed in, which is expected to be the one readStart
		// returned.
		Object[] rowData = new Object[columnSet.getColumnCount()];
		Object key = rowKeys[cursor];

		Map crossDates = (Map) crossMap.get(key == null ? nullKey : key);
		if (crossDates != null) {
			rowData[0] = key;

			for (int i = 1; i < rowData.length; i++) {
				Object columnName;
				// A header that is null, or is "" and not itself a key, is looked up under
				// nullKey, where readStart stored null column values. Continuing the example, row
				// B gives [B, 3, null] for headers x and y.
				if ((columnName = columnSet.getColumnName(i)) == null
						|| ("".equals(columnName) && !crossDates.containsKey(columnName))) {
					columnName = nullKey;
				}
				rowData[i] = crossDates.get(columnName);
			}
		} // 没有交叉数据时输出空行
		// The cursor advances even when a key has no data, so the loop still ends after
		// rowKeys.length calls.
		cursor++;
		return new Row(rowData);

	}

	/**
	 * 读取结束,返回总行数
	 */
	public int readEnd() throws RowsReaderException {
		// The number of output rows, equal to the number of distinct row-field values found by
		// readStart.
		return rowKeys.length;
	}

	/**
	 * Class objects cached lazily in static fields and shared by all instances; loadClass fills
	 * each one on first use.
	 */
	static Class integerClass;
	static Class stringClass;
	static Class groupCalcClass;

	/**
	 * 模板module的配置
	 * 
	 * @return
	 */
	public ZPropertyDescriptor[] getRegistrableProperties() {
		// Properties exposed for configuration: name, description, source reader, row field,
		// column field, and an object-edited group calculation.
		return new ZPropertyDescriptor[] { ZComponentConstants.NAME_PROPERTY,
				new ZPropertyDescriptor("Description", stringClass == null ? stringClass = loadClass("java.lang.String")
						: stringClass),
				ZComponentConstants.READER_PROPERTY,
				new ZPropertyDescriptor("RowField", stringClass == null ? stringClass = loadClass("java.lang.String") :
						stringClass),
				new ZPropertyDescriptor("ColumnField", stringClass == null ? stringClass = loadClass("java.lang.String") :
						stringClass),
				new ZPropertyDescriptor("GroupCalc", groupCalcClass == null ? groupCalcClass = loadClass("com.alsatec.data.fun.ZGroupCalc")
						: groupCalcClass, ZPropertyDescriptor.EDITOR_FLAG | ZPropertyDescriptor.OBJECT_FLAG) };
	}

	/**
	 * 返回 columnField。
	 * 
	 * @return String
	 */
	public String getColumnField() {
		return columnField;
	}

	/**
	 * 设置 columnField。
	 * 
	 * @param columnField
	 *            要设置的 columnField。
	 */
	public void setColumnField(String columnField) {
		this.columnField = columnField;
	}

	/**
	 * 返回 rowField。
	 * 
	 * @return String
	 */
	public String getRowField() {
		return rowField;
	}

	/**
	 * 设置 rowField。
	 * 
	 * @param rowField
	 *            要设置的 rowField。
	 */
	public void setRowField(String rowField) {
		this.rowField = rowField;
	}

	/**
	 * 返回 groupCalc。
	 * 
	 * @return ZGroupCalc
	 */
	public ZGroupCalc getGroupCalc() {
		return groupCalc;
	}

	/**
	 * 设置 groupCalc。
	 * 
	 * @param groupCalc
	 *            要设置的 groupCalc。
	 */
	public void setGroupCalc(ZGroupCalc groupCalc) {
		this.groupCalc = groupCalc;
	}

	/**
	 * @see java.lang.Object#clone()
	 */
	public Object clone() {
		// The source reader is cloned, but groupCalc is shared by reference; the clone's name gets
		// a "_copy" suffix.
		ZCrossReader clone = new ZCrossReader();
		clone.name = this.name + "_copy"; //$NON-NLS-1$
		clone.description = this.description;
		clone.sourceReader = (ZRowsReader) this.sourceReader.clone();
		clone.rowField = this.rowField;
		clone.columnField = this.columnField;
		clone.groupCalc = this.groupCalc;
		return clone;
	}

	/**
	 * @param clone
	 */
	public void copy(ZCrossReader clone) {
		// Unlike clone, this keeps the same name and writes into an existing instance.
		clone.name = this.name;
		clone.description = this.description;
		clone.sourceReader = (ZRowsReader) this.sourceReader.clone();
		clone.rowField = this.rowField;
		clone.columnField = this.columnField;
		clone.groupCalc = this.groupCalc;
	}

	/**
	 * A missing class becomes a NoClassDefFoundError, so callers need no checked-exception
	 * handling.
	 */
	static Class loadClass(String clazz) {
		try {
			return Class.forName(clazz);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
