package com.alsatec.sqlb;

import com.alsatec.data.rs.sql.ZConnection;
import com.alsatec.swing.wizard.WizardPage;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * JDBC connection fields: driver class, url, user and password. The driver box lists the
 * predefined drivers; choosing one fills in its url, user and password. As a wizard page its
 * value is the ZConnection of the fields.
 */
public final class ConnectionPanel extends JPanel implements WizardPage, ActionListener {
    JComboBox driverBox = new JComboBox();
    JTextField urlField = new JTextField();
    JTextField userField = new JTextField();
    JPasswordField passwordField = new JPasswordField();
    // predefined entries by driver class
    Map drivers = new HashMap();
    // the fields at the last refresh
    List saved;

    public ConnectionPanel() {
        super( new GridBagLayout() );
        driverBox.setEditable( true );
        driverBox.addActionListener( this );
        String[] labels = { "Driver:", "URL:", "User:", "Password:" };
        Component[] fields = { driverBox, urlField, userField, passwordField };
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets( 3, 3, 3, 3 );
        c.fill = GridBagConstraints.HORIZONTAL;
        for (int i = 0; i < fields.length; i++) {
            c.gridwidth = 1;
            c.weightx = 0;
            add( new JLabel( labels[i] ), c );
            c.gridwidth = GridBagConstraints.REMAINDER;
            c.weightx = 1;
            add( fields[i], c );
        }
        setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
    }

    /**
     * @param entries predefined drivers (ZConnection: driver class, url template, user, password)
     */
    public void setDrivers( Vector entries ) {
        Object driver = driverBox.getSelectedItem();
        driverBox.removeActionListener( this );
        driverBox.removeAllItems();
        drivers.clear();
        for (int i = 0; entries != null && i < entries.size(); i++) {
            ZConnection e = (ZConnection) entries.get( i );
            drivers.put( e.getDriver(), e );
            driverBox.addItem( e.getDriver() );
        }
        driverBox.setSelectedItem( driver );
        driverBox.addActionListener( this );
    }

    // a chosen predefined driver fills in its url, user and password
    public void actionPerformed( ActionEvent e ) {
        ZConnection entry = (ZConnection) drivers.get( getDriver() );
        if (entry != null && "comboBoxChanged".equals( e.getActionCommand() )) {
            setUrl( entry.getUrl() );
            setUser( entry.getUser() );
            setPassword( entry.getPassword() );
        }
    }

    public String getDriver() {
        Object d = driverBox.getSelectedItem();
        return d == null ? null : d.toString();
    }

    public void setDriver( String driver ) {
        driverBox.removeActionListener( this );
        driverBox.setSelectedItem( driver );
        driverBox.addActionListener( this );
    }

    public String getUrl() {
        return urlField.getText();
    }

    public void setUrl( String url ) {
        urlField.setText( url );
    }

    public String getUser() {
        return userField.getText();
    }

    public void setUser( String user ) {
        userField.setText( user );
    }

    public String getPassword() {
        return new String( passwordField.getPassword() );
    }

    public void setPassword( String password ) {
        passwordField.setText( password );
    }

    private List fields() {
        return Arrays.asList( new String[] { getDriver(), getUrl(), getUser(), getPassword() } );
    }

    public boolean isChanged() {
        return !fields().equals( saved );
    }

    public void refresh() {
        saved = fields();
    }

    /**
     * Opens the connection, so that a wrong driver, url or login stops the wizard here.
     */
    public void enter() throws Exception {
        ( (ZConnection) getValue() ).getConnection();
    }

    public Object getValue() throws Exception {
        return new ZConnection( null, getDriver(), getUrl(), getUser(), getPassword() );
    }

    public Component getView() {
        return this;
    }
}
