package com.alsatec.data;

import bsh.DataItem;

import com.alsatec.core.printer.ExpressionContext;
import com.alsatec.core.xml.ZAutoAccessor;
import com.alsatec.db.SqlTypes;

import org.apache.log4j.Logger;

public class ZParameter extends ZAutoAccessor implements DataItem {
	private static Logger logger = Logger.getLogger("ZParameter");

	static String DATE_FORMAT = "yyyy-MM-dd";

	static ExpressionContext calculator;

	/**
	 * <code>name</code>
	 */
	String name;

	/**
	 * <code>type1</code>
	 */
	String type1;

	String defaultValue;

	/**
	 * 提示
	 */
	String prompt;

	/**
	 * 转换为正确的对象.."
	 * 
	 * @param type
	 * @param value
	 * @return
	 * @throws Exception
	 */
	public static Object castValue(String type, String value) throws Exception {
		// A null value gives null. Text starting with "?" is a formula, e.g. "?1+2" evaluates
		// "1+2". Anything else is converted to the SQL type named by type.
		if(value != null){
			if (value.startsWith("?")) {
				return evaluateFormula(value.substring(1));
			}
	
			return SqlTypes.parseValue(value, SqlTypes.toTypeCode(type));
		}
		else{
			return null;
		}
	}

	
	/**
	 * One static context is created lazily and shared by every parameter.
	 */
	private static Object evaluateFormula(String formula) {
		if (calculator == null) {
			calculator = new ExpressionContext(null);
		}
		return calculator.evaluate(formula);
	}

	public ZParameter() {
	}

	/**
	 * @param name
	 * @param type
	 * @param description
	 * @param defaultValue
	 */
	public ZParameter(String name, String type, String description, String defaultValue) {
		// The description is stored as the prompt.
		this.name = name;
		this.type1 = type;

		this.defaultValue = defaultValue;

		this.prompt = description;

	}

	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}

	transient Object value;

	/**
	 * An explicit value wins over the default, and any failure converting the default gives null.
	 */
	public Object getValue() {
		try {
			return this.value != null ? this.value : defaultValue();
		} catch (Exception e) {
			return null;
		}
	}

	public Class type() {
		return SqlTypes.toJavaClass(type1);
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	/**
	 * @return Returns the type.
	 */
	public String getType1() {
		return type1;
	}

	public Object defaultValue() throws Exception {
		return castValue(type1, defaultValue);
	}

	/**
	 * @param type
	 *            The type to set.
	 */
	public void setType1(String type) {
		this.type1 = type;
	}

	/**
	 * @param name
	 *            The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return Returns the prompt.
	 */
	public String getPrompt() {
		return this.prompt;
	}

	/**
	 * @param desc
	 *            The prompt to set.
	 */
	public void setPrompt(String desc) {
		this.prompt = desc;
	}

	/**
	 * The display text is the name, which is null when unnamed.
	 */
	public String toString() {
		return this.name;
	}
}
