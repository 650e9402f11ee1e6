/*
 * Registry of report variables that stores each declared value in one of nine category maps,
 * chosen by its name or type and gated by a bit mask. The manager takes masterMap as its own
 * parent. The first newName or validate call builds a name index of declared names plus dataset
 * column names, and each later declare, replace, undeclare or removeAll rebuilds it so that naming
 * checks stay current.
 */
package com.alsatec.core;

import com.alsatec.component.ZComponent;
import com.alsatec.core.printer.WatermarkHolder;
import com.alsatec.data.ZDataDictionary;
import com.alsatec.data.ZFormula;
import com.alsatec.data.ZParameter;
import com.alsatec.data.fun.ZGroupCalc;
import com.alsatec.data.rowset.ZRowSet;
import com.alsatec.data.rowset.ZRowsReader;
import com.alsatec.data.rs.sql.ZImageReader;

import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZVariableManager extends ZMap implements WatermarkHolder, Validator {
	private static String[] systemVariables = new String[] { "$$company", "$$logo", "$$user", "$$now", "$$today",
			"$$total_page_number", "$$page_index", "$$working_dir" };

	/**
	 * Each bit enables one category in mapFor and uses the same value as the map switch; 1023 sets
	 * every bit from 1 to 512, so all categories are accepted.
	 */
	private int categoryMask = 1023;

	/**
	 * Each map takes the one declared before it as parent, so the chain runs masterMap,
	 * parameterMap, groupCalcMap, formulaMap, imageReaderMap, componentMap, dictionaryMap,
	 * rowsReaderMap, otherMap.
	 */
	private ZMap otherMap = new ZMap();
	private ZMap rowsReaderMap = new ZMap(otherMap);
	private ZMap dictionaryMap = new ZMap(rowsReaderMap);
	private ZMap componentMap = new ZMap(dictionaryMap);
	private ZMap imageReaderMap = new ZMap(componentMap);

	private ZMap formulaMap = new ZMap(imageReaderMap);
	private ZMap groupCalcMap = new ZMap(formulaMap);
	private ZMap parameterMap = new ZMap(groupCalcMap);
	private ZMap masterMap = new ZMap(parameterMap);

	private ZReportDocument document;

	private Vector dataIndex;

	public ZVariableManager(int categoryMask) {
		this.categoryMask = categoryMask;
		this.parent = masterMap;
	}

	/**
	 * The null argument resolves to the ZReportDocument constructor, giving no document and mask
	 * 1023.
	 */
	public ZVariableManager() {
		this(null);
	}

	public ZVariableManager(ZReportDocument doc) {
		this(doc, 1023);
	}

	public ZVariableManager(ZReportDocument doc, int categoryMask) {
		this.document = doc;
		this.categoryMask = categoryMask;
		this.parent = masterMap;
	}

	public Iterator getNames() {
		return keys();
	}

	public Iterator iterator() {
		return getNames();
	}

	public Iterator getNames(int type) {
		ZMap map = map(type);
		if (map == null)
			return null;
		return map.iterator();
	}

	/**
	 * Only the exact single-bit category values select a store; 128, combined masks or any other
	 * value return null.
	 */
	public ZMap map(int type) {
		ZMap p = null;
		switch (type) {
		case 1:
			p = masterMap;
			break;
		case 256:
			p = componentMap;
			break;
		case 4:
			p = groupCalcMap;
			break;
		case 64:
			p = rowsReaderMap;
			break;
		case 16:
			p = imageReaderMap;
			break;
		case 2:
			p = parameterMap;
			break;
		case 32:
			p = dictionaryMap;
			break;
		case 512:
			p = otherMap;
			break;
		case 8:
			p = formulaMap;
			break;
		}
		return p;
	}

	/**
	 * Values whose category is disabled or unrecognised are silently dropped, and the index is
	 * refreshed only if it was already built.
	 */
	public void declareVariable(String name, Object value) {
		ZMap mp = mapFor(name, value);
		if (mp != null) {
			mp.put(name, value);
		}
		if (dataIndex != null)
			fireStateChanged();
	}

	/**
	 * The master-dataset name is checked first, so it wins over any type; later branches test type
	 * and bit together, so a value whose bit is off ends as null. For example, with mask 2 a
	 * ZFormula is not stored.
	 */
	private ZMap mapFor(String name, Object value) {
		ZMap mp = null;

		if (name.equals("$$master_dataset") && ((categoryMask & 1) != 0)) {
			mp = masterMap;
		} else if ((value instanceof ZParameter) && ((categoryMask & 2) != 0)) {
			mp = parameterMap;
		} else if ((value instanceof ZFormula) && (categoryMask & 8) != 0) {
			mp = formulaMap;
		} else if ((value instanceof ZGroupCalc) && (categoryMask & 4) != 0) {
			mp = groupCalcMap;
		} else if ((value instanceof ZImageReader) && ((categoryMask & 0x10) != 0)) {
			mp = imageReaderMap;
		} else if ((value instanceof ZRowsReader) && ((categoryMask & 0x40) != 0)) {
			mp = rowsReaderMap;
		} else if ((value instanceof ZComponent) && ((categoryMask & 0x100) != 0)) {
			mp = componentMap;
		} else if ((value instanceof ZDataDictionary) && ((categoryMask & 0x20) != 0)) {
			mp = dictionaryMap;
		} else if ((value instanceof Marker) && ((categoryMask & 0x200) != 0)) {
			mp = otherMap;
		}
		return mp;
	}

	public boolean replaceVariable(String name, String key, Object value) {
		boolean replaced = masterMap.replace(name, key, value);
		if (dataIndex != null)
			fireStateChanged();
		return replaced;
	}

	public void undeclareVariable(String name) {
		remove(name);
		if (dataIndex != null)
			fireStateChanged();
	}

	/**
	 * Builds the index if needed, then tries name1, name2 and so on; with group1 and group2 taken,
	 * newName("group") returns group3.
	 */
	public String newName(String name) {
		String nameStr = null;
		if (dataIndex == null)
			fireStateChanged();
		for (int i = 1; dataIndex.contains(nameStr = name + i); i++)
			;
		return nameStr;
	}

	public Object getVariable(String name) {
		return get(name);
	}

	public static String[] getSystemVariables() {
		return systemVariables;
	}

	/**
	 * Rejects null or empty values, non-strings, names failing the pattern and names already in
	 * the index, throwing one ReportException with the first message found.
	 */
	public void validate(Object value) throws ReportException {
		String message = null;
		if (value == null || value.equals("")) {
			message = ZMessages.getString("ZVariableManager.3");
		} else if (!(value instanceof String)) {
			message = ZMessages.getString("ZVariableManager.4") + value.getClass().getName();
		} else {
			// One leading dollar, underscore or letter, then letters, digits or underscores:
			// "$total" passes, while "a.b" and "$$now" fail.
			Pattern reg = Pattern.compile("^[\\$_a-zA-Z]{1}[_a-zA-Z0-9]*$");
			Matcher m = reg.matcher((String) value);
			if (!m.find()) {
				message = ZMessages.getString("ZVariableManager.5");
			} else {
				if (dataIndex == null)
					fireStateChanged();

				if (dataIndex.contains(value)) {
					message = ZMessages.getString("ZVariableManager.6") + value + ZMessages.getString("ZVariableManager.7");
				}
			}
		}

		if (message != null)
			throw new ReportException(message);

	}

	// Rebuilds the index of all declared names plus the column names of the master and other datasets.
	private void fireStateChanged() {
		dataIndex = new Vector();

		Iterator i = getNames();
		while (i.hasNext())
			dataIndex.add(i.next());

		ZRowsReader reader = null;

		// Master columns enter as "$" plus the column name, so the stored value must be a
		// ZRowsReader.
		if ((reader = (ZRowsReader) getVariable("$$master_dataset")) != null) {
			String[] columns = ZRowSet.getColumnNames(reader);
			for (int k = 0; k < columns.length; k++)
				dataIndex.add("$" + columns[k]);
		}

		// Each rows reader adds its columns qualified by reader name, so a reader named orders
		// with column id adds orders.id.
		i = getNames(64);
		while (i.hasNext()) {
			reader = (ZRowsReader) getVariable((String) i.next());
			String[] columns = ZRowSet.getColumnNames(reader);
			for (int k = 0; k < columns.length; k++) {
				dataIndex.add(reader.getName() + "." + columns[k]);
			}
		}

	}

	/**
	 * Map-style puts go through the category rules and always return null instead of a previous
	 * value.
	 */
	public Object put(Object key, Object value) {
		declareVariable((String) key, value);
		return null;
	}

	public void removeAll(int type) {
		ZMap mp = map(type);
		if (mp != null)
			mp.clear();
		if (dataIndex != null)
			fireStateChanged();
	}

	public Iterator getVariables(int type) {
		ZMap mp = map(type);
		if (mp == null)
			return null;
		return mp.values();
	}

	public void setDocument(ZReportDocument document) {
		this.document = document;

	}

	public ZReportDocument getDocument() {
		return document;
	}

}
