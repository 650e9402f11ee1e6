/*
 * Modal wizard dialog that builds a SQL query in five steps and, on Finish, keeps the chosen
 * connection and SQL in a QueryExecutor. The constructor creates the steps, chains each one to the
 * step whose result it reads, and adds them in order to a WizardPane. It also seeds the connection
 * step's ConnectionPanel from the given driver, URL, user and password. Callers show the dialog
 * and, after it closes, read the outcome through the getters, which return null (or false from
 * isConnected) until a Finish has succeeded.
 */
package com.alsatec.sqlb;

import com.alsatec.core.ZMessages;
import com.alsatec.data.rs.sql.ZConnection;
import com.alsatec.designer.ZUserX;
import com.alsatec.swing.WizardPane;
import com.alsatec.swing.wizard.AbstractWizard;
import com.alsatec.swing.wizard.Step;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

public final class SqlBuilderDialog extends JDialog {
    WizardPane tabs;
    AbstractWizard connectionPanel;
    AbstractWizard tablesPanel;
    AbstractWizard fieldsPanel;
    AbstractWizard joinPanel;
    AbstractWizard sqlPanel;
    QueryExecutor query;

    public SqlBuilderDialog(Frame owner, String driver, String url, String user, String password) {
        super(owner, ZMessages.getString("ZSQLBuilder.21"), true);
        tabs = new WizardPane();
        connectionPanel = new NoSortSelector();
        tablesPanel = new ConnectionSource();
        fieldsPanel = new ResultSetColumnLoader();
        joinPanel = new OrderBySelector();
        sqlPanel = new SqlOrderByEditor();

        // Wire each step to the steps it takes its input from.
        try {
            tablesPanel.setPage((Step) connectionPanel);
            fieldsPanel.setPage((Step) tablesPanel);
            joinPanel.setPage((Step) fieldsPanel);
            sqlPanel.setPage((Step) fieldsPanel);
            sqlPanel.setPage((Step) joinPanel);
        } catch (Exception exc) {
        }
        // Steps are added in the order they are traversed. Their labels come from the message
        // bundle, except the last, which is a fixed " SQL " label.
        tabs.addStep(ZMessages.getString("ZSQLBuilder.0"), connectionPanel);
        tabs.addStep(ZMessages.getString("ZSQLBuilder.1"), tablesPanel);
        tabs.addStep(ZMessages.getString("ZSQLBuilder.2"), fieldsPanel);
        tabs.addStep(ZMessages.getString("ZSQLBuilder.3"), joinPanel);
        tabs.addStep(" SQL ", sqlPanel);

        tabs.setBorder(BorderFactory.createEmptyBorder(25, 20, 10, 20));
        ((JComponent) sqlPanel.getComponent()).setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10), ((JComponent) sqlPanel.getComponent()).getBorder()));

        tabs.setFinishListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                try {
                    // query is assigned only if both results cast and the executor is built. On
                    // failure it keeps its earlier value, the error is shown and the dialog stays open.
                    ZConnection connection = (ZConnection) connectionPanel.getResult();
                    String sql = (String) sqlPanel.getResult();
                    query = new QueryExecutor(connection, sql);
                } catch (Exception exc) {
                    exc.printStackTrace();
                    JOptionPane.showMessageDialog(SqlBuilderDialog.this, String.valueOf(exc.getMessage()), getTitle(), JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // Hiding the modal dialog returns control to the caller that showed it.
                hide();
            }
        });

        // The cast expects the connection step's component to be a ConnectionPanel. It is filled
        // in before the dialog is shown, so the first step opens with the caller's settings and
        // the predefined JDBC drivers from ZUserX.
        ConnectionPanel cp = (ConnectionPanel) connectionPanel.getComponent();
        cp.setDrivers(ZUserX.getInstance().getPredefinedJdbcDrivers());
        cp.setDriver(driver);
        cp.setUrl(url);
        cp.setUser(user);
        cp.setPassword(password);

        // The extra button only hides the dialog and leaves query untouched, so the result of an
        // earlier Finish stays readable.
        tabs.getExtraButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                SqlBuilderDialog.this.setVisible(false);
            }
        });
        this.getContentPane().add(tabs, BorderLayout.CENTER);
        this.pack();
        // pack lays out the components first, and then the size is fixed at 570 by 450 pixels.
        this.setSize(570, 450);
    }

    /**
     * This getter and the ones below read from the QueryExecutor built at Finish. They return what
     * the connection step produced rather than the constructor arguments, and null before a
     * successful Finish.
     */
    public String getDriver2() {
        if (query != null) {
            return query.getConnection().getDriver();
        } else
            return null;
    }

    /**
     * Only presses Next on the wizard; query is not cleared.
     */
    public void reset() {
        tabs.pressNext();
    }

    public String getUrl2() {
        if (query != null) {
            return query.getConnection().getUrl();
        } else
            return null;
    }

    public String getUser2() {
        if (query != null) {
            return query.getConnection().getUser();
        } else
            return null;
    }

    public String getPassword2() {
        if (query != null) {
            return query.getConnection().getPassword();
        } else
            return null;
    }

    public String getSql() {
        if (query != null) {
            return query.getSql();
        } else
            return null;
    }

    /**
     * A true result only means that a Finish built a QueryExecutor; no connection is opened or
     * tested here.
     */
    public boolean isConnected() {
        if (query != null) {
            return true;
        } else
            return false;
    }

}
