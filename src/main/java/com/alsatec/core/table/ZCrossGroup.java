/*
 * Describes one cross-tab grouping: the field to group by, an ordering mode, and a list of values
 * kept as comma-separated text. Any type other than ASC or DESC counts as custom. The text comes
 * from setStringValue, or getStringValue builds it once from the constructor's values array.
 * getValues parses that text again on every call with parseCSV, converting each element through
 * SqlTypes.parseValue with the current type. As a Comparator it orders objects naturally, reverses
 * the order for DESC, and in custom mode ranks them by their position in the value list, which is
 * cached in indexCache.
 */
package com.alsatec.core.table;

import com.alsatec.component.ZComponentConstants;
import com.alsatec.core.accessor.ZPropertyAccessor;
import com.alsatec.core.accessor.ZPropertyDescriptor;
import com.alsatec.db.SqlTypes;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class ZCrossGroup implements ZPropertyAccessor, Comparator {

    /**
     * 正序
     */
    public static int ASC = -700;

    /**
     * 反序
     */
    public static int DESC = -701;

    /**
     * 自定义
     */
    public static int CUSTOM = -702;

    /**
     * Comma-separated value text; getValues and compare read only this, not the values array.
     */
    String stringValue;
    int type = ASC;
    private Object[] values;
    private String groupBy;
    /**
     * Maps each listed value to its index; compare builds it through cacheValues when null, and
     * setStringValue does not clear it, so a new list needs a fresh cacheValues call.
     */
    Map indexCache;

    /**
     * 构造函数.
     */
    public ZCrossGroup(String groupBy, int type, Object[] values) {
        this.groupBy = groupBy;
        this.type = type;
        this.values = values;
    }

    public ZCrossGroup(String groupBy) {
        this.groupBy = groupBy;
    }

    /**
     * 构造函数.
     */
    public ZCrossGroup(int type) {
        this.type = type;
    }

    /**
     * 构造函数.
     */
    public ZCrossGroup() {
    }

    /**
     * Order is ignored. Returns false when otherValues is null, when no string value is stored, or when
     * the lengths differ.
     */
    public boolean equalSet(Object[] otherValues) {
        if (otherValues == null) {
            return false;
        }
        Object[] ownValues;
        // Values are parsed from stringValue, so "1,2" against {2,1} is true once parseValue
        // yields matching objects; equal lengths plus containment both ways ignore order.
        if ((ownValues = getValues()) != null && ownValues.length == otherValues.length) {
            return Arrays.asList(otherValues).containsAll(Arrays.asList(ownValues))
                    && Arrays.asList(ownValues).containsAll(Arrays.asList(otherValues));
        }

        return false;
    }

    public String getStringValue() {
        // Built once from the constructor's values, then returned unchanged until setStringValue
        // replaces it.
        if (stringValue == null && values != null) {
            stringValue = joinValues();
        }
        return stringValue;
    }

    private String joinValues() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < values.length; i++) {

            // A separator goes before every element after the first, including null ones, so {a,
            // null, b} becomes "a,,b", and parseCSV reads the empty slot back as null.
            if (i > 0) {
                sb.append(",");
            }

            if (values[i] == null) {
                continue;
            }

            // A formatting failure prints the stack trace and leaves that slot empty.
            try {
                sb.append(SqlTypes.formatValue(values[i], type));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        return sb.toString();
    }

    /**
     * Splits on commas, trims unquoted elements, and treats a doubled quote inside quotes as one
     * quote: "'it''s', 5" gives the parsed forms of it's and 5; parse failures add null.
     */
    public Vector parseCSV(String csv) {
        Vector vec = new Vector();
        for (int i = 0; i < csv.length(); i++) {
            //ignore white spaces
            for (int j = i; j < csv.length(); j++) {
                if (csv.charAt(j) != ' ') {
                    i = j;
                    break;
                }
            }

            // If only spaces remain, i stays on a space and the last branch parses an empty
            // trimmed string.
            if (i < csv.length()) {
                //String values
                if (csv.charAt(i) == '\'') {
                    StringBuffer temp = new StringBuffer();
                    for (int j = i + 1; j < csv.length(); j++) {

                        // A quote followed by another quote is an escaped quote; j++ skips the
                        // second one. An element whose closing quote never comes adds nothing.
                        if (csv.charAt(j) == '\'') {
                            if ((j + 1) == csv.length()
                                    || csv.charAt(j + 1) != '\'') {
                                try {
                                    vec.add(SqlTypes.parseValue(temp.toString(),
                                            type));
                                } catch (SQLException e) {
                                    vec.add(null);
                                }

                                i = j;
                                break;
                            } else {
                                temp.append('\'');
                                j++;
                            }
                        } else {
                            temp.append(csv.charAt(j));
                        }
                    }
                    // find beginning of next element
                    int coma = csv.indexOf(',', i);
                    if (coma == -1) {
                        coma = csv.length();
                    }
                    i = coma;
                } else if (csv.charAt(i) == ',') {
                    // An empty element, such as a leading comma or ",,", becomes null.
                    vec.add(null);
                } else {
                    //find next coma 
                    int coma = csv.indexOf(',', i);
                    if (coma == -1) {
                        coma = csv.length();
                    }
                    String val = csv.substring(i, coma).trim();
                    try {
                        vec.add(SqlTypes.parseValue(val, type));
                    } catch (SQLException e) {
                        vec.add(null);
                    }

                    i = coma;
                }
            }
        }
        // A trailing comma adds a last null: "a," gives [a, null] and "," gives [null, null].
        if (csv.length() > 0 && csv.charAt(csv.length() - 1) == ',') {
            vec.add(null);
        }
        return vec;
    }

    public String getGroupBy() {
        return groupBy;
    }

    public Object[] getValues() {
        // Values given to the three-argument constructor appear here only after getStringValue has
        // turned them into text.
        if (stringValue != null) {
            return parseCSV(stringValue).toArray();
        }

        return null;
    }

    /**
     * @see java.lang.Object#equals(Object)
     */
    public boolean equals(Object obj) {
        if (obj instanceof ZCrossGroup) {
            ZCrossGroup other;

            // Equal when both types match or both are custom; groupBy and values are not compared,
            // so ASC vs CUSTOM is false while CUSTOM vs -705 is true.
            if ((other = (ZCrossGroup) obj).type != this.type
                    && (!this.isCustom() || !other.isCustom())) {
                return false;
            }

            return true;
        } else {
            return false;
        }
    }

    final boolean isCustom() {
        return !(type == ASC || type == DESC);
    }

    public void setGroupBy(String groupBy) {
        this.groupBy = groupBy;
    }

    public String toString() {
        if (type == ASC) {
            return "顺序";
        }
        if (type == DESC) {
            return "降序";
        }
        return "自定义...";

    }

    /**
     * @see com.alsatec.core.accessor.ZPropertyAccessor#getRegistrableProperties()
     */
    @Override
    public ZPropertyDescriptor[] getRegistrableProperties() {
        return new ZPropertyDescriptor[] { //
                ZComponentConstants.GROUP_BY, ZComponentConstants.TYPE, ZComponentConstants.STRING_VALUE };
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }

    /**
     * @see java.util.Comparator#compare(Object, Object)
     */
    public int compare(Object o1, Object o2) {
        int rec;

        // In custom mode, objects map to their list index; unlisted objects map to null and sort
        // before listed ones, so with list "b,a", compare(a, b) is positive.
        if (isCustom()) {
            if (indexCache == null) {
                cacheValues(getValues());
            }

            o1 = indexCache.get(o1);
            o2 = indexCache.get(o2);
        }

        if (o1 == null && o2 == null) {
            rec = 0;
        } else if (o1 == null && o2 != null) {
            rec = -1;
        } else if (o1 != null && o2 == null) {
            rec = 1;
        } else {
            // Outside custom mode, both objects must be mutually Comparable or a
            // ClassCastException is thrown.
            rec = ((Comparable) o1).compareTo((Comparable) o2);
        }

        // DESC negates the result, which also moves nulls last; custom mode is never reversed.
        if (type == DESC) {
            return -rec;
        }

        return rec;
    }

    public void cacheValues(Object[] values) {

        indexCache = new HashMap();
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                // A duplicate value overwrites its earlier entry, so it ranks at its last
                // position.
                indexCache.put(values[i], new Integer(i));
            }
        }

    }
}
