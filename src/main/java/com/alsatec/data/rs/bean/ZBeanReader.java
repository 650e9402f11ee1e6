/*
 * Reads rows from a ZBeanDataset created by class name, and also serves as the ZDataProvider
 * handed to that dataset. It answers lookups from its interpolated Properties text before falling
 * back to the caller's provider. readStart creates and loads the dataset when needed, resets
 * rowIndex and builds the column headers. readRow returns one row per call until rowIndex reaches
 * the dataset's row count, and readEnd reports that count.
 */
package com.alsatec.data.rs.bean;

import com.alsatec.component.ZComponentConstants;
import com.alsatec.core.ZDataProvider;
import com.alsatec.core.ZMessages;
import com.alsatec.core.accessor.ZPropertyDescriptor;
import com.alsatec.core.printer.ExpressionContext;
import com.alsatec.data.ZDataException;
import com.alsatec.data.rowset.ColumnInfo;
import com.alsatec.data.rowset.ColumnSet;
import com.alsatec.data.rowset.Row;
import com.alsatec.data.rowset.RowsReaderException;
import com.alsatec.data.rowset.ZAbstractRowsReader;

import java.io.IOException;
import java.io.StringReader;
import java.util.Properties;

import org.apache.log4j.Logger;

public class ZBeanReader extends ZAbstractRowsReader implements ZDataProvider {

	public static final String TYPE;

	static {
		Logger.getLogger("ZBeanRowsReader");

		// The type name is a localized string looked up from ZMessages.
		TYPE = ZMessages.getString("ZBeanReader.01"); //$NON-NLS-1$
	}

	String beanClass;

	/**
	 * Raw text in Properties format; it may contain ${...} placeholders, which are expanded into
	 * propertiesSource.
	 */
	String properties;

	// 加载参数时候的properties源码
	String propertiesSource;

	ZBeanDataset dataset;

	ZDataProvider provider;

	// 读取的row index
	int rowIndex = 0;

	/**
	 * Parsed lazily from propertiesSource by the first getValue call, and reset to null whenever
	 * readStart reloads the dataset.
	 */
	Properties loadedProperties;

	public ZBeanReader() {

	}

	public ZBeanReader(String name, String description, String beanClass, String properties) {
		this.name = name;
		this.description = description;
		this.beanClass = beanClass;
		this.properties = properties;
	}

	public String getBeanClass() {
		return beanClass;
	}

	public void setBeanClass(String clazz) {
		this.beanClass = clazz;
	}

	public String getType() {
		return TYPE;
	}

	static Class stringClass;

	public ZPropertyDescriptor[] getRegistrableProperties() {
		return new ZPropertyDescriptor[] {
				new ZPropertyDescriptor("Name", stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass), //$NON-NLS-1$ //$NON-NLS-2$
				new ZPropertyDescriptor("Description", stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass), //$NON-NLS-1$ //$NON-NLS-2$
				new ZPropertyDescriptor("BeanClass", stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass), //$NON-NLS-1$ //$NON-NLS-2$
				ZComponentConstants.READER_OPTION_PROPERTY,
				new ZPropertyDescriptor("Properties", stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass) }; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * 返回表格结构的头
	 */
	public ColumnSet readStart(ColumnSet columnSet, ZDataProvider provider) throws RowsReaderException {
		rowIndex = 0;
		try {
			// Reloads when the provider is the global ExpressionContext, no dataset exists yet,
			// the provider changed since the last load, or the dataset is not cacheable. Otherwise
			// the cached dataset is reused and only rowIndex is reset.
			if (provider == ExpressionContext.getInstance() || dataset == null || provider != this.provider || !dataset.isCacheable()) {
				// The bean class needs an accessible no-argument constructor; any failure here is
				// wrapped by the catch below.
				dataset = (ZBeanDataset) Class.forName(beanClass).newInstance();
				this.provider = provider;
				// Null properties give null, and text without "${" is used unchanged. Otherwise
				// the text is interpolated by the provider, cast to ExpressionContext, or by the
				// global instance when the provider is null; a provider of another type throws
				// here.
				propertiesSource = this.properties != null ? this.properties.indexOf("${") > -1 ? this.provider != null ? (String) ((ExpressionContext) this.provider)
						.interpolate(this.properties) : (String) ExpressionContext.getInstance().interpolate(this.properties) : this.properties : null;
				// Cleared so that getValue parses the new text rather than the previous one.
				loadedProperties = null;

				// Passes this rather than provider, so the dataset's lookups go through getValue
				// and see the loaded properties first.
				this.dataset.loadData(this);
			}

			int colCount = dataset.getColumnCount();

			// A dataset with zero or negative columns is rejected.
			if (colCount <= 0) {
				throw new RowsReaderException(ZMessages.getString("ZBeanReader.0") + beanClass + //$NON-NLS-1$
						ZMessages.getString("ZBeanReader.1")); //$NON-NLS-1$
			}

			ColumnInfo[] infos = new ColumnInfo[colCount];
			Class[] types = new Class[colCount];
			String titles[] = new String[colCount];
			for (int i = 0; i < colCount; i++) {
				types[i] = dataset.getColumnClass(i);

				titles[i] = dataset.getColumnName(i);
				infos[i] = new ColumnInfo(titles[i], types[i]);
			}
			return new ColumnSet(infos);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RowsReaderException(ZMessages.getString("ZBeanReader.2") + //$NON-NLS-1$
					beanClass + ZMessages.getString("ZBeanReader.3"), e); //$NON-NLS-1$
		}
	}

	/**
	 * 一行一行的读取
	 */
	public Row readRow(ColumnSet columnSet) throws RowsReaderException {

		try {

			// 获取数据行
			if (dataset.getRowCount() == rowIndex) {
				// 数据读取完
				return Row.EMPTY;
			}

			// The row width comes from the column set passed in; values are fetched for positions
			// 0 to width-1 of the current row.
			Object value[] = new Object[columnSet.getColumnCount()];

			for (int i = 0; i < value.length; i++) {
				value[i] = dataset.getValueAt(rowIndex, i);
			}
			rowIndex++;
			return new Row(value);

		} catch (Exception e) {
			e.printStackTrace();

			throw new RowsReaderException(ZMessages.getString("ZBeanReader.4") + //$NON-NLS-1$
					beanClass + ZMessages.getString("ZBeanReader.5"), e); //$NON-NLS-1$
		}

	}

	/**
	 * 读取结束，最多有多少行
	 */
	public int readEnd() throws RowsReaderException {
		try {
			return dataset.getRowCount();
		} catch (ZDataException e) {
			e.printStackTrace();
			// -1 signals that the row count could not be read.
			return -1;
		}
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return getName();
	}

	/**
	 * @see java.lang.Object#clone()
	 */
	public Object clone() {
		// Only configuration is copied; the clone has no dataset, provider or parsed properties
		// until its own readStart.
		ZBeanReader clone = new ZBeanReader();
		clone.beanClass = this.beanClass;
		clone.name = this.name + "_copy"; //$NON-NLS-1$
		clone.description = this.description;
		clone.properties = this.properties;
		return clone;
	}

	/**
	 * @param clone
	 */
	public void copy(ZBeanReader clone) {
		clone.name = this.name;
		clone.description = this.description;
		clone.beanClass = this.beanClass;
		clone.properties = properties;
	}

	/**
	 * 按关键字获取值，通过Properties的方式实现
	 */
	public Object getValue(String key) {
		String value = null;

		// Lookup order is the interpolated properties first, then the provider. For example, with
		// properties "a=1", key "a" gives "1", while key "b" goes to provider.getValue("b").
		if (this.propertiesSource != null) {
			if (this.loadedProperties == null) {
				this.loadedProperties = new Properties();
				StringReader is = new StringReader(this.propertiesSource);
				try {
					this.loadedProperties.load(is);
				} catch (IOException error) {
					// After a load error, the partly filled Properties object is kept and is not
					// parsed again.
					error.printStackTrace();
				}
			}
			value = this.loadedProperties.getProperty(key);
		}

		if (value == null && this.provider != null) {
			return this.provider.getValue(key);
		}
		return value;
	}

	public String getProperties() {
		return properties;
	}

	public void setProperties(String properties) {
		this.properties = properties;
	}

	/**
	 * 设置属性的值
	 * 
	 * @param key
	 * @param value
	 */
	public void setValue(String key, Object value) {
		// Values are forwarded to the provider only; they are never written into loadedProperties.
		if (this.provider == null) {
			// do nothing
		} else {
			this.provider.setValue(key, value);
		}
	}

	public static void main(String[] args) {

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
