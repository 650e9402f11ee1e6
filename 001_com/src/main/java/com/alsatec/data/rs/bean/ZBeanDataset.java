/*
 * Contract for a pluggable source of tabular data: loadData fills it, then column metadata and
 * cell values are read by zero-based index.
 */
package com.alsatec.data.rs.bean;

import com.alsatec.core.ZDataProvider;
import com.alsatec.data.ZDataException;

/** 
 * A dataset to generate MetaData and rows.
 * 
 */
public interface ZBeanDataset {
	public void loadData(ZDataProvider pro) throws ZDataException;

	public String getSupportedProperties();

	public int getColumnCount() throws ZDataException;

	public String getColumnName(int index) throws ZDataException;

	public Class getColumnClass(int index) throws ZDataException;

	public int getRowCount() throws ZDataException;

	/**
	 * Arguments are row index, then column index.
	 */
	public Object getValueAt(int index, int index1) throws ZDataException;
}
