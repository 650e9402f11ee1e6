package com.alsatec.data.rowset;

import java.io.InputStream;
import java.io.Reader;

/**
 * 表格式的数据源定义
 * 
 */
public interface RowsSource
{
    /**
     * 批量加载的输入流
     * 
     * @return
     */
    public InputStream openStream(int row, int column);

    /**
     * 批量加载字符输入流
     * 
     * @param row
     * @param column
     * @return
     */
    public Reader openReader(int row, int column);

}
