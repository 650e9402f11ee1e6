/*
 * Modal editor for a list of ZXmlServer entries: the list sits in the center, a form with name,
 * URL, server, user and password fields on the right, and add, delete, test, confirm and cancel
 * buttons below. The form is bound to one server at a time through a client property on the name
 * field. Each selection change first writes the form back into the server bound so far, then binds
 * and loads the newly selected one. The servers passed in are added to the list as the same
 * objects, so edits land on them directly, and getServers returns them in list order; the caller
 * reads confirmed after the modal dialog returns.
 */
package com.alsatec.rfs.client;

import com.alsatec.core.ZMessages;
import com.alsatec.designer.ZXmlServer;
import com.alsatec.swing.ErrorDialogs;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ServerDialog extends JDialog {
    JTextField nameField;
    JTextField serverField;
    JTextField userField;
    JPasswordField passwordField;
    private JList serverList;
    private JPanel cardPanel;
    private CardLayout cardLayout;
    private JButton deleteButton;
    private JButton testButton;

    /**
     * Set to true only by confirm and reset by cancel; the caller reads it once the modal dialog
     * has been hidden.
     */
    public boolean confirmed = false;
    // client property key under which the name field remembers the server being edited
    static String selectedServerKey = ZMessages.getString("ZCustomHfsDialog.0");

    public ServerDialog(JComponent frame, ZXmlServer[] servers) {
        // The component's top-level ancestor must be a JDialog, which becomes the owner of this
        // modal dialog; any other window type fails the cast.
        super((JDialog) frame.getTopLevelAncestor(), "服务器定义", true);
        //base panel
        final JPanel basepanel = new JPanel(new BorderLayout());
        basepanel.setBorder(BorderFactory.createEmptyBorder(1, 10, 1, 10));
        //inputpanel
        JPanel inputpanel = new JPanel(new GridBagLayout());
        // Each row puts a label in the first cell and ends with a field at REMAINDER. The weight
        // of 100 on the URL and server fields gives the field column the extra width, because
        // GridBagLayout uses the largest weight in a column.
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(10, 10, 5, 10);
        inputpanel.add(new JLabel(ZMessages.getString("ZCustomXmlServerDialog.0")), c);
        c.gridwidth = GridBagConstraints.REMAINDER;
        inputpanel.add(nameField = new JTextField(), c);
        c.gridwidth = 1;
        c.weightx = 0;
        inputpanel.add(new JLabel("URL:"), c);
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 100;
        inputpanel.add(urlField = new JTextField(), c);
        c.gridwidth = 1;
        c.weightx = 0;
        inputpanel.add(new JLabel(ZMessages.getString("ZCustomXmlServerDialog.1")), c);
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 100;
        inputpanel.add(serverField = new JTextField(), c);
        c.weightx = 0;
        c.gridwidth = 1;
        inputpanel.add(new JLabel("用户:"), c);
        c.gridwidth = GridBagConstraints.REMAINDER;
        inputpanel.add(userField = new JTextField(), c);
        c.gridwidth = 1;
        inputpanel.add(new JLabel("口令:"), c);
        c.gridwidth = GridBagConstraints.REMAINDER;
        inputpanel.add(passwordField = new JPasswordField(), c);
        // Fixes the form's preferred width at 300 pixels, which the EAST slot of the dialog then
        // keeps.
        inputpanel.setPreferredSize(new Dimension(300, 0));
        cardPanel = new JPanel();
        cardLayout = new CardLayout();
        cardPanel.setLayout(cardLayout);
        JLabel defaultCard = new JLabel(ZMessages.getString("ZCustomHfsDialog.3"));
        defaultCard.setHorizontalAlignment(JLabel.CENTER);
        // CardLayout shows the first card added, so the placeholder label stays visible until a
        // server is selected or added.
        cardPanel.add(emptyCardName, defaultCard);
        cardPanel.add(formCardName, inputpanel);

        //button panel
        JPanel buttonpanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 10));
        JButton addButton = new JButton(ZMessages.getString("ZCustomHfsDialog.4"));
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                addServer();
            }
        });
        buttonpanel.add(addButton);
        deleteButton = new JButton(ZMessages.getString("ZCustomHfsDialog.5"));
        deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                removeServer();
            }
        });
        // Delete and test stay disabled until onSelectionChanged sees a non-empty list.
        deleteButton.setEnabled(false);
        buttonpanel.add(deleteButton);
        testButton = new JButton(ZMessages.getString("ZCustomHfsDialog.6"));
        testButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                testConnection();
            }
        });
        testButton.setEnabled(false);
        buttonpanel.add(testButton);
        JButton confirmButton = new JButton(ZMessages.getString("ZCustomXmlServerDialog.4"));
        confirmButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                confirm();
            }
        });
        buttonpanel.add(confirmButton);
        JButton cancelButton;
        cancelButton = new JButton(ZMessages.getString("ZCustomXmlServerDialog.5"));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Cancel does not write the form back, but edits already written back by earlier
                // selection changes remain on the server objects.
                confirmed = false;
                ServerDialog.this.hide();
            }
        });
        buttonpanel.add(cancelButton);
        basepanel.add(cardPanel, BorderLayout.CENTER);
        this.serverList = (new JList<>(new DefaultListModel()));
        // Registered before the servers are added. Adding elements does not change the selection,
        // so the form is first filled by the setSelectedIndex(0) call further down.
        serverList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent event) {
                onSelectionChanged();
            }
        });
        if ((servers != null) && (servers.length > 0)) {
            DefaultListModel model = (DefaultListModel) serverList.getModel();
            for (int i = 0; i < servers.length; i++) {
                model.addElement(servers[i]);
            }
        }
        // Renames the bound server on every key release so the list shows the name as it is typed.
        nameField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent event) {
                updateServerName();
            }
        });
        getContentPane().add(basepanel, BorderLayout.EAST);
        getContentPane().add(new JScrollPane(serverList), BorderLayout.CENTER);
        getContentPane().add(buttonpanel, BorderLayout.SOUTH);
        buttonpanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
        ((JComponent) getContentPane()).setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // Selecting the first server runs onSelectionChanged, which fills the form and enables
        // delete and test, so this must come after all fields and buttons exist.
        if (servers != null && servers.length > 0) {
            serverList.setSelectedIndex(0);
            cardLayout.show(cardPanel, formCardName);
        }
        pack();
        // The packed size is replaced by a fixed size of 500 by 350 pixels.
        setSize(new Dimension(500, 350));
        setLocationRelativeTo(frame);
    }

    /**
     * Names of the placeholder card and the form card in cardPanel.
     */
    static String emptyCardName = ZMessages.getString("ZCustomHfsDialog.1");
    static String formCardName = ZMessages.getString("ZCustomHfsDialog.2");
    private JTextField urlField;

    /**
     * Returns null when the value is null or its trimmed text equals the message text stored under
     * ZCustomHfsDialog.7. Otherwise it returns the value unchanged, so leading and trailing spaces
     * are kept.
     */
    static String trimToNull(String value) {
        if ((value == null) || value.trim().equals(ZMessages.getString("ZCustomHfsDialog.7")))
            return null;
        else
            return value;
    }

    /**
     * Order matters: the form is saved into the server bound so far before the binding moves, or
     * typed edits would be lost or written into the wrong server. When the new selection is null
     * the binding is cleared but the fields keep their old text. Delete and test are enabled
     * exactly when the list holds at least one server, whatever is selected.
     */
    protected final void onSelectionChanged() {
        ZXmlServer lastSelected =
                (ZXmlServer) nameField.getClientProperty(selectedServerKey);
        if (lastSelected != null) {
            lastSelected.setName(trimToNull(nameField.getText()));
            lastSelected.setUrl(trimToNull(urlField.getText()));
            lastSelected.setServer(trimToNull(serverField.getText()));
            lastSelected.setUser(trimToNull(userField.getText()));
            lastSelected.setPassword(trimToNull(passwordField.getText()));
        }
        ZXmlServer currentSelected = (ZXmlServer) serverList.getSelectedValue();
        nameField.putClientProperty(selectedServerKey, currentSelected);
        if (currentSelected != null) {
            nameField.setText(currentSelected.getName());
            urlField.setText(currentSelected.getUrl());
            serverField.setText(currentSelected.getServer());
            userField.setText(currentSelected.getUser());
            passwordField.setText(currentSelected.getPassword());
        }
        DefaultListModel model = (DefaultListModel) serverList.getModel();
        testButton.setEnabled(!model.isEmpty());
        deleteButton.setEnabled(testButton.isEnabled());
    }

    /**
     * Adds a server with the default name from ZCustomHfsDialog.8 and no other values. Selecting
     * it saves the current form, binds the new server and fills the form; the name is then
     * selected so typing replaces it.
     */
    protected final void addServer() {
        DefaultListModel model = (DefaultListModel) serverList.getModel();
        model.addElement(new ZXmlServer(ZMessages.getString("ZCustomHfsDialog.8"), null, null, null, null));
        serverList.setSelectedIndex(model.getSize() - 1);
        cardLayout.show(cardPanel, formCardName);
        nameField.selectAll();
        nameField.requestFocus();
    }

    /**
     * Writes the raw name text, untrimmed and possibly empty, whereas onSelectionChanged applies
     * trimToNull.
     */
    public void updateServerName() {
        ZXmlServer currentSelected = (ZXmlServer) nameField.getClientProperty(selectedServerKey);
        if (currentSelected != null) {
            currentSelected.setName(nameField.getText());
        }
        serverList.repaint();
    }

    /**
     * Keeps a neighbouring server selected. Removing the last of three (index 2) selects index 1,
     * while removing index 0 selects the new index 0, the former second entry. With nothing left
     * the placeholder card is shown, and without a selection nothing happens.
     */
    protected final void removeServer() {
        DefaultListModel model = (DefaultListModel) serverList.getModel();
        int index = serverList.getSelectedIndex();
        if (index == -1) return;
        boolean isLast = index == (model.size() - 1);
        model.removeElementAt(index);
        if (!model.isEmpty()) {
            if (isLast)
                serverList.setSelectedIndex(index - 1);
            else
                serverList.setSelectedIndex(index);

        } else
            cardLayout.show(cardPanel, emptyCardName);
    }

    /**
     * Saves the form into the bound server before closing so getServers includes the latest edits.
     * If that throws, the message is shown and the dialog stays open with confirmed unchanged.
     */
    protected final void confirm() {
        try {
            onSelectionChanged();
            confirmed = true;
            hide();
        } catch (Exception e) {
            ErrorDialogs.showError(ServerDialog.this, e.getMessage());
        }
    }

    /**
     * Tests with the values currently in the form, which need not have been saved into any server
     * yet. Success shows a message dialog, and any exception shows its message.
     */
    protected final void testConnection() {
        try {
            ZRemoteFileClientUtil.openConnection(
                    trimToNull(urlField.getText()),
                    trimToNull(serverField.getText()),
                    trimToNull(userField.getText()),
                    trimToNull(passwordField.getText()));
            ErrorDialogs.showMessage(ServerDialog.this,
                    ZMessages.getString("ZCustomHfsDialog.9"),
                    ZMessages.getString("ZCustomHfsDialog.10"));
        } catch (Exception e) {
            ErrorDialogs.showError(ServerDialog.this, e.getMessage());
        }
    }

    /**
     * Delegates with no default server and no URL.
     */
    public ZXmlServer createServer(com.alsatec.core.Validator filter) {
        return this.createServer(null, null, filter);
    }

    public ZXmlServer createServer(ZXmlServer defaultServer, String url, final com.alsatec.core.Validator filter) {
        return null;
    }

    /**
     * Copies the list into a new array in display order; call it after confirm so the last form
     * edits have been written back.
     */
    public ZXmlServer[] getServers() {
        DefaultListModel model = (DefaultListModel) serverList.getModel();
        ZXmlServer[] dest = new ZXmlServer[model.size()];
        for (int i = 0; i < dest.length; i++)
            dest[i] = (ZXmlServer) model.getElementAt(i);
        return dest;
    }
}
