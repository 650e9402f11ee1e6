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
    public InputStream getInputStream(int pageNum, int rows);

    /**
     * 批量加载字符输入流
     * 
     * @param pageNum
     * @param rows
     * @return
     */
    public Reader getReader(int pageNum, int rows);

}
