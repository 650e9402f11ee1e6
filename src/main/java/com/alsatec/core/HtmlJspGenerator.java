/*
 * Writes a JSF page to test.jsp under basePath from a report document's components. It emits the
 * page and taglib headers, walks the component tree, and turns ZText components into absolutely
 * positioned input fields and ZLabel components into output text. Positions come from the static
 * offsetX and offsetY, which hold the summed x and y of the current component and its ancestors
 * while it is appended; writeJspFile resets them to zero first. prepareDocument and cleanup run
 * after the write and have empty bodies.
 */
package com.alsatec.core;

import com.alsatec.component.ZComponent;
import com.alsatec.component.ZLabel;

import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

public class HtmlJspGenerator {
	static final String basePath = "D:/jrs_2.1.eval_with_tomcat/webapps/myfaces-examples/";

	/**
	 * Each child's x is added before it is appended and subtracted afterwards, so the value is
	 * back to the parent's after any subtree; e.g. a label at x 5 inside a container at x 10 is
	 * written as left: 15px.
	 */
	static int offsetX = 0;

	static int offsetY = 0;

	/**
	 * Filled on first use through classForName; the identity comparison matches only that exact
	 * class, not subclasses.
	 */
	static Class zTextClass;

	static Class zLabelClass;

	public static void generate(ZReportDocument doc) {
		writeJspFile(doc);
		prepareDocument(doc);
		cleanup(doc);
	}

	private static void cleanup(ZReportDocument doc) {

	}

	private static void appendChildren(ZReportDocument doc, StringBuffer sb) {
		Vector children = doc.getChildren();
		for (Iterator i = children.iterator(); i.hasNext();) {
			ZComponent comp = (ZComponent) i.next();
			offsetX += comp.getX();
			offsetY += comp.getY();
			appendComponent(comp, sb);
			offsetX -= comp.getX();
			offsetY -= comp.getY();
		}
	}

	private static void appendComponent(ZComponent comp, StringBuffer sb) {
		Class cls = comp.getClass();
		if (cls == (zTextClass == null ? (zTextClass = classForName("com.alsatec.component.ZText")) : zTextClass)) {

			// The id is built from the absolute offsets, e.g. number1_15_20 for a field at 15, 20.
			sb.append("<h:inputText id=\"number1_" + offsetX + "_" + offsetY + "\"")
					.append(" style=\"left: " + offsetX + "px; top: " + offsetY + "px;")
					.append("width: " + comp.getWidth() + "px;" + "height:" + comp.getHeight() + "px; position: absolute\"")
					.append(" value=\"#{calcForm.number1}\" maxlength=\"10\" size=\"25\" required=\"true\" >")
					.append("<f:validateLongRange minimum=\"1\" maximum=\"10\" />").append("</h:inputText>");

		} else if (cls == (zLabelClass == null ? (zLabelClass = classForName("com.alsatec.component.ZLabel")) : zLabelClass)) {
			sb.append("<h:outputText")
					.append(" style=\"left: " + offsetX + "px; top: " + offsetY + "px;")
					.append("width: " + comp.getWidth() + "px;" + "height:" + comp.getHeight() + "px; position: absolute\"")
					.append(" value=\"").append(String.valueOf(((ZLabel) comp).getText()).replace("\"", "&quot;")).append("\"").append("/>");
		} else {
			// Components that are neither ZText nor ZLabel emit no markup themselves; only their
			// children are walked, with offsets accumulated as in appendChildren.
			for (int i = 0; i < comp.getChildCount(); i++) {
				ZComponent child = comp.getChild(i);
				offsetX += child.getX();
				offsetY += child.getY();
				appendComponent(child, sb);
				offsetX -= child.getX();
				offsetY -= child.getY();
			}
		}

	}

	private static void prepareDocument(ZReportDocument doc) {

	}

	private static void writeJspFile(ZReportDocument doc) {
		offsetX = 0;
		offsetY = 0;
		StringBuffer sb = new StringBuffer();
		sb
				.append(
						"<%@ page session=\"false\" contentType=\"text/html;charset=gb2312\"")
				.append("%><%@ taglib uri=\"http://java.sun.com/jsf/html\" prefix=\"h\"%>")
				.append("<%@ taglib uri=\"http://java.sun.com/jsf/core\" prefix=\"f\"%>")
				.append("<%@ taglib uri=\"http://myfaces.sourceforge.net/tld/myfaces_ext_0_9.tld\" prefix=\"x\"%>")
				.append("<html><body><f:view>");
		appendChildren(doc, sb);
		sb.append("</f:view></body></html>");

		try {
			// Any existing test.jsp is replaced; I/O failures are rethrown as unchecked
			// exceptions.
			FileWriter writer = new FileWriter(basePath + "test.jsp");
			writer.write(sb.toString());
			writer.close();
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	static Class classForName(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException e) {
			// A missing component class surfaces as NoClassDefFoundError carrying the exception
			// message.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
