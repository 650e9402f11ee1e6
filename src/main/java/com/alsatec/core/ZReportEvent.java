package com.alsatec.core;

/**
 * Event carrying a report document, its data provider and the current page index.
 *
 */
public class ZReportEvent {
	
	ZReportDocument document ;
	ZDataProvider    dataProvider;
	/**
	 * Stays 0 until setPageIndex is called, because the constructor does not set it.
	 */
	int pageIndex ;
	
	/**
	 * Both arguments are stored exactly as given, including null.
	 */
	public ZReportEvent(ZReportDocument document, ZDataProvider dataProvider)
	{
		this.document = document;
		this.dataProvider = dataProvider;
	}
	
	
	/**
	 * @return Returns the dataProvider.
	 */
	public ZDataProvider getDataProvider() {
		return dataProvider;
	}
	/**
	 * @return Returns the document.
	 */
	public ZReportDocument getDocument() {
		return document;
	}
	
	
	
	/**
	 * @return Returns the pageIndex.
	 */
	public int getPageIndex() {
		return pageIndex;
	}
	
	/**
	 * @param pageIndex The pageIndex to set.
	 */
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
}
