/*
 * Modal options editor with a startup checkbox and a UI font choice above three tabs:
 * look-and-feel entries, user-defined components and JDBC drivers. A caller fills it from a ZUserX
 * with loadOptions and shows it. After show() returns, the caller checks accepted and, if it is
 * true, calls saveOptions to write the table rows back. Add and edit buttons open an
 * ItemEditDialog and copy its name and value into a new or the selected row. Column 3 then gets a
 * message chosen by whether the class name loads and extends the expected base class. Column 0 of
 * the look-and-feel and driver tables holds the Boolean that marks the default entry.
 */
package com.alsatec.designer;

import com.alsatec.core.ZMessages;
import com.alsatec.core.ZUtil;
import com.alsatec.data.rs.sql.ZConnection;
import com.alsatec.designer.data.ReaderTable;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

public final class OptionDialog extends JDialog {
  /**
   * Set to true only by confirm and to false by cancel; callers read it after the modal show()
   * returns.
   */
  public boolean accepted;

  /**
   * Static, so the two arrow icons are loaded once per class and shared by both move-up buttons
   * and both move-down buttons.
   */
  static Icon moveDownIcon = ZUtil.getIcon("/com/alsatec/icons/movedown.gif");
  static Icon moveUpIcon = ZUtil.getIcon("/com/alsatec/icons/moveup.gif");
  JLabel fontLabel = new JLabel(ZMessages.getString("ZOptionDialog.0"));
  JComboBox fontCombo;
  JButton addLookAndFeelButton = new JButton(ZMessages.getString("ZOptionDialog.1"));
  JButton editLookAndFeelButton = new JButton(ZMessages.getString("ZOptionDialog.2"));
  JButton removeLookAndFeelButton = new JButton(ZMessages.getString("ZOptionDialog.3"));

  JButton addComponentButton = new JButton(ZMessages.getString("ZOptionDialog.4"));
  JButton editComponentButton = new JButton(ZMessages.getString("ZOptionDialog.5"));
  JButton removeComponentButton = new JButton(ZMessages.getString("ZOptionDialog.6"));

  JButton addDriverButton = new JButton(ZMessages.getString("ZOptionDialog.7"));
  JButton editDriverButton = new JButton(ZMessages.getString("ZOptionDialog.8"));
  JButton removeDriverButton = new JButton(ZMessages.getString("ZOptionDialog.9"));

  JButton moveUpLookAndFeelButton = new JButton(moveUpIcon);
  JButton moveDownLookAndFeelButton = new JButton(moveDownIcon);

  JButton moveUpComponentButton = new JButton(moveUpIcon);
  JButton moveDownComponentButton = new JButton(moveDownIcon);

  JCheckBox showOpenDialogCheck = new JCheckBox(ZMessages.getString("ZOptionDialog.10"));

  /**
   * Look-and-feel columns: default flag, description, class name, status message. Component
   * columns: description, class name, icon, status message. Edit, save and load code index cells
   * by these positions.
   */
  JTable lookAndFeelTable, componentTable;
  JTabbedPane tabbedPane = new JTabbedPane();

  JPanel lookAndFeelPanel = new JPanel();
  JPanel componentPanel = new JPanel();

  JPanel driverTabPanel = new JPanel();

  JPanel fontPanel = new JPanel(new GridBagLayout());

  JPanel lookAndFeelButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
  JPanel componentButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
  JPanel driverButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));

  JPanel lookAndFeelMoveButtons = new JPanel();
  JPanel componentMoveButtons = new JPanel();
  OptionTablePanel jdbcPanel = new OptionTablePanel();

  /**
	 * Constructor for OptionDialog.
	 * 
	 * @param owner
	 */
  public OptionDialog(Frame owner) {
    super(owner, ZMessages.getString("ZOptionDialog.11"), true); //$NON-NLS-1$

    Container container = getContentPane();
    container.setLayout(new BorderLayout());

    //
    // 创建感观选项
    //
    String[] headers = {
        ZMessages.getString("ZOptionDialog.12"), ZMessages.getString("ZOptionDialog.13"),
        ZMessages.getString("ZOptionDialog.14"), ZMessages.getString("ZOptionDialog.15") };

    // Only column 0 is flagged true here, and it is set as the check column; that is the column
    // holding the default Boolean that saveOptions reads.
    CheckedTableModel lfModel = new CheckedTableModel((Object[][])null, headers, new boolean[] { true, false,
        false, false });
    lfModel.setCheckColumn(0);
    lookAndFeelTable = new JTable(lfModel);

    lookAndFeelTable.addMouseListener(new MouseAdapter() {
      public final void mouseClicked(MouseEvent event) {
        // A double-click edits whatever row is selected at that moment; editLookAndFeel does
        // nothing when no row is selected.
        if (event.getClickCount() > 1) editLookAndFeel();
      }
    });

    //
    // 创建组件选项
    //
    headers = new String[] {
    ZMessages.getString("ZOptionDialog.16"), ZMessages.getString("ZOptionDialog.17"), ZMessages.getString("ZOptionDialog.18"),
        ZMessages.getString("ZOptionDialog.19") };
    componentTable = new JTable(new CheckedTableModel((Object[][])null, headers, new boolean[] { false,
        false, false, false }));
    componentTable.addMouseListener(new MouseAdapter() {
      public final void mouseClicked(MouseEvent event) {
        if (event.getClickCount() > 1) editComponent();
      }
    });

    //
    // 创建字体选项
    //
    String[] fontNames = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
    // The combo is not editable, so when loadOptions selects a font name absent from this list,
    // the previous selection stays.
    fontCombo = new JComboBox(fontNames);
    fontCombo.setPreferredSize(new Dimension(150, 25));

    lookAndFeelMoveButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));
    componentMoveButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));

    GridBagConstraints c = new GridBagConstraints();
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.fill = GridBagConstraints.BOTH;
    c.insets = new Insets(2, 0, 10, 0);
    fontPanel.add(showOpenDialogCheck, c);
    // Puts the checkbox text to the left of the box so it lines up with the font label below it.
    showOpenDialogCheck.setHorizontalTextPosition(SwingConstants.LEFT);

    c.gridwidth = 1;
    c.insets = new Insets(2, 4, 10, 0);
    fontPanel.add(fontLabel, c);
    c.gridwidth = GridBagConstraints.REMAINDER;
    fontPanel.add(fontCombo, c);

    JPanel northPanel = new JPanel(new BorderLayout());
    northPanel.add(fontPanel, BorderLayout.WEST);

    lookAndFeelButtons.add(addLookAndFeelButton);
    lookAndFeelButtons.add(editLookAndFeelButton);
    lookAndFeelButtons.add(removeLookAndFeelButton);

    componentButtons.add(addComponentButton);
    componentButtons.add(editComponentButton);
    componentButtons.add(removeComponentButton);

    driverButtons.add(addDriverButton);
    driverButtons.add(editDriverButton);
    driverButtons.add(removeDriverButton);

    lookAndFeelMoveButtons.add(moveUpLookAndFeelButton);
    lookAndFeelMoveButtons.add(moveDownLookAndFeelButton);

    componentMoveButtons.add(moveUpComponentButton);
    componentMoveButtons.add(moveDownComponentButton);

    //
    // 为按钮绑定动作
    //
    bindActions();

    //
    // 布置表格面板
    //
    tabbedPane.add(buildLookAndFeelPanel(), ZMessages.getString("ZOptionDialog.26")); //$NON-NLS-1$
    // Tabs are added in the order look-and-feel, components, drivers; each build method fills the
    // panel held in a field and returns it.
    tabbedPane.add(buildComponentPanel(), ZMessages.getString("ZOptionDialog.27")); //$NON-NLS-1$
    tabbedPane.add(buildDriverPanel(), ZMessages.getString("ZOptionDialog.28")); //$NON-NLS-1$

    container.add(northPanel, BorderLayout.NORTH);
    container.add(tabbedPane, BorderLayout.CENTER);

    //
    // 创建按钮面板
    //
    CommandPanel p = CommandPanel.createPanel(new Insets(15, 0, 8, 0), 5);
    // The first command button accepts the options and the second discards them; both only set
    // accepted and hide the dialog.
    p.getFirstButton().addActionListener(new ActionListener() {
      public final void actionPerformed(ActionEvent event) {
        OptionDialog.this.confirm();
      }
    });
    p.getSecondButton().addActionListener(new ActionListener() {
      public final void actionPerformed(ActionEvent event) {
        OptionDialog.this.cancel();
      }
    });

    container.add(p, BorderLayout.SOUTH);

    ((JPanel)container).setBorder(BorderFactory.createEmptyBorder(20, 20, 10, 20));

    setSize(new Dimension(550, 450));
    setLocationRelativeTo(owner);
  }

  /**
   * Edits the selected component row in place, with the icon field shown. Name and class name are
   * written back, and the status message in column 3 is recomputed from the new class name.
   */
  protected final void editComponent() {
    int row= componentTable.getSelectedRow();
    if (row != -1) {
      String name = (String)componentTable.getValueAt(row, 0);
      String value1 = (String)componentTable.getValueAt(row, 1);
      String value2 = (String)componentTable.getValueAt(row, 2);

      // The column 2 icon text goes in as the icon argument, and showIcon is true, so the icon
      // field must be non-blank for Confirm to succeed.
      ItemEditDialog dialog = new ItemEditDialog(this, (Frame)getOwner(), ZMessages
          .getString("ZOptionDialog.30"), name, value1, value2, true); 
      dialog.show();
      if (dialog.isConfirmed()) {
        name = dialog.getName();
        value1 = dialog.getValue();
        componentTable.setValueAt(name, row, 0);
        componentTable.setValueAt(value1, row, 1);
        // Class.forName runs here on the edited name, so a class that cannot be found only changes
        // the message. It does not block the edit.
        boolean isComponentClass = isComponentClass(value1);
        componentTable.setValueAt(
            ZMessages.getString(isComponentClass ? "ZOptionDialog.31" : "ZOptionDialog.32"), row, 3);
      }
    }
  }

  //
  // 编辑感观选项的条目
  //
  protected final void editLookAndFeel() {
    int row= lookAndFeelTable.getSelectedRow();
    if (row != -1) {
      // toString is used instead of a cast, so any cell object yields its text for the edit
      // dialog.
      String name = lookAndFeelTable.getValueAt(row, 1).toString();
      String value = lookAndFeelTable.getValueAt(row, 2).toString();

      ItemEditDialog dialog = new ItemEditDialog(this, (Frame)getOwner(), ZMessages
          .getString("ZOptionDialog.33"), name, value, null, false); 
      dialog.show();
      if (dialog.isConfirmed()) {
        name = dialog.getName();
        value = dialog.getValue();
        lookAndFeelTable.setValueAt(name, row, 1);
        lookAndFeelTable.setValueAt(value, row, 2);
        // As in the component edit, the status column follows the new class name; a value such as
        // javax.swing.plaf.metal.MetalLookAndFeel picks the first message key.
        boolean isLF = isLookAndFeelClass(value);
        lookAndFeelTable.setValueAt(
            ZMessages.getString(isLF ? "ZOptionDialog.34" : "ZOptionDialog.35"), row, 3);
      }
    }
  }

  protected final void cancel() {
    accepted = false;
    hide();
  }

  protected final void confirm() {
    accepted = true;
    hide();
  }

  /**
	 * Method buildLookAndFeelPanel.
	 * 
	 * @return JPanel
	 */
  private JPanel buildLookAndFeelPanel() {
    lookAndFeelPanel.setLayout(new BorderLayout());
    lookAndFeelPanel.add(lookAndFeelMoveButtons, BorderLayout.NORTH);
    lookAndFeelPanel.add(lookAndFeelButtons, BorderLayout.SOUTH);
    lookAndFeelPanel.add(new JScrollPane(lookAndFeelTable), BorderLayout.CENTER);
    return lookAndFeelPanel;
  }

  /**
	 * Method buildComponentPanel.
	 * 
	 * @return JPanel
	 */
  private JPanel buildComponentPanel() {
    componentPanel.setLayout(new BorderLayout());
    componentPanel.add(componentMoveButtons, BorderLayout.NORTH);
    componentPanel.add(componentButtons, BorderLayout.SOUTH);
    componentPanel.add(new JScrollPane(componentTable), BorderLayout.CENTER);
    return componentPanel;
  }

  /**
	 * Method buildDriverPanel.
	 * 
	 * @return JPanel
	 */
  private JPanel buildDriverPanel() {
    driverTabPanel.setLayout(new BorderLayout());
    driverTabPanel.add(driverButtons, BorderLayout.SOUTH);
    driverTabPanel.add(jdbcPanel, BorderLayout.CENTER);
    return driverTabPanel;
  }

  /**
	 * Attaches the listeners of all buttons.
	 */
  private void bindActions() {
    // New look-and-feel rows start with Boolean.FALSE in column 0, so adding an entry never
    // changes which row is the default.
    addLookAndFeelButton.addActionListener(new ActionListener() {
      public final void actionPerformed(ActionEvent event) {
        ItemEditDialog dialog = new ItemEditDialog(OptionDialog.this, (Frame)OptionDialog.this
            .getOwner(), ZMessages.getString("ZOptionDialog.36"), null, null, null, false); //$NON-NLS-1$
        dialog.show();

        if (dialog.isConfirmed()) {
          String name = dialog.getName();
          String value = dialog.getValue();
          DefaultTableModel model = (DefaultTableModel)OptionDialog.this.lookAndFeelTable.getModel();
          boolean isLF = OptionDialog.isLookAndFeelClass(value);
          model.addRow(new Object[] {
              Boolean.FALSE, name, value, ZMessages.getString(isLF ? "ZOptionDialog.37" : "ZOptionDialog.38") }); //$NON-NLS-1$ //$NON-NLS-2$
        }
      }
    });
    editLookAndFeelButton.addActionListener(new ActionListener() {
      public final void actionPerformed(ActionEvent event) {
        OptionDialog.this.editLookAndFeel();
      }
    });
    // Removes the selected row, if any, then makes sure a default remains. If no row still holds
    // TRUE in column 0, row 0 gets it. For example, rows [TRUE, FALSE, FALSE] with row 0 removed
    // become [FALSE, FALSE], and the new first row is then marked TRUE. This check also runs when
    // nothing was selected.
    removeLookAndFeelButton.addActionListener(new ActionListener() {
      public final void actionPerformed(ActionEvent event) {
        int row= OptionDialog.this.lookAndFeelTable.getSelectedRow();
        DefaultTableModel model = (DefaultTableModel)OptionDialog.this.lookAndFeelTable.getModel();
        if (row != -1) model.removeRow(row);

        // keep one row marked as the default
        if (model.getRowCount() > 0) {
          for (int i = 0; i < model.getRowCount(); i++) {
            // Finding any row that is already marked ends the handler and leaves the marks as they
            // are.
            if (model.getValueAt(i, 0).equals(Boolean.TRUE)) return;
          }

          model.setValueAt(Boolean.TRUE, 0, 0);
        }
      }
    });

    addComponentButton.addActionListener(new ActionListener() {
      public final void actionPerformed(ActionEvent event) {
        ItemEditDialog dialog = new ItemEditDialog(OptionDialog.this, (Frame)OptionDialog.this
            .getOwner(), ZMessages.getString("ZOptionDialog.39"), null, null, null, true); //$NON-NLS-1$
        dialog.show();

        if (dialog.isConfirmed()) {
          String name = dialog.getName();
          String value = dialog.getValue();
          boolean isComponent = OptionDialog.isComponentClass(value);
          DefaultTableModel model = (DefaultTableModel)OptionDialog.this.componentTable.getModel();
          // Column 2 starts as null; saveOptions passes a null or blank icon on as null.
          model.addRow(new Object[] {
              name, value, null, ZMessages.getString(isComponent ? "ZOptionDialog.40" : "ZOptionDialog.41") }); //$NON-NLS-1$ //$NON-NLS-2$
        }
      }
    });

    editComponentButton.addActionListener(new ActionListener() {
      public final void actionPerformed(ActionEvent event) {
        OptionDialog.this.editComponent();
      }
    });

    // Each case gets its own warning, one for an empty table and one for no selection. A row is
    // removed only when both a row exists and one is selected.
    removeComponentButton.addActionListener(new ActionListener() {
      public final void actionPerformed(ActionEvent event) {
        int row= OptionDialog.this.componentTable.getSelectedRow();
        if (OptionDialog.this.componentTable.getRowCount() == 0) {
          JOptionPane.showMessageDialog(OptionDialog.this,
              ZMessages.getString("ZOptionDialog.42"), 
              ZMessages.getString("ZOptionDialog.43"), 2);
        } else if (row < 0) {
          JOptionPane.showMessageDialog(OptionDialog.this,
              ZMessages.getString("ZOptionDialog.44"),
              ZMessages.getString("ZOptionDialog.45"), 2);
        } else {
          DefaultTableModel model = (DefaultTableModel)OptionDialog.this.componentTable.getModel();
          model.removeRow(row);
        }
      }
    });

    moveUpLookAndFeelButton.addActionListener(new ActionListener() {
      public final void actionPerformed(ActionEvent event) {
        int row= OptionDialog.this.lookAndFeelTable.getSelectedRow();
        DefaultTableModel model = (DefaultTableModel)OptionDialog.this.lookAndFeelTable.getModel();
        if (row > 0) {
          // moveRow with start and end both equal to row moves that single row. Moving row 3 up
          // puts it at index 2, and the selection is set to follow it so repeated clicks keep
          // moving the same entry.
          model.moveRow(row, row, row - 1);
          OptionDialog.this.lookAndFeelTable.setRowSelectionInterval(row - 1, row - 1);
        }
      }
    });

    moveDownLookAndFeelButton.addActionListener(new ActionListener() {
      public final void actionPerformed(ActionEvent event) {
        int row= OptionDialog.this.lookAndFeelTable.getSelectedRow();
        DefaultTableModel model = (DefaultTableModel)OptionDialog.this.lookAndFeelTable.getModel();
        // The last row cannot move down, and -1 (no selection) is excluded. With 5 rows, only
        // indexes 0 to 3 pass.
        if (row >= 0 && row < model.getRowCount() - 1) {
          model.moveRow(row, row, row + 1);
          OptionDialog.this.lookAndFeelTable.setRowSelectionInterval(row + 1, row + 1);
        }
      }
    });

    moveUpComponentButton.addActionListener(new ActionListener() {
      public final void actionPerformed(ActionEvent event) {
        int row= OptionDialog.this.componentTable.getSelectedRow();
        DefaultTableModel model = (DefaultTableModel)OptionDialog.this.componentTable.getModel();
        if (row > 0) {
          model.moveRow(row, row, row - 1);
          OptionDialog.this.componentTable.setRowSelectionInterval(row - 1, row - 1);
        }
      }
    });

    moveDownComponentButton.addActionListener(new ActionListener() {
      public final void actionPerformed(ActionEvent event) {
        int row= OptionDialog.this.componentTable.getSelectedRow();
        DefaultTableModel model = (DefaultTableModel)OptionDialog.this.componentTable.getModel();
        if (row >= 0 && row < model.getRowCount() - 1) {
          model.moveRow(row, row, row + 1);
          OptionDialog.this.componentTable.setRowSelectionInterval(row + 1, row + 1);
        }
      }
    });

    //
    // JDBC 驱动程序
    //
    addDriverButton.addActionListener(jdbcPanel.getAddListener());
    // Driver editing is handled by the listeners that jdbcPanel supplies; this dialog only places
    // the buttons.
    editDriverButton.addActionListener(jdbcPanel.getEditListener());
    removeDriverButton.addActionListener(jdbcPanel.getDeleteListener());
  }

  /**
   * Loads the named class with Class.forName and reports whether javax.swing.LookAndFeel is
   * assignable from it. A ClassNotFoundException gives false, so "java.lang.String" and an unknown
   * name both return false.
   */
  static boolean isLookAndFeelClass(String className) {
    boolean isLookAndFeelClass = false;

    try {
      Class clazz = Class.forName(className);
      // The LookAndFeel Class object is looked up only on the first call and then reused from the
      // static field.
      isLookAndFeelClass = lookAndFeelClass == null ? (lookAndFeelClass = loadClass("javax.swing.LookAndFeel")).isAssignableFrom(clazz) : lookAndFeelClass.isAssignableFrom(clazz); 
    } catch (ClassNotFoundException e) {
    }

    return isLookAndFeelClass;
  }

  /**
   * Same test as isLookAndFeelClass, against com.alsatec.component.ZComponent; a name that cannot
   * be found yields false.
   */
  static boolean isComponentClass(String className) {
    boolean isComponentClass = false;

    try {
      Class clazz = Class.forName(className);
      isComponentClass = componentClass == null ? (componentClass = loadClass("com.alsatec.component.ZComponent")).isAssignableFrom(clazz) : componentClass.isAssignableFrom(clazz); 
    } catch (ClassNotFoundException e) {
    }

    return isComponentClass;
  }

  /**
   * Appends rows to the current table models and does not clear them first, so it is meant to run
   * once on a freshly built dialog.
   */
  public final void loadOptions(ZUserX options) {
    boolean showOpen = options.isShowOpenDialogOnStartup();
    showOpenDialogCheck.setSelected(showOpen);

    String fontName = options.getDefaultUIFont();
    fontCombo.setSelectedItem(fontName);

    String ziName = options.getDefaultLookAndFeel();
    Vector ziLookAndFeels = options.getLookAndFeels();
    DefaultTableModel model = (DefaultTableModel)lookAndFeelTable.getModel();

    for (int i = 0; i < ziLookAndFeels.size(); i++) {
      ZLookAndFeel laf = (ZLookAndFeel)ziLookAndFeels.get(i);
      // A row is marked default when its class name equals the stored default name; if none match,
      // no row is marked, and if several match, all are.
      Boolean val = new Boolean(laf.getL2fClassName().equals(ziName));
      boolean isLookAndFeelClass = isLookAndFeelClass(laf.getL2fClassName());
      model.addRow(new Object[] {
          val, laf.getDescription(), laf.getL2fClassName(),
          ZMessages.getString(isLookAndFeelClass ? "ZOptionDialog.51" : "ZOptionDialog.52") }); //$NON-NLS-2$ //$NON-NLS-1$
    }

    Vector zucs = options.getUserDefinedComponents();
    model = (DefaultTableModel)componentTable.getModel();
    ZUserDefinedComponent zuc;
    for (int i = 0; i < zucs.size(); i++) {
      zuc = (ZUserDefinedComponent)zucs.get(i);

      boolean isComponentClass = isComponentClass(zuc.getIntanceClassName());
      model.addRow(new Object[] { zuc.getDescription(), zuc.getIntanceClassName(), zuc.getIcon(),
          ZMessages.getString(isComponentClass ? "ZOptionDialog.53" : "ZOptionDialog.54") }); //$NON-NLS-2$ //$NON-NLS-1$
    }

    String jdbcDriverName = options.getDefaultJdbcDriver();
    Vector jdbcs = options.getPredefinedJdbcDrivers();
    ZConnection driver;

    // Driver table columns: default flag, name, driver class, URL, user, password; saveOptions
    // reads them back by the same indexes.
    model = (DefaultTableModel)jdbcPanel.table.getModel();
    for (int i = 0; i < jdbcs.size(); i++) {
      driver = (ZConnection)jdbcs.get(i);
      // The driver default is matched by connection name, not by driver class.
      Boolean val = new Boolean(driver.getName().equals(jdbcDriverName));

      model.addRow(new Object[] { val, driver.getName(), driver.getDriver(), driver.getUrl(),
          driver.getUser(), driver.getPassword() });
    }

    // Runs after all three tables are filled, so column widths can fit the loaded contents.
    ReaderTable.resizeColumns(lookAndFeelTable);
    ReaderTable.resizeColumns(componentTable);
    ReaderTable.resizeColumns(jdbcPanel.table);
  }

  /**
   * Rebuilds every list from the current table rows, in display order, so moves made with the
   * arrow buttons decide the saved order.
   */
  public final void saveOptions(ZUserX options) {
    options.setShowOpenDialogOnStartup(showOpenDialogCheck.isSelected());
    options.setDefaultUIFont((String)fontCombo.getSelectedItem());

    //
    // Look and feel classes
    //
    Vector lafs = new Vector();
    String defaultLaf = null;
    for (int i = 0; i < lookAndFeelTable.getRowCount(); i++) {
      String name = (String)lookAndFeelTable.getValueAt(i, 1);
      String laf = (String)lookAndFeelTable.getValueAt(i, 2);
      // Each marked row overwrites defaultLaf, so with several marked rows the last one wins, and
      // with none the default is stored as null.
      if (((Boolean)lookAndFeelTable.getValueAt(i, 0)).booleanValue()) defaultLaf = laf;
      lafs.add(new ZLookAndFeel(name, laf));
    }
    options.setLookAndFeels(lafs);
    options.setDefaultLookAndFeel(defaultLaf);

    Vector components = new Vector();
    String name;
    String cls;
    String icon;
    for (int i = 0; i < componentTable.getRowCount(); i++) {
      name = (String)componentTable.getValueAt(i, 0);
      cls = (String)componentTable.getValueAt(i, 1);
      icon = (String)componentTable.getValueAt(i, 2);
      // A blank icon is stored as null, the same as a row added without an icon.
      if (icon != null && icon.trim().equals("")) icon = null; //$NON-NLS-1$
      components.add(new ZUserDefinedComponent(name, icon, cls));
    }
    options.setUserDefinedComponents(components);

    String jdbcDriverName = null;
    Vector jdbcs = new Vector();

    DefaultTableModel model = (DefaultTableModel)jdbcPanel.table.getModel();
    for (int i = 0; i < model.getRowCount(); i++) {
      String zName = (String)model.getValueAt(i, 1);
      String zDriver = (String)model.getValueAt(i, 2);
      String zUrl = (String)model.getValueAt(i, 3);
      String zUser = (String)model.getValueAt(i, 4);
      String zPass = (String)model.getValueAt(i, 5);
      // Same rule as the look-and-feel default: the last marked row wins, and the name is null
      // when no row is marked.
      if (((Boolean)model.getValueAt(i, 0)).booleanValue()) jdbcDriverName = zName;
      jdbcs.add(new ZConnection(zName, zDriver, zUrl, zUser, zPass));
    }

    options.setPredefinedJdbcDrivers(jdbcs);
    options.setDefaultJdbcDriver(jdbcDriverName);
  }

  /**
   * Filled lazily by the two class checks.
   */
  private static Class lookAndFeelClass;
  private static Class componentClass;

  /**
   * Turns a ClassNotFoundException into a NoClassDefFoundError. Callers catch only
   * ClassNotFoundException, so a missing base class propagates instead of being reported as a
   * plain false.
   */
  private static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
