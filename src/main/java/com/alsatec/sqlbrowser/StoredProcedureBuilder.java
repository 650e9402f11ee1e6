package com.alsatec.sqlbrowser;

import com.alsatec.core.ZMessages;
import com.alsatec.data.rs.sql.ZConnection;
import com.alsatec.designer.ZUserX;
import com.alsatec.sqlb.ConnectionPanel;
import com.alsatec.sqlb.NoSortSelector;
import com.alsatec.sqlb.RowSourcePanel;
import com.alsatec.swing.WizardPane;
import com.alsatec.swing.wizard.AbstractWizard;
import com.alsatec.swing.wizard.Step;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * The Class StoredProcedureBuilder.
 */
public class StoredProcedureBuilder
    extends JDialog
{
    WizardPane tabbedPane = new WizardPane();

    AbstractWizard connectionStep = new NoSortSelector();

    AbstractWizard procedureStep = new RowSourcePanel();

    AbstractWizard parameterStep = new ParameterStep();

    Map properties = new HashMap();

    ProcedureBuilder	builder;

    public StoredProcedureBuilder(Frame parent)
    {
        // Empty strings prefill the connection fields.
        this(parent, "", "", "", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    }

    /**
     * Instantiates a new stored procedure builder.
     *
     * @param parent the parent
     * @param driver the driver
     * @param url the url
     * @param user the user
     * @param password the password
     */
    public StoredProcedureBuilder(Frame parent,
            String driver,
            String url,
            String user,
            String password)
    {
        // The dialog is modal, so showing it blocks the caller until it is hidden.
        super(parent, ZMessages.getString("ZStoredProcedureBuilder.0"), true); //$NON-NLS-1$
        try
        {
            // Each step is given the previous step as its page and reads that step's result in
            // turn. Any exception from setPage is ignored.
            procedureStep.setPage((Step)connectionStep);

            parameterStep.setPage((Step)procedureStep);
        }
        catch (Exception e)
        {
        }

        tabbedPane.addStep(ZMessages.getString("ZStoredProcedureBuilder.1"), connectionStep); //$NON-NLS-1$

        tabbedPane.addStep(ZMessages.getString("ZStoredProcedureBuilder.2"), procedureStep); //$NON-NLS-1$

        tabbedPane.addStep(ZMessages.getString("ZStoredProcedureBuilder.3"), parameterStep); //$NON-NLS-1$

        // Insets are 25 at the top and 20, 10, 20 for left, bottom and right.
        tabbedPane.setBorder(
            BorderFactory.createEmptyBorder(25, 20, 10, 20));

        ((JComponent)parameterStep.getComponent()).setBorder(
            BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(10, 10, 10, 10),
                ((JComponent)parameterStep.getComponent()).getBorder()));

        tabbedPane.setFinishListener(
        			new ActionListener()
                           {
                public void actionPerformed(ActionEvent e)
                {
                    // builder is set only if both results are available. On failure it keeps its
                    // previous value, null at first, the error is shown and the dialog stays open.
                    try
                    {
                        ZConnection connection =
                        	(ZConnection) connectionStep.getResult();

                        builder =new ProcedureBuilder(connection,
                        		(String)parameterStep.getResult());
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                        JOptionPane.showMessageDialog(StoredProcedureBuilder.this, String.valueOf(ex.getMessage()), getTitle(), JOptionPane.ERROR_MESSAGE);
                        return;
                    }

                    hide();
                }
                           }
        );

        ConnectionPanel connectionPanel =
        	(ConnectionPanel)connectionStep.getComponent();

        // The driver choices are filled before the fields are prefilled from the constructor
        // arguments.
        connectionPanel.setDrivers(ZUserX.getInstance().getPredefinedJdbcDrivers());

        connectionPanel.setDriver(driver);
        connectionPanel.setUrl(url);
        connectionPanel.setUser(user);
        connectionPanel.setPassword(password);

        tabbedPane.getExtraButton().addActionListener(
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        // Cancel only hides the dialog. builder keeps any value from an earlier
                        // finish.
                        setVisible(false);
                    }
                });

        getContentPane().add(tabbedPane, BorderLayout.CENTER);

        pack();

        // This fixed size overrides the size computed by pack.
        this.setSize(570, 450);
    }

    /**
     * Gets the driver.
     *
     * @return String
     */
    public String getDriver()
    {
        // All getters return null until a finish has built builder.
        return builder!=null?builder.getParams().getDriver():null;
    }

    /**
     * Gets the url.
     *
     * @return String
     */
    public String getUrl()
    {
        return builder!=null?builder.getParams().getUrl():null;
    }

    /**
     * Gets the user.
     *
     * @return String
     */
    public String getUser()
    {
        return builder!=null?builder.getParams().getUser():null;
    }

    /**
     * Gets the password.
     *
     * @return String
     */
    public String getPassword()
    {
        return builder!=null?builder.getParams().getPassword():null;
    }

    /**
     * Gets the procedure.
     *
     * @return String
     */
    public String getProcedure()
    {
        return builder!=null?builder.getProcedure():null;
    }

    /**
     * Checks if is connected.
     *
     * @return boolean
     */
    public boolean isConnected()
    {
        return builder!=null;
    }

    String stripSchema(String procedure)
    {
        // The result is the text after the first '.'. Without a dot, indexOf gives -1 and
        // substring(0) returns the whole string. For example "dbo.proc" gives "proc" and "a.b.c"
        // gives "b.c".
        int index = procedure.indexOf("."); //$NON-NLS-1$

        return procedure.substring(index + 1);
    }
}
