package com.alsatec.core.xml;

import com.alsatec.core.ZReportDocument;

import org.w3c.dom.Element;

/**
 * persist a report document. Its named components are variables while it is open; they are
 * written once, as children, and declared again after reading.
 */
public class ReportDocumentElement extends BeanElement {

	public Object readObject(Element element, Class clazz) {
		ZReportDocument document = (ZReportDocument) readProperties(element, new ZReportDocument());
		document.onLoad(element);
		return document;
	}

	public void writeTo(Element root, Object value) {
		ZReportDocument document = (ZReportDocument) value;
		document.clearComponentVariables();
		try {
			super.writeTo(root, value);
		} finally {
			document.updateComponentVariables();
		}
	}
}
