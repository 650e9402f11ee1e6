/*
 * Wizard step that builds the final SQL text. It caches two results from earlier steps through
 * stateChanged: the SQL text from step 4 and the ORDER BY column list from step 6. On init it
 * joins them into one statement, shown in an editable SQL text pane, which is also the page this
 * step displays.
 */
package com.alsatec.sqlb;

import com.alsatec.core.ZMessages;
import com.alsatec.swing.wizard.AbstractWizard;
import com.alsatec.swing.wizard.Step;
import com.alsatec.swing.wizard.WizardPage;

import java.util.Vector;

import javax.swing.event.ChangeEvent;

final class SqlOrderByEditor extends AbstractWizard

{
    /**
     * Indices of the steps whose results this step reads; getIndex reports 6 as this step's own
     * index.
     */
    private int[] inputs = new int[] { 4, 6 };
    private int index = 6;

    SqlTextPane editor = new SqlTextPane();
    // 生成的语句
    String sql;

    Vector orderColumns;

    public WizardPage getPage() {

        return editor;
    }

    public boolean isStepAvailable( int typeCode ) {
        // Type code 4 is the only code reported as available.
        if (typeCode == 4) {
            return true;
        }
        return false;
    }

    protected void init() {
        // current is inherited from the wizard base class; while it is null, the editor text is
        // left untouched.
        if (current == null) {
            return;
        }
        try {

            // 前一步骤生成sql 语句
            String sql = this.sql;

            if (sql != null &&
                !sql.equals( "" ) &&
                orderColumns != null &&
                !orderColumns.isEmpty()) {
                // Example: for "SELECT * FROM t" and columns [a, b desc ], the text becomes
                // "SELECT * FROM t ORDER BY a,b desc ". When either input is missing or empty, the
                // SQL text is shown unchanged.
                sql += " ORDER BY " + orderColumns.get( 0 );
                for (int i = 1; i < orderColumns.size(); i++) {
                    sql += "," + orderColumns.get( i );
                }
            }
            editor.setText( sql );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handle the input
     *
     */
    public void stateChanged( ChangeEvent e ) {
        // The base class handles the event first. Step results are then cached by source index,
        // and the next init uses whatever values were cached last.
        super.stateChanged( e );
        Object source = e.getSource();
        if (source instanceof Step) {
            Step step = (Step) source;
            int sourceIndex = step.getIndex();
            try {
                if (sourceIndex == 4) {
                    sql = (String) step.getResult();
                }
                else if (sourceIndex == 6) {
                    orderColumns = (Vector) step.getResult();
                }
                else {
                    // An event from any other step index throws, but the catch below only prints
                    // it, so neither cached value changes.
                    throw new IllegalStateException( ZMessages.getString("ZSQLTextSelector.3") + //$NON-NLS-1$
                                                    sourceIndex +
                                                    ZMessages.getString("ZSQLTextSelector.4")); //$NON-NLS-1$
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public int getIndex() {
        return index;
    }

    public int[] getIndices() {
        return inputs;
    }
}
