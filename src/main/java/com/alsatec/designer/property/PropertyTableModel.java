/*
 * Table model of property name and value rows for every object the workspace returns, listing only
 * editable properties common to all of them. reload intersects the cached editable descriptors of
 * each target class, sets the row count and notifies PropertyListListeners; getValueAt runs reload
 * first whenever needsRefresh is set. A value cell shows a value only when every object agrees,
 * and writes through applyValue, applyFontAttribute or setBorderSides go to each object in turn.
 * setAccessorSource must be called before any read or write, since all of them fetch wrappers from
 * it.
 */
package com.alsatec.designer.property;

import com.alsatec.core.ZMessages;
import com.alsatec.core.accessor.ZPropertyAccessor;
import com.alsatec.core.accessor.ZPropertyAccessorWrapper;
import com.alsatec.core.accessor.ZPropertyDescriptor;
import com.alsatec.core.view.ZBorder;
import com.alsatec.core.view.ZPlainBorder;
import com.alsatec.designer.App;

import java.awt.Color;
import java.awt.Font;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class PropertyTableModel extends DefaultTableModel {

  /**
   * Editable descriptors per target class, shared by all instances and filled lazily by the
   * descriptor lookups; entries are never removed.
   */
  static Map descriptorCache = new HashMap();//<Class,Vector<ZPropertyDescriptor>>

  private Vector wrappers;

  private Vector/*<Object>*/rowBuffer = new Vector();

  private Vector/*<ZPropertyDescriptor>*/descriptors = new Vector();

  /**
   * Starts true so the first getValueAt call loads the descriptors.
   */
  private boolean needsRefresh = true;

  private DocumentWorkspace accessorSource;

  Vector/*<PropertyListListener>*/listeners = new Vector();

  PropertyTableModel() {
    super(new Object[] { ZMessages.getString("ZPropertyTableModel.0"), ZMessages.getString("ZPropertyTableModel.1") }, 0);
    wrappers = new Vector();
  }

  public boolean isCellEditable(int row, int column) {
    if (column == 0)
      return false;
    else
      return super.isCellEditable(row, column);
  }

  /**
   * Returns null past the end of the descriptor list instead of throwing.
   */
  public Class getRowType(int row) {
    if (row >= descriptors.size())
      return null;
    ZPropertyDescriptor dscpt = getDescriptor(row);
    return dscpt.getPropertyType();
  }

  public Object valueAt(int row, int column) {
    return getValueAt(row, column);
  }

  public void setNeedsRefresh(boolean b) {
    needsRefresh = b;
  }

  /**
   * The value is converted once per wrapper and written with the descriptor's type; an exception
   * from any wrapper stops the loop and propagates, leaving earlier wrappers already changed.
   */
  public void applyValue(Object value, int row, int column) throws Exception {
    if (column == 0)
      return;

    ZPropertyDescriptor dscr = getDescriptor(row);
    Object[] wrapperArray = accessorSource.getWrappers();
    String propertyName = dscr.getPropertyName();
    int count = wrapperArray.length;
    for (int j = 0; j < count; j++) {
      ZPropertyAccessorWrapper wrapper = (ZPropertyAccessorWrapper) wrapperArray[j];
      wrapper.setValue(propertyName, convertValue(value, dscr.getPropertyType()), dscr.getPropertyType());
    }
  }

  /**
   * A value row shows a value only if all wrappers agree: values 5, 5, 5 give 5, while 5, 6 or 5,
   * null give null. An exception from a getter counts as null, and column 0 returns the localized
   * property name instead.
   */
  public Object getValueAt(int row, int column) {
    if (needsRefresh) {
      reload();
      needsRefresh = false;
    }
    if (row >= descriptors.size())
      return null;

    Object attempt = null;
    Object result = null;
    ZPropertyDescriptor dscr = getDescriptor(row);
    String propertyName = dscr.getPropertyName();
    if (column == 0)
      return App.localize(propertyName);

    Object[] wrapperArray = accessorSource.getWrappers();
    int count = wrapperArray.length;
    for (int j = 0; j < count; j++) {
      ZPropertyAccessorWrapper wrapper = (ZPropertyAccessorWrapper) wrapperArray[j];
      attempt = null;
      try {
        attempt = wrapper.getValue(propertyName, dscr.getPropertyType());
      } catch (Exception e) {
      }

      if (j == 0) {
        result = attempt;
      } else {
        if (result != null) {
          if (!result.equals(attempt))
            return null;
        } else {// result==null
          if (attempt == null) {
            return null;
          }
        }
      }
    }
    return result;
  }

  /**
   * Reads only the first wrapper and returns null when the workspace gives null or an empty array.
   */
  public Object readValue(String propertyName, Class type) {
    Object[] wrapperArray = accessorSource.getWrappers();
    if (wrapperArray != null && wrapperArray.length > 0) {
      ZPropertyAccessorWrapper wrapper = (ZPropertyAccessorWrapper) wrapperArray[0];
      return wrapper.getValue(propertyName, type);
    } else
      return null;
  }

  /**
   * The parameter is a row index into the descriptor list.
   */
  public ZPropertyDescriptor getDescriptor(int column) {
    return (ZPropertyDescriptor) descriptors.get(column);
  }

  /**
   * Keeps only descriptors present in every wrapper's list: lists [a,b,c] and [b,c,d] leave rows b
   * and c. retainAll compares with equals, so objects of one class, sharing one cached vector,
   * keep all their entries. No wrappers leave an empty table.
   */
  public void reload() {
    descriptors.clear();
    Object[] wrapperArray = accessorSource.getWrappers();
    int count = wrapperArray.length;

    for (int j = 0; j < count; j++) {
      ZPropertyAccessor wrapper = (ZPropertyAccessor) wrapperArray[j];
      Vector descriptorsx = getEditableDescriptors(wrapper);

      if (j == 0)
        descriptors.addAll(descriptorsx);
      else
        descriptors.retainAll(descriptorsx);
    }
    // Listeners receive the model's own descriptors vector.
    notifyListeners(descriptors);
    this.setRowCount(descriptors.size());
  }

  void notifyListeners(Vector/*<ZPropertyDescriptor>*/descriptors) {
    for (Enumeration it = listeners.elements(); it.hasMoreElements();)
      ((PropertyListListener) it.nextElement()).onPropertiesChanged(descriptors);
  }

  void addListener(PropertyListListener l) {
    this.listeners.add(l);
  }

  /**
   * Only primitive types are converted, and only from a String: for int, "12" becomes Integer 12.
   * Non-primitive types, other primitives, and values that fail to parse or are not Strings pass
   * through unchanged.
   */
  private Object convertValue(Object value, Class type) throws Exception {
    if (!type.isPrimitive())
      return value;
    try {
      if (type == Integer.TYPE)
        return Integer.valueOf((String) value);
      if (type == Float.TYPE)
        return Float.valueOf((String) value);
      if (type == Boolean.TYPE)
        return Boolean.valueOf((String) value);
      if (type == Double.TYPE)
        return Double.valueOf((String) value);
    } catch (Exception e) {
      return value;
    }
    return value;
  }

  public void setAccessorSource(DocumentWorkspace s) {
    this.accessorSource = s;
  }

  /**
   * Throws IllegalArgumentException for anything that is not a ZPropertyAccessorWrapper; otherwise
   * returns the cached vector itself, built on first request for that target class.
   */
  public static Vector/*<ZPropertyDescriptor>*/getEditableDescriptors(Object wrapper) {
    if (!(wrapper instanceof ZPropertyAccessorWrapper)) {
      throw new IllegalArgumentException(ZMessages.getString("ZPropertyTableModel.2") + wrapper.getClass().getName() + ZMessages.getString("ZPropertyTableModel.3")); //$NON-NLS-3$
    }
    ZPropertyAccessorWrapper w = (ZPropertyAccessorWrapper) wrapper;
    Vector/*<ZPropertyDescriptor>*/result = (Vector) descriptorCache.get(w.getTargetClass());
    if (result == null) {
      result = new Vector();
      ZPropertyDescriptor[] descriptors = w.getRegistrableProperties();
      for (int i = 0; i < descriptors.length; i++) {
        ZPropertyDescriptor d = descriptors[i];
        if (d.isEditable()) {
          result.add(d);
        }
      }
      descriptorCache.put(w.getTargetClass(), result);
    }
    return result;
  }

  /**
   * Same checks, lookup and caching as getEditableDescriptors, returning the same cached vector.
   */
  public static Vector/*<ZPropertyDescriptor>*/getEditableDescriptorsCopy(Object wrapper) {
    if (!(wrapper instanceof ZPropertyAccessorWrapper)) {
      throw new IllegalArgumentException(ZMessages.getString("ZPropertyTableModel.2") + wrapper.getClass().getName() + ZMessages.getString("ZPropertyTableModel.3")); //$NON-NLS-3$
    }
    ZPropertyAccessorWrapper w = (ZPropertyAccessorWrapper) wrapper;

    Vector/*<ZPropertyDescriptor>*/result = (Vector) descriptorCache.get(w.getTargetClass());
    if (result == null) {
      result = new Vector();
      ZPropertyDescriptor[] descriptors = w.getRegistrableProperties();
      for (int i = 0; i < descriptors.length; i++) {
        ZPropertyDescriptor d = (ZPropertyDescriptor) descriptors[i];
        if (d.isEditable()) {
          result.add(d);
        }
      }
      descriptorCache.put(w.getTargetClass(), result);
    }
    return result;
  }

  public boolean hasProperty(String propertyName) {
    for (int i = 0; i < this.getRowCount(); i++) {
      ZPropertyDescriptor desc = (ZPropertyDescriptor) descriptors.get(i);
      if (desc.getPropertyName().equals(propertyName))
        return true;
    }
    return false;
  }

  /**
   * For each wrapper, reads its current Font and writes a new one with one attribute changed:
   * "Font" sets the family from a String, "Font.Bold" and "Font.Italic" set or clear that style
   * bit from a Boolean, "Font.Size" sets the size from an Integer. With style BOLD|ITALIC and Bold
   * false, style becomes ITALIC. Names are matched with ==, so callers must pass interned strings
   * such as literals.
   */
  public void applyFontAttribute(Object value, String propertyName) {

    Object[] wrapperArray = accessorSource.getWrappers();

    int count = wrapperArray.length;
    for (int j = 0; j < count; j++) {
      ZPropertyAccessorWrapper wrapper = (ZPropertyAccessorWrapper) wrapperArray[j];
      // The Font class is loaded once and kept in the static fontClass field.
      Font f = (Font) wrapper.getValue("Font", fontClass != null ? fontClass : (fontClass = loadClass("java.awt.Font")));//$NON-NLS-1$
      Font f1 = null;
      if (propertyName == "Font") {//$NON-NLS-1$
        f1 = new Font((String) value, f.getStyle(), f.getSize());
      } else if (propertyName == "Font.Bold") {//$NON-NLS-1$
        int style = f.getStyle();
        Boolean bold = (Boolean) value;
        style = bold.booleanValue() ? style | Font.BOLD : style & (~Font.BOLD);
        f1 = new Font(f.getFontName(), style, f.getSize());
      } else if (propertyName == "Font.Italic") {//$NON-NLS-1$
        int style = f.getStyle();
        Boolean bold = (Boolean) value;
        style = bold.booleanValue() ? style | Font.ITALIC : style & (~Font.ITALIC);
        f1 = new Font(f.getFontName(), style, f.getSize());
      } else if (propertyName == "Font.Size") {//$NON-NLS-1$
        f1 = new Font(f.getFontName(), f.getStyle(), ((Integer) value).intValue());
      }
      wrapper.setValue("Font", f1, fontClass != null ? fontClass : (fontClass = loadClass("java.awt.Font")));//$NON-NLS-1$
    }
  }

  static Class fontClass, borderClass;

  /**
   * Each wrapper keeps its own border colour and size; only the side bits are added.
   */
  public void setBorderSides(int sides) {
    Object[] wrapperArray = accessorSource.getWrappers();

    int count = wrapperArray.length;
    for (int j = 0; j < count; j++) {
      ZPropertyAccessorWrapper wrapper = (ZPropertyAccessorWrapper) wrapperArray[j];
      ZBorder b = (ZBorder) wrapper.getValue("Border", borderClass != null ? borderClass : (borderClass = loadClass("com.alsatec.core.view.ZBorder")));//$NON-NLS-1$
      wrapper.setValue("Border", withBorderSides(b, sides), borderClass != null ? borderClass : (borderClass = loadClass("com.alsatec.core.view.ZBorder")));//$NON-NLS-1$
    }
  }

  // 设置边框
  protected ZPlainBorder withBorderSides(ZBorder border, int borderSides) {
    // Zero sides removes the border. An existing ZPlainBorder keeps its colour and size and gains
    // the new sides by OR, so a non-zero call never clears a side: sides 1 plus 4 give 5. Any
    // other border is replaced by a black border of size 1.
    if (borderSides == 0)
      return null;

    if (border != null && border instanceof ZPlainBorder) {
      ZPlainBorder b = (ZPlainBorder) border;
      return new ZPlainBorder(b.getColor(), b.getSize(), b.getBorders() | borderSides);
    } else {
      return new ZPlainBorder(Color.BLACK, 1, borderSides);
    }
  }

  /**
   * Turns a missing class into NoClassDefFoundError, an unchecked error, so callers need no catch.
   */
  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
