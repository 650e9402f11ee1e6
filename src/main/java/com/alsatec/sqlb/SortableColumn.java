/*
 * Dual-list picker for ORDER BY columns whose selected side is a check list: a checked entry means
 * descending and shows the desc icon, an unchecked one means ascending. getValue turns the
 * selected entries into sort terms. Change tracking covers both list membership and check state.
 */
package com.alsatec.sqlb;

import com.alsatec.core.ZUtil;
import com.alsatec.swing.CheckList;
import com.alsatec.swing.DualListPane;

import java.util.Vector;

// 可排序的 列
final class SortableColumn extends DualListPane {

    /**
     * This field initialiser runs after the superclass constructor has returned, and casts the
     * superclass's selectedList field to a check list.
     */
    CheckList sortState = (CheckList) selectedList;

    SortableColumn( String name, String title, String alias ) {
        super( name, title, alias, null, new CheckList( new Object[0]));

        sortState.setCheckedIcon( ZUtil.getIcon( "/com/alsatec/icons/desc.gif")); //$NON-NLS-1$
        sortState.setUncheckedIcon( ZUtil.getIcon( "/com/alsatec/icons/asc.gif")); //$NON-NLS-1$
    }

    //  字段
    public Object getValue() throws Exception {
        // Entry i takes its direction from check state i, so both lists must keep the same order.
        // Each entry is reduced with TablePane.baseName; entries whose check is set also get "
        // desc " appended.
        Vector result =  (Vector) super.getValue();
        // 保存
        for (int i = 0; i < result.size(); i++) {
            if (sortState.isChecked( i)) {
                result.set( i, TablePane.baseName( (String) result.get( i)) + " desc "); //$NON-NLS-1$
            }
            else {
                result.set( i, TablePane.baseName( (String) result.get( i)));
            }
        }
        // 排序
        return result;
    }

    public boolean isChanged() {
        // 发生变化了
        if (super.isChanged() || sortState.isChanged()) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Resets the check-state change flag as well, so isChanged reports only edits made after this
     * refresh.
     */
    public void refresh() {
        super.refresh();
        sortState.resetChanged();
    }
}
