package com.alsatec.db;

import java.sql.SQLException;
import java.util.regex.Pattern;

/**
 * A condition tree over the rows of RowCursors: column and value leaves joined by comparison and
 * logical operators.
 */
public class Expression {
    static final int VALUE = 1, COLUMN = 2, TRUE = 4, EQUAL = 21, BIGGER_EQUAL = 22, BIGGER = 23,
            SMALLER = 24, SMALLER_EQUAL = 25, NOT_EQUAL = 26, LIKE = 27, AND = 28;

    private int type;

    private Expression left, right;

    private Object value;

    private RowCursor cursor;

    private int column;

    /**
     * A copy of the node; its operands are shared.
     */
    public Expression(Expression e) {
        type = e.type;
        left = e.left;
        right = e.right;
        value = e.value;
        cursor = e.cursor;
        column = e.column;
    }

    public Expression(int type, Expression left, Expression right) {
        this.type = type;
        this.left = left;
        this.right = right;
    }

    /**
     * A column of the cursor's current row.
     */
    Expression(RowCursor cursor, int column) {
        this.type = COLUMN;
        this.cursor = cursor;
        this.column = column;
    }

    /**
     * A constant.
     */
    Expression(Object value) {
        this.type = VALUE;
        this.value = value;
    }

    public int getOperator() {
        return type;
    }

    public Expression getLeft() {
        return left;
    }

    public Expression getRight() {
        return right;
    }

    RowCursor getCursor() {
        return cursor;
    }

    public int getColumnIndex() {
        return column;
    }

    public boolean isConstant() {
        return type == VALUE;
    }

    /**
     * The java.sql.Types code of a column or constant.
     */
    public int getDataType() {
        if (type == COLUMN) {
            return cursor.getSource().getColumnType(column);
        }
        return value == null ? java.sql.Types.NULL : SqlTypes.toTypeCode(value.getClass());
    }

    /**
     * The value as the given type: text constants are parsed to it.
     */
    public Object getValue(int dataType) throws SQLException {
        if (type == COLUMN) {
            return cursor.row[column];
        }
        if (value instanceof String && dataType != java.sql.Types.VARCHAR) {
            return SqlTypes.parseValue((String) value, dataType);
        }
        return value;
    }

    public boolean isTrue() throws SQLException {
        switch (type) {
        case TRUE:
            return true;
        case AND:
            return left.isTrue() && right.isTrue();
        case LIKE:
            Object s = left.getValue(java.sql.Types.VARCHAR);
            Object p = right.getValue(java.sql.Types.VARCHAR);
            if (s == null || p == null) {
                return false;
            }
            StringBuffer regex = new StringBuffer();
            for (int i = 0; i < p.toString().length(); i++) {
                char ch = p.toString().charAt(i);
                regex.append(ch == '%' ? ".*" : ch == '_' ? "." : Pattern.quote(String.valueOf(ch)));
            }
            return s.toString().matches(regex.toString());
        case EQUAL:
        case BIGGER_EQUAL:
        case BIGGER:
        case SMALLER:
        case SMALLER_EQUAL:
        case NOT_EQUAL:
            int t = left.type == COLUMN ? left.getDataType() : right.getDataType();
            Object a = left.getValue(t);
            Object b = right.getValue(t);
            if (a == null || b == null) {
                return false;
            }
            int c = ((Comparable) a).compareTo(b);
            return type == EQUAL ? c == 0 : type == BIGGER_EQUAL ? c >= 0 : type == BIGGER ? c > 0
                    : type == SMALLER ? c < 0 : type == SMALLER_EQUAL ? c <= 0 : c != 0;
        default:
            throw new SQLException("not a condition: " + type);
        }
    }

    /**
     * Makes this node always true, once a cursor has taken the condition over.
     */
    public void clear() {
        type = TRUE;
        left = right = null;
        value = null;
        cursor = null;
    }

    /**
     * Swaps the operands and mirrors the comparison, so a &lt; b becomes b &gt; a.
     */
    public void swapOperands() {
        Expression e = left;
        left = right;
        right = e;
        type = type == BIGGER ? SMALLER : type == SMALLER ? BIGGER : type == BIGGER_EQUAL ? SMALLER_EQUAL
                : type == SMALLER_EQUAL ? BIGGER_EQUAL : type;
    }
}
