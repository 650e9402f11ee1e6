/*
 * Binds a report document's variables and parameters into a PrintContext before printing. populate
 * stores each variable under its name and hands the context to formulas, dictionaries and group
 * calculators. It then binds each parameter from collectParameters, preferring a caller-supplied
 * value.
 */
package com.alsatec.core.printer;

import com.alsatec.core.ZReportDocument;
import com.alsatec.core.ZVariableManager;
import com.alsatec.data.ZDataDictionary;
import com.alsatec.data.ZFormula;
import com.alsatec.data.ZParameter;
import com.alsatec.data.fun.ZGroupCalc;
import com.alsatec.data.rowset.ZRowsReader;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ContextBinder implements PrinterMarker {

	public static void populate(ZReportDocument doc, PrintContext context, Map userParams) {
		// calc
		ZVariableManager vm = doc.getVariableManager();
		context.setValue("$$vm", vm);
		for (Iterator iter = vm.getNames(); iter.hasNext();) {
			String name = (String) iter.next();
			Object value = vm.getVariable(name);

			context.setValue(name, value);

			// Dictionaries need the context as an ExpressionContext; any other context type fails
			// the cast.
			if (value instanceof ZFormula) {
				((ZFormula) value).setCalculator(context);
			}
			// dictonary
			else if (value instanceof ZDataDictionary) {
				((ZDataDictionary) value).setContext((ExpressionContext) context);
			} else if (value instanceof ZGroupCalc) {
				((ZGroupCalc) value).setDataProvider(context);
			}
		}

		// parameter
		for (Iterator it = collectParameters(doc); it.hasNext();) {

			ZParameter para = (ZParameter) it.next();
			Object value = null;

			if (userParams != null) {
				if ((value = userParams.get(para.getName())) != null) {
					// Only Strings are converted through castValue, and only when type() is not
					// String; on failure the trace is printed and the raw string is kept.
					if (value instanceof String) {
						if (para.type() != String.class) {
							try {
								value = ZParameter.castValue(para.getType1(), (String) value);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}

			// With no user map, no entry or a null entry, the ZParameter itself becomes the value.
			if (value == null) {
				value = para;
			}

			context.setValue(para.getName(), value);
		}
	}

	public static Iterator collectParameters(ZReportDocument doc) {
		ZVariableManager vm = doc.getVariableManager();

		// Keyed by name, so later puts win: a row-reader parameter replaces a document parameter
		// of the same name, and the returned order is the HashMap's.
		Map uniParas = new HashMap();

		// document parameters
		for (Iterator it = vm.getVariables(2); it.hasNext();) {
			ZParameter para = (ZParameter) it.next();
			uniParas.put(para.getName(), para);
		}

		// parameters of the row readers
		for (Iterator iter = vm.getVariables(1); iter.hasNext();) {
			ZRowsReader rowset = (ZRowsReader) iter.next();

			for (Iterator it = rowset.parameters().iterator(); it.hasNext();) {
				ZParameter para = (ZParameter) it.next();
				uniParas.put(para.getName(), para);
			}
		}

		for (Iterator iter = vm.getVariables(64); iter.hasNext();) {
			ZRowsReader rowset = (ZRowsReader) iter.next();
			for (Iterator it = rowset.parameters().iterator(); it.hasNext();) {
				ZParameter para = (ZParameter) it.next();
				uniParas.put(para.getName(), para);
			}
		}
		return uniParas.values().iterator();
	}
}
