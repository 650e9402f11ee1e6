/*
 * Declares access to a ZRowsReader, set directly or named by a variable.
 */
package com.alsatec.component;

import com.alsatec.data.rowset.ZRowsReader;

/**
 * 描述: 数据源接口
 */
public interface ReaderSource {
  public ZRowsReader getReader();

  public void setReader(ZRowsReader reader);
  
  public void setReaderVariable(String name);

}
