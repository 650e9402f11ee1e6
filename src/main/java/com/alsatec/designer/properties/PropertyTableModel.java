/*
 * Two-column table model (label, value) whose rows are the property descriptors shared by all
 * peers of a ReportPanel. reload intersects each peer's editable descriptors, and those are cached
 * per target class in a static map. Column 1 shows a value only when every peer agrees, and a
 * write sets the converted value on every peer. setFontProperty and setBorderSides build a new
 * Font or ZPlainBorder from each peer's current one and write it back.
 */
package com.alsatec.designer.properties;

import com.alsatec.core.ZMessages;
import com.alsatec.core.accessor.ZPropertyAccessor;
import com.alsatec.core.accessor.ZPropertyAccessorWrapper;
import com.alsatec.core.accessor.ZPropertyDescriptor;
import com.alsatec.core.view.ZBorder;
import com.alsatec.core.view.ZPlainBorder;
import com.alsatec.designer.App;
import com.alsatec.designer.ReportPanel;

import java.awt.Color;
import java.awt.Font;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public final class PropertyTableModel extends DefaultTableModel {

	/**
	 * Static and shared by all instances, keyed by the wrapper's target class, with no removal.
	 * reload copies from these vectors and never changes them.
	 */
	static Map cache = new HashMap();

	private Vector properties = new Vector();
	/**
	 * True until the first getValueAt, which loads the rows lazily.
	 */
	private boolean loaded = true;

	private ReportPanel source;

	Vector items = new Vector();
	/**
	 * Loaded on first use through loadClass and then reused.
	 */
	static Class borderClass;
	static Class fontClass;
	// second column is value
	PropertyTableModel() {
		super(new Object[]{ZMessages.getString("ZPropertyTableModel.0"),
						   ZMessages.getString("ZPropertyTableModel.1")}, 0);
	}

	/**
	 * The label column is never editable; the value column defers to DefaultTableModel.
	 */
	public final boolean isCellEditable(final int row, final int column) {
		boolean result = false;
		if (column != 0) {
			result = super.isCellEditable(row, column);
		}
		return result;
	}

	/**
	 * 取得row行属性的类型
	 * @param row 属性行
	 */
	public final Class getRowType(int row) {
		// Rows past the loaded properties give null rather than throwing.
		if (row >= this.properties.size()) {
			return null;
		}
		return ((ZPropertyDescriptor) this.properties.get(row)).getPropertyType();
	}

	/**
	 * 取得row行指定列的属性值或名称
	 */
	public final Object getValueAt(int row, int column) {
		if (this.loaded) {
			this.reload();
			this.loaded = false;
		}
		if (row >= this.properties.size()) {
			return null;
		}

		ZPropertyDescriptor descriptor = (ZPropertyDescriptor) this.properties.get(row);
		String propertyName = descriptor.getPropertyName();
		Object value;
		if (column == 0) {
			value = App.getPropertyLabel(propertyName);
		} else {
			value = null;
			// Example: peer values "A","A" give "A"; "A","B" give null; "A",null give null;
			// null,"A" stay null. An exception while reading a peer counts as a null value.
			Object[] peers = this.source.getPeers();

			for (int i = 0; i < peers.length; ++i) {
				Object peerValue = null;
				ZPropertyAccessorWrapper wrapper = (ZPropertyAccessorWrapper) peers[i];

				try {
					peerValue = wrapper.getValue(propertyName, descriptor.getPropertyType());
				} catch (Exception e) {
				}

				if (i == 0) {
					value = peerValue;
				} else if (value != null) {
					if (!value.equals(peerValue)) {
						// stop at first diff
						value = null;
						break;
					}
				} else if (peerValue == null) {
					break;
				}
			}
		}

		return value;
	}

	/**
	 * 取得props中定义的属性的值
	 */
	public final Object readValue(String prop, Class type) {
		Object[] peers;
		// Reads from the first peer only; null when there are no peers.
		if ((peers = this.source.getPeers()) != null && peers.length > 0) {
			ZPropertyAccessorWrapper wrapper = (ZPropertyAccessorWrapper) peers[0];

			return wrapper.getValue(prop, type);
		}
		return null;
	}

	public final ZPropertyDescriptor getDescriptor(final int row) {
		return (ZPropertyDescriptor) this.properties.get(row);
	}

	/**
	 * 修改行row列col的值
	 */
	public final void writeValue(final Object value, final int row, final int col) throws Exception {
		if (col == 0) {
			return;
		}

		final ZPropertyDescriptor descriptor = (ZPropertyDescriptor) this.properties.get(row);
		final Object[] peers = this.source.getPeers();

		// Each peer gets the same converted value. An exception stops the loop, so earlier peers
		// keep the new value and later ones are not written.
		for (int i = 0; i < peers.length; ++i) {
			((ZPropertyAccessorWrapper) peers[i]).setValue(descriptor.getPropertyName(),
					convertValue(value, descriptor.getPropertyType()), descriptor.getPropertyType());
		}

	}

	/**
	 * 重新加载属性的定义
	 */
	public final void reload() {
		// Rows are the intersection of the peers' descriptors, matched with equals. Peers with
		// {Font, Border} and {Font, Text} give {Font}; no peers give no rows.
		this.properties.clear();
		final Object[] peers = this.source.getPeers();
		for (int i = 0; i < peers.length; ++i) {
			Vector vec = collectDescriptors((ZPropertyAccessor) peers[i]);

			if (i == 0) {
				this.properties.addAll(vec);
			} else {
				this.properties.retainAll(vec);
			}
		}
		refreshRows(this.properties);
		// Cell values come from getValueAt, not the model's data vector; the row count only sizes
		// the table.
		this.setRowCount(this.properties.size());
	}

	private void refreshRows(Vector vec) {

		for (Object item : items) {

		}

	}
	/**
	 * 根据值的类型，将值转换成对应的类型
	 */
	private static Object convertValue(Object value, Class type) throws Exception {
		// Only primitive types are converted, from a String. For example "12" with int becomes
		// Integer 12, while "abc" throws NumberFormatException and is returned unchanged, as is a
		// non-String value. Primitives other than int, float, boolean and double pass through.
		if (!type.isPrimitive()) {
			return value;
		}
		try {
			if (type == Integer.TYPE) {
				return Integer.valueOf((String) value);

			} else if (type == Float.TYPE) {
				return Float.valueOf((String) value);

			} else if (type == Boolean.TYPE) {
				return Boolean.valueOf((String) value);

			} else if (type == Double.TYPE) {
				return Double.valueOf((String) value);
			}
		} catch (final Exception e) {
			return value;
		}
		return value;
	}

	/**
	 * 设置数据源
	 * @param source
	 */
	public final void setSource(ReportPanel source) {
		this.source = source;
	}

	/**
	 * 所有属性定义
	 */
	private static Vector collectDescriptors(Object accessor) {
		// Every peer must be a ZPropertyAccessorWrapper; otherwise the message names the offending
		// class.
		if (!(accessor instanceof ZPropertyAccessorWrapper)) {
			throw new IllegalArgumentException(ZMessages.getString("ZPropertyTableModel.2")
					+ accessor.getClass().getName() + ZMessages.getString("ZPropertyTableModel.3"));
		} else {
			ZPropertyAccessorWrapper wrapper = (ZPropertyAccessorWrapper) accessor;
			Vector descriptors;
			if ((descriptors = (Vector) cache.get(wrapper.getTargetClass())) == null) {
				descriptors = new Vector();
				ZPropertyDescriptor[] registrable = wrapper.getRegistrableProperties();

				for (int i = 0; i < registrable.length; ++i) {
					ZPropertyDescriptor descriptor;
					// Only editable descriptors become rows.
					if ((descriptor = registrable[i]).isEditable()) {
						descriptors.add(descriptor);
					}
				}

				cache.put(wrapper.getTargetClass(), descriptors);
			}
			return descriptors;
		}
	}

	/**
	 * 判断属性prop是否被定义
	 */
	public final boolean hasProperty(String prop) {
		boolean found = false;
		// Bounded by getRowCount, which equals the number of properties after reload; before any
		// reload it is 0, so the result is false.
		for (int i = 0; i < this.getRowCount(); ++i) {
			ZPropertyDescriptor descriptor;
			String name = (descriptor = (ZPropertyDescriptor) this.properties.get(i)).getPropertyName();
			if (name.equals(prop)) {
				found = true;
				break;
			}
		}

		return found;
	}

	public final void setFontProperty(Object value, String propName) {
		Object[] peers = this.source.getPeers();

		for (int i = 0; i < peers.length; ++i) {
			ZPropertyAccessorWrapper wrapper = (ZPropertyAccessorWrapper) peers[i];
			Font currentFont = (Font) wrapper.getValue("Font", fontClass==null?(fontClass= loadClass("java.awt.Font")):fontClass);

			Object newFont = null;
			// Names are compared by reference (==), which matches string literals because Java
			// interns them.
			if (propName == "Font") {
				newFont = new Font((String) value, currentFont.getStyle(), currentFont.getSize());
			} else {
				Font font;
				if (propName == "Font.Bold") {
					int style = currentFont.getStyle();
					if ((Boolean) value) {
						// Bit 1 is Font.BOLD and bit 2 is Font.ITALIC; &= -2 clears bit 1. For
						// example, italic (2) with bold set becomes 3.
						style |= 1;
					} else {
						style &= -2;
					}

					font = new Font(currentFont.getFontName(), style, currentFont.getSize());
					newFont = font;
				} else if (propName == "Font.Italic") {
					int style = currentFont.getStyle();
					if ((Boolean) value) {
						style |= 2;
					} else {
						style &= -3;
					}

					font = new Font(currentFont.getFontName(), style, currentFont.getSize());
					newFont = font;
				} else if (propName == "Font.Size") {
					// A "Font.Size" value must be an Integer, since it is unboxed here.
					font = new Font(currentFont.getFontName(), currentFont.getStyle(), (Integer) value);
					newFont = font;
				}
			}

			wrapper.setValue("Font", newFont, fontClass==null?(fontClass= loadClass("java.awt.Font")):fontClass);
		}

	}

	public final void setBorderSides(int sides) {
		Object[] peers = this.source.getPeers();

		for (int i = 0; i < peers.length; ++i) {
			ZPropertyAccessorWrapper wrapper = (ZPropertyAccessorWrapper) peers[i];
			ZBorder border = (ZBorder) wrapper.getValue("Border",  borderClass==null?(borderClass= loadClass("com.alsatec.core.view.ZBorder")):borderClass);
			ZPlainBorder newBorder = withBorderSides(border, sides);
			wrapper.setValue("Border", newBorder, borderClass==null?(borderClass= loadClass("com.alsatec.core.view.ZBorder")):borderClass);

		}

	}

	/**
	 * sides 0 returns null, which removes the border. An existing plain border keeps its color and
	 * size, and sides are only added: existing sides 1 plus sides 4 give 5. Any other border, or
	 * none, becomes a 1-wide black border with exactly the given sides.
	 */
	private static ZPlainBorder withBorderSides(ZBorder border, int sides) {
		if (sides == 0) {
			return null;
		} else {
			ZPlainBorder result;
			if (border != null && border instanceof ZPlainBorder) {
				ZPlainBorder plain = (ZPlainBorder) border;
				result = new ZPlainBorder(plain.getColor(), plain.getSize(), plain.getBorders() | sides);
			} else {
				result = new ZPlainBorder(Color.BLACK, 1, sides);
			}

			return result;
		}
	}
	
	/**
	 * A missing class becomes an unchecked NoClassDefFoundError, so callers need no try block.
	 */
	private static Class loadClass(String name){
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
}
