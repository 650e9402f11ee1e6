/*
 * Builds an options panel with a title field and a titled group holding a page-number checkbox
 * above two mutually exclusive radio buttons. It also adds a hidden table-mode checkbox.
 * saveSettings copies the state of these controls into a ReportProperties. The checkbox's listener
 * keeps both radios enabled only while the checkbox is checked. showFrame, which main calls, shows
 * the panel on its own in a packed frame.
 */
package com.alsatec.designer;

import com.alsatec.core.ZMessages;
import com.alsatec.designer.styler.ReportProperties;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class ZOtherSelector extends JPanel {

  JCheckBox pageCheckBox;
  JCheckBox tableModeCheckBox;
  JRadioButton specificPageRadio;
  JRadioButton allPagesRadio;
  JPanel radioPanel;
  JPanel groupPanel;
  JCheckBox extraCheckBox;
  JTextField titleField;
  JLabel titleLabel;
  JPanel mainPanel;

  public ZOtherSelector() {
    initComponents();
  }

  public void initComponents() {

    // Any exception during construction is only printed, so the panel can end up partly built.
    try {

      mainPanel = new JPanel();
      titleLabel = new JLabel();
      titleField = new JTextField();
      groupPanel = new JPanel();
      pageCheckBox = new JCheckBox();
      radioPanel = new JPanel();

      ButtonGroup group = new ButtonGroup();

      allPagesRadio = new JRadioButton();
      specificPageRadio = new JRadioButton();

      group.add(allPagesRadio);
      group.add(specificPageRadio);

      setLayout(new GridBagLayout());
      setPreferredSize(new Dimension(465, 301));

      setBounds(new Rectangle(0, 0, 465, 301));

      BorderLayout layout = new BorderLayout();
      mainPanel.setLayout(layout);
      mainPanel.setVisible(true);
      mainPanel.setBorder(new EmptyBorder(new Insets(0, 20, 0, 20)));

      // The same constraints serve every add to this panel: REMAINDER puts each component on its
      // own row, and the insets leave 10 pixels above it.
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      constraints.insets = new Insets(10, 0, 0, 0);

      add(mainPanel, constraints);

      titleLabel.setText(ZMessages.getString("ZOtherSelector.0")); //$NON-NLS-1$

      // With the label at west and the field at centre, the field takes whatever width the label
      // leaves.
      mainPanel.add(titleLabel, BorderLayout.WEST);

      titleField.setVisible(true);
      titleField.setPreferredSize(new java.awt.Dimension(250, 23));
      // Under a layout manager these bounds are replaced at layout time, so the preferred size is
      // what actually sizes the field.
      titleField.setBounds(new java.awt.Rectangle(151, 46, 151, 77));

      mainPanel.add(titleField, BorderLayout.CENTER);

      // Two rows and one column: the checkbox sits in the top cell and the radio panel in the
      // bottom cell, each with equal height.
      GridLayout layout1 = new GridLayout(2, 1);
      groupPanel.setLayout(layout1);
      groupPanel.setPreferredSize(new java.awt.Dimension(332, 109));
      groupPanel.setBorder(BorderFactory.createTitledBorder(ZMessages
          .getString("ZOtherSelector.1"))); //$NON-NLS-1$
      groupPanel.setBounds(new java.awt.Rectangle(66, 109, 332, 109));

      add(groupPanel, constraints);

      pageCheckBox.setText(ZMessages.getString("ZOtherSelector.2")); //$NON-NLS-1$
      pageCheckBox.setSelected(true);
      pageCheckBox.setVisible(true);
      pageCheckBox.setPreferredSize(new java.awt.Dimension(302, 64));
      pageCheckBox.setBorder(
          new EmptyBorder(new java.awt.Insets(0, 10, 0, 0)));
      pageCheckBox.setBounds(new java.awt.Rectangle(5, 5, 322, 49));
      groupPanel.add(pageCheckBox);

      // The checkbox is hidden but selected, so unless code changes it, saveSettings writes
      // table.mode as true.
      tableModeCheckBox = new JCheckBox("选择表格模式");
      tableModeCheckBox.setSelected(true);
      tableModeCheckBox.setVisible(false);
      tableModeCheckBox.setPreferredSize(new java.awt.Dimension(302, 64));
      tableModeCheckBox.setBorder(
          new EmptyBorder(new java.awt.Insets(0, 0, 0, 0)));
      tableModeCheckBox.setBounds(new java.awt.Rectangle(5, 5, 322, 49));

      add(tableModeCheckBox, constraints);

      FlowLayout layout2 = new FlowLayout();
      radioPanel.setLayout(layout2);
      radioPanel.setVisible(true);
      radioPanel.setPreferredSize(new java.awt.Dimension(309, 76));
      radioPanel.setBorder(
          new EmptyBorder(new java.awt.Insets(0, 0, 100, 0)));
      radioPanel.setBounds(new java.awt.Rectangle(5, 5, 322, 128));

      groupPanel.add(radioPanel);

      allPagesRadio.setText(ZMessages.getString("ZOtherSelector.3")); //$NON-NLS-1$
      allPagesRadio.setVisible(true);

      radioPanel.add(allPagesRadio);

      specificPageRadio.setText(ZMessages.getString("ZOtherSelector.4")); //$NON-NLS-1$
      // Specific page is the initial choice, and the ButtonGroup keeps only one radio selected at
      // a time.
      specificPageRadio.setSelected(true);
      specificPageRadio.setVisible(true);

      // The radios follow the checkbox, and unchecking it disables them. This matches
      // saveSettings, which skips where.page.number while the box is clear.
      pageCheckBox.addActionListener(new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {

          allPagesRadio.setEnabled(pageCheckBox.isSelected());
          specificPageRadio.setEnabled(pageCheckBox.isSelected());
          System.out.println(pageCheckBox.isSelected());
        }
      });
      radioPanel.add(specificPageRadio);

    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  public static void main(final String[] args) {
    showFrame();
  }

  public static void showFrame() {
    try {
      final JFrame frame = new JFrame();
      frame.setContentPane(new ZOtherSelector());
      // pack sizes the frame from the panel's preferred size of 465 by 301.
      frame.pack();
      frame.setVisible(true);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * title and table.mode are always written. where.page.number is written only while the checkbox
   * is checked: true for the specific-page radio, false for all pages. Otherwise it is left as
   * options already had it.
   */
  public void saveSettings(ReportProperties options) {
    options.put("title", titleField.getText()); //$NON-NLS-1$
    if (pageCheckBox.isSelected())
      options.put("where.page.number",
          Boolean.valueOf(specificPageRadio.isSelected()));
    options.put("table.mode", new Boolean(tableModeCheckBox.isSelected()));
  }
}
