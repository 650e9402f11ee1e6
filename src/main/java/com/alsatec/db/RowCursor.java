package com.alsatec.db;

import java.sql.SQLException;

/**
 * Cursor over one table in a join. Conditions naming this cursor are split into an index lower
 * bound (leftCond), an upper bound (rightCond) and a residual filter (extraCond).
 */
final class RowCursor {

    /**
     * the source table
     */
    private Table2 source;

    /**
     * the cursor label: (alias or table name)
     */
    private String label;

    /**
     * search re-written as index
     */
    private Index index; // search criteria

    /**
     * current row
     */
    private Row current;

    /**
     * row used when no matching row is found
     */
    private Object[] defaultRow;

    /**
     * leftCond positions the scan, rightCond ends it at the first failing row, and extraCond only
     * skips rows. After an equality, both bounds are the same copy.
     */
    private Expression leftCond;
    private Expression rightCond;
    private Expression extraCond;

    /**
     * Whether this cursor point to the outer side of LEFT JOIN
     */
    private boolean outer;

    /**
     * current row data
     */
    Object[] row;

    /**
     * A null label falls back to the table name.
     */
    RowCursor(Table2 source, String label, boolean outer) {
        this.source = source;
        this.index = null;
        this.label = label != null ? label : source.getName();
        this.outer = outer;

        this.defaultRow = this.source.getDefaultRow();
    }

    final String getLabel() {
        return label;
    }

    final Table2 getSource() {
        return source;
    }

    /**
     * A taken condition is copied here and then cleared in the caller. Conditions not taken are
     * left untouched.
     */
    final void addCondition(Expression cond) throws SQLException {
        int opCode = cond.getOperator();

        Expression leftAst = cond.getLeft();
        Expression rightAst = cond.getRight();

        // AND: split into both operands
        if (opCode == Expression.AND) {
            addCondition(leftAst);
            addCondition(rightAst);
            return;
        }

        boolean rangeCond = false;
        boolean greaterCond = false;
        boolean lessCond = false;

        switch (opCode) {
        case Expression.EQUAL:
            // equality: both lower and upper boundary
            rangeCond = true;
            break;
        case Expression.BIGGER_EQUAL:
        case Expression.BIGGER:
            // lower boundary
            greaterCond = true;
            break;
        case Expression.SMALLER:
        case Expression.SMALLER_EQUAL:
            // upper boundary
            lessCond = true;
            break;
        case Expression.NOT_EQUAL:
        case Expression.LIKE:
        case 30:
            // not usable for an index lookup
            break;
        default:
            return;
        }

        if (leftAst.getCursor() == this) {
            // A non-constant other side leaves the condition with the caller.
            if (!rightAst.isConstant()) {
                return;
            }

            // Only NOT_EQUAL, LIKE and code 30 get here, and they become residual filters.
            if (!rangeCond && !greaterCond && !lessCond) {
                appendCondition(cond);
                return;
            }

            int index = leftAst.getColumnIndex();
            Index curIndex = null;
            // search an index associated with a key field
            //
            curIndex = source.getIndex(index);

            // A cursor uses one index: the first indexed column wins, and conditions on other
            // columns become filters.
            if (curIndex != null && (this.index == curIndex || this.index == null)) {
                this.index = curIndex;
            } else {
                appendCondition(cond);
                return;
            }

            // Each bound is set at most once, and a second one becomes a filter. An equality needs
            // both bounds free.
            if (rangeCond) {
                if (this.leftCond != null || this.rightCond != null) {
                    appendCondition(cond);
                    return;
                }
                this.leftCond = new Expression(cond);
                this.rightCond = this.leftCond;
            } else if (greaterCond) {
                if (this.leftCond != null) {
                    appendCondition(cond);
                    return;
                }
                this.leftCond = new Expression(cond);
            } else if (lessCond) {
                if (this.rightCond != null) {
                    appendCondition(cond);
                    return;
                }
                this.rightCond = new Expression(cond);
            }
            cond.clear();
        } else if (rightAst.getCursor() == this && (rangeCond || greaterCond || lessCond)) {
            // swap the operands so that this cursor's column is on the left side
            cond.swapOperands();
            // re-try assignment with the swapped condition
            addCondition(cond);
        }
    }

    /**
     * Restarts the scan. With no matching row, row becomes the default row and the result is
     * outer, so a LEFT JOIN still yields one row.
     */
    final boolean next() throws SQLException {
        if (index == null) {
            index = source.getDefaultIndex();
        }

        if (leftCond == null) {
            current = index.first();
        } else {
            // position the cursor at the lower boundary
            int dataType = leftCond.getLeft().getDataType();
            // The constant is read as the column's data type before the index lookup.
            Object lowerBoundKey = leftCond.getRight().getValue(dataType);

            current = index.find(lowerBoundKey, leftCond.getOperator());
        }

        while (current != null) {
            row = current.getValues();

            // Rows come in index order, so the first row past the upper bound ends the scan.
            if (!matches(rightCond)) {
                // the row is out of range now
                break;
            }

            if (matches(extraCond)) {
                return true;
            }
            current = Index.next(current);
        } // end while

        row = defaultRow;
        return outer;
    }

    final boolean previous() throws SQLException {
        // An outer cursor that already returned its default row has nothing further.
        if (outer && current == null) {
            return false;
        }

        // Continues after the current row under the same bounds and filter, but returns false,
        // never outer, when exhausted.
        while ((current = Index.next(current)) != null) {
            row = current.getValues();

            if (!matches(rightCond)) {
                // the row is out of range now
                break;
            }

            if (matches(extraCond)) {
                return true;
            }
        } // end while

        row = defaultRow;
        return false;
    }

    private void appendCondition(Expression cond) {
        // keep this condition apart
        Expression c = new Expression(cond);
        // Filters are chained with AND, the same code addCondition splits.
        this.extraCond = (extraCond == null) ? c : new Expression(Expression.AND, this.extraCond, c);
        cond.clear();
    }

    /**
     * A missing condition counts as true.
     */
    private static boolean matches(Expression cond) throws SQLException {
        if (cond == null) {
            return true;
        }
        return cond.isTrue();
    }

}
