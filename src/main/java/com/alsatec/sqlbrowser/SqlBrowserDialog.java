/*
 * Builds a modal dialog whose tree table has a root AliasNode holding a ReaderContainerNode for
 * the configuration and one SchemaNode per distinct ZConnection used by the SQL data sets. OK ends
 * any cell edit, walks the tree through saveAliases to hand each named node's alias to the shared
 * ZAliasManager, has it save them, and hides the dialog. Cancel only hides it, so edits made in
 * the table are not passed to the manager.
 */
package com.alsatec.sqlbrowser;

import com.alsatec.core.ZMessages;
import com.alsatec.data.rowset.ZRowsReader;
import com.alsatec.data.rs.sql.ZConnection;
import com.alsatec.data.rs.sql.ZSqlReader;
import com.alsatec.designer.App;
import com.alsatec.designer.ZAliasManager;
import com.alsatec.designer.ZDesignerConfiguration;
import com.alsatec.sqlb.AliasNode;
import com.alsatec.sqlb.AliasTreeTableModel;
import com.alsatec.sqlb.ReaderContainerNode;
import com.alsatec.swing.treetable.TreeTable;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The alias browser: the fields of the data sets and the tables of their databases, each with the
 * alias the user gives it. OK stores the aliases in ZAliasManager's alias.xml.
 */
public class SqlBrowserDialog extends JDialog
{
    AliasNode root;

    TreeTable table;

    JButton okButton = new JButton(ZMessages.getString("ZResultSetProxyEditor.8"));

    JButton cancelButton = new JButton(ZMessages.getString("ZResultSetProxyEditor.9"));

    public SqlBrowserDialog(Frame owner)
    {
        // The true argument makes the dialog modal, so showing it blocks the caller until OK or
        // Cancel hides it.
        super(owner, ZMessages.getString("ZAliasAction.0"), true);
        ZDesignerConfiguration configuration = App.getConfiguration();
        root = new AliasNode(ZMessages.getString("ZAliasAction.0"));
        root.add(new ReaderContainerNode(configuration));
        // one schema per database the SQL data sets read from
        Vector connections = new Vector();
        for (int i = 0; i < configuration.getDataSetProxyCount(); i++)
        {
            ZRowsReader reader = configuration.getDataSetProxy(i);
            if (reader instanceof ZSqlReader)
            {
                ZConnection c = ((ZSqlReader) reader).getConnection();
                // contains compares with equals, so readers sharing an equal connection produce a
                // single schema node, and readers without a connection add none.
                if (c != null && !connections.contains(c))
                {
                    connections.add(c);
                    root.add(new SchemaNode(new SchemaSource(c)));
                }
            }
        }
        table = new TreeTable(new AliasTreeTableModel(root));

        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The value still being typed is committed to its node first; otherwise the alias
                // shown in the open editor would be missed by the walk below.
                if (table.isEditing())
                    table.getCellEditor().stopCellEditing();
                // Aliases must be handed to the manager before saveAlias runs, or the save would
                // write the previous set.
                saveAliases(root);
                ZAliasManager.getDefaultInstance().saveAlias();
                setVisible(false);
            }
        });
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                setVisible(false);
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        JScrollPane scroll = new JScrollPane(table);
        scroll.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10),
                scroll.getBorder()));
        getContentPane().add(scroll, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setSize(450, 400);
        setLocationRelativeTo(owner);
    }

    /**
     * Only nodes already loaded are visited, so no data set is read for saving.
     */
    static void saveAliases(AliasNode node)
    {
        // A node with a null name stores nothing, yet its children are still visited by the loop
        // below.
        if (node.getName() != null)
            ZAliasManager.getDefaultInstance().addAlias(node.getName(), node.getAlias());
        for (int i = 0; i < node.countChildren(); i++)
            saveAliases((AliasNode) node.getChildAt(i));
    }
}
