/*
 * Creates a cross-tab component in steps. A DataSourceDialog supplies a row reader, then a
 * CrossTabWizard, seeded from a fresh ZCrossTab's defaults, collects fields, groups and summaries.
 * On acceptance the reader is declared as a document variable, the cross-tab is built and then
 * selected. Closing the wizard without accepting, or getting no reader or an invalid one, leaves
 * the document unchanged.
 */
package com.alsatec.designer.action;

import com.alsatec.core.table.ZCrossTab;
import com.alsatec.data.rows.ZRowsReader;
import com.alsatec.data.rs.crosstab.CrossTabRefresher;
import com.alsatec.designer.App;
import com.alsatec.designer.CrossTabWizard;
import com.alsatec.designer.data.DataSourceDialog;

import java.awt.event.ActionEvent;

public class CrossTabAction extends PeerListener {

    public CrossTabAction(ActionContext ctx) {
        super(ctx, "交叉表", loadIcon("/com/alsatec/icons/crosstab16.gif")); //$NON-NLS-1$ //$NON-NLS-2$ 
        // Caches the ZCrossTab class and stores it as the action's user object.
        putValue("user.object", crossTabClass == null ? (crossTabClass = classForName("com.alsatec.core.table.ZCrossTab"))
                                                     : crossTabClass); //$NON-NLS-1$

    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {

        DataSourceDialog dlg = new DataSourceDialog(context.getWindow(),
                App.getConfiguration());

        dlg.show();

        ZRowsReader reader = dlg.getReader();
        // Both a missing and an invalid reader end the action before the wizard opens.
        if (reader == null || !reader.isValid())
            return;

        ZCrossTab crossTab = new ZCrossTab();
        // The wizard starts from the new cross-tab's own vertical groups, groups, calculations and
        // ordering flags.
        CrossTabWizard wizard = new CrossTabWizard(reader, crossTab.getVerticalGroups(),
                crossTab.getGroups(), crossTab.getGroupCalcs(),
                crossTab.isVerticalGroupFirst(), crossTab.isGroupFirst());

        if (wizard.show(context.getWindow())) {
            crossTab.setColumnFields(wizard.getColumnFields());
            crossTab.setRowFields(wizard.getRowFields());
            crossTab.setGroupCalcs(wizard.getGroupCalcs());
            crossTab.setTopSummary(wizard.getTopSummary());
            crossTab.setLeftSummary(wizard.getLeftSummary());
            crossTab.setMergeColumnHeaderCells(wizard.isMergeColumnHeaderCells());
            crossTab.setMergeRowHeaderCells(wizard.isMergeRowHeaderCells());
                  
            // The cross-tab refers to its data by the reader's name, and the document declares the
            // reader under that same name, which links the two.
            crossTab.setReaderVariable(reader.getName());
            
            this.context.getPanel().getDocument().declareVariable(reader.getName(), reader);
            
            // Building comes after every wizard setting has been copied in; the suppress-groups
            // choice is passed to the build separately.
            CrossTabRefresher.buildCrossTab(crossTab, wizard.isSuppressGroups());

            context.getPanel().getWorkspace().setSelection(crossTab);
        }

    }

    static Class crossTabClass;

    static Class classForName(String name) {
        try {
            return Class.forName(name);

        } catch (ClassNotFoundException e) {
            // A missing class is rethrown as NoClassDefFoundError from the constructor.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
