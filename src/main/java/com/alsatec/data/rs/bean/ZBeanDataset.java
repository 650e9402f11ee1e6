package com.alsatec.data.rs.bean;

import com.alsatec.core.ZDataProvider;
import com.alsatec.data.ZDataException;

/**
 * 基于bean的数据源
 * 
 */
public interface ZBeanDataset {

	/**
	 * 加载bean的数据
	 * 
	 * @param provider
	 */
	public void loadData(ZDataProvider provider) throws ZDataException;

	/**
	 * 返回Bean的属性，该set方法必须要接受String类型的属性
	 * 
	 * @return
	 */
	public String getSupportedProperties();

	/**
	 * 返回数据集中字段的统计
	 * 
	 * @return
	 */
	public int getColumnCount() throws ZDataException;

	/**
	 * 返回数据集中字段的名称
	 * 
	 * @return
	 */
	public String getColumnName(int column) throws ZDataException;

	/**
	 * 返回字段的类型
	 * 
	 * @param column
	 * @return
	 */
	public Class getColumnClass(int column) throws ZDataException;

	/**
	 * 数据集中的行数
	 * 
	 * @return
	 */
	public int getRowCount() throws ZDataException;

	/**
	 * 返回数据源中指针的值
	 * 
	 * @param rowIndex
	 * @param columnIndex
	 * @return
	 * @throws ZDataException
	 */
	public Object getValueAt(int rowIndex, int columnIndex) throws ZDataException;

	/**
	 * 是否可以缓存
	 * 
	 * @return
	 */
	public boolean isCacheable();
}
