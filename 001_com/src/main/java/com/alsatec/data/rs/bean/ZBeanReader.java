/*
 * Adapts a ZBeanDataset, created by reflection from a configured class name, to the row-reader
 * protocol. readStart creates the dataset, passes this reader to its loadData as provider, and
 * builds MetaData from its columns; readRow yields one Row per dataset row, and readEnd reports
 * the count. readStart must come first, because it sets the dataset, cursor and parent provider
 * that the other calls use. getValue answers from the properties text first, then from the parent
 * provider.
 */
package com.alsatec.data.rs.bean;

import com.alsatec.component.ZComponentConstants;
import com.alsatec.core.ZDataProvider;
import com.alsatec.core.ZMessages;
import com.alsatec.core.accessor.ZPropertyDescriptor;
import com.alsatec.data.ZDataException;
import com.alsatec.data.rows.ColumnMeta;
import com.alsatec.data.rows.DataException;
import com.alsatec.data.rows.MetaData;
import com.alsatec.data.rows.Row;
import com.alsatec.data.rows.ZAbstractRowsReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.Logger;

public class ZBeanReader extends ZAbstractRowsReader implements ZDataProvider {

	private static Logger logger = Logger.getLogger("ZBeanRowsReader");//$NON-NLS-1$

	public static final String TYPE = ZMessages.getString("ZBeanReader.01"); //$NON-NLS-1$

	/**
	 * Fully qualified name of a ZBeanDataset implementation; newInstance needs it to have a public
	 * no-argument constructor.
	 */
	String beanClass;
	/**
	 * Text in java.util.Properties format, such as "k=v" lines, parsed on the first lookup by
	 * getValue.
	 */
	String properties;

	ZBeanDataset dataset;

	ZDataProvider parentProvider;

	int currentRow = 0;

	/**
	 * Parsed form of properties, cached by getValue; null means it is not yet parsed.
	 */
	Properties props;

	public ZBeanReader() {

	}

	public ZBeanReader(String name, String desc, String beanClass, String pros) {
		this.name = name;
		this.description = desc;
		this.beanClass = beanClass;
		this.properties = pros;
	}

	public String getBeanClass() {
		return beanClass;
	}

	public void setBeanClass(String beanClass) {
		this.beanClass = beanClass;
	}

	public String getType() {
		return TYPE;
	}

	public ZPropertyDescriptor[] getRegistrableProperties() {
		return new ZPropertyDescriptor[] {
				new ZPropertyDescriptor("Name", stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass), //$NON-NLS-1$
				new ZPropertyDescriptor("Description", stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass), //$NON-NLS-1$
				new ZPropertyDescriptor("BeanClass", stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass), //$NON-NLS-1$
				ZComponentConstants._SUB_READER,
				new ZPropertyDescriptor("Properties", stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass) //$NON-NLS-1$
		};
	}

	public MetaData readStart(MetaData data, ZDataProvider pro)
			throws DataException {
		currentRow = 0;
		try {
			dataset = (ZBeanDataset) Class.forName(beanClass).newInstance();
			// The provider and a cleared cache must be in place before loadData, because the
			// dataset may call getValue on this reader while it loads.
			this.parentProvider = pro;
			props = null;
			dataset.loadData(this);
			int cnum = dataset.getColumnCount();
			// The DataException thrown here is caught below and wrapped again.
			if (cnum <= 0) {
				throw new DataException(ZMessages
						.getString("ZBeanReader.0") //$NON-NLS-1$
						+ beanClass + ZMessages.getString("ZBeanReader.1")); //$NON-NLS-1$
			}

			ColumnMeta[] columns = new ColumnMeta[cnum];
			Class[] classes = new Class[cnum];
			String[] ncs = new String[cnum];

			for (int i = 0; i < cnum; i++) {
				classes[i] = dataset.getColumnClass(i);
				ncs[i] = dataset.getColumnName(i);
				columns[i] = new ColumnMeta(ncs[i], classes[i]);

			}
			return new MetaData(columns);
		} catch (Exception e) {
			e.printStackTrace();
			throw new DataException(ZMessages
					.getString("ZBeanReader.2") + beanClass //$NON-NLS-1$
					+ ZMessages.getString("ZBeanReader.3"), e); //$NON-NLS-1$
		}
	}

	public Row readRow(MetaData metaData) throws DataException {
		try {
			// With 3 rows, successive calls return rows 0, 1 and 2, then Row.NONE.
			if (dataset.getRowCount() == currentRow) {
				return Row.NONE;
			}

			// The width comes from the metadata argument, so the caller must pass the MetaData
			// returned by readStart.
			Object[] values = new Object[metaData.getColumnCount()];
			for (int i = 0; i < values.length; i++) {
				values[i] = dataset.getValueAt(currentRow, i);
			}
			// The cursor advances only after every value is read, so if getValueAt fails it stays
			// on the same row.
			currentRow++;
			return new Row(values);
		} catch (Exception e) {
			e.printStackTrace();
			throw new DataException(
					ZMessages.getString("ZBeanReader.4") //$NON-NLS-1$
							+ beanClass
							+ ZMessages.getString("ZBeanReader.5"), e); //$NON-NLS-1$
		}
	}

	/**
	 * Reports the dataset's total row count, not how many rows were read; returns -1 if the
	 * dataset throws ZDataException.
	 */
	public int readEnd() throws DataException {
		try {
			return dataset.getRowCount();
		} catch (ZDataException e) {
			e.printStackTrace();
		}
		return -1;
	}

	public String toString() {
		return getName();
	}

	/**
	 * Copies configuration only; the clone has no dataset or cursor until its own readStart runs.
	 */
	public Object clone() {
		ZBeanReader reader = new ZBeanReader();

		reader.beanClass = this.beanClass;
		reader.name = this.name + "_copy"; //$NON-NLS-1$
		reader.description = this.description;
		reader.properties = this.properties;

		return reader;
	}

	public void copy(ZBeanReader reader) {
		reader.name = name;
		reader.description = description;
		reader.beanClass = beanClass;
		reader.properties = properties;
	}

	/**
	 * With properties "a=1", getValue("a") returns "1", while getValue("b") goes to the parent
	 * provider, or returns null when there is none.
	 */
	public Object getValue(String key) {
		String ret = null;
		if (properties != null) {
			if (props == null) {
				props = new Properties();
				ByteArrayInputStream bais = new ByteArrayInputStream(
						properties.getBytes());
				try {
					props.load(bais);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			ret = props.getProperty(key);
		}

		if (ret == null && parentProvider != null) {
			return parentProvider.getValue(key);
		}

		return ret;
	}

	public String getProperties() {
		return properties;
	}

	public void setProperties(String properties) {
		this.properties = properties;
	}

	public void setValue(String key, Object value) {

	}

	public static void main(String[] args) {

	}

	static Class stringClass;

	/* synthetic */static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
