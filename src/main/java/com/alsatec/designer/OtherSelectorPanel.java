/*
 * Builds a form for report options and writes its choices into a ReportProperties object. The form
 * has a title field, an options group in which a checkbox enables or disables two mutually
 * exclusive radio buttons, and a table-mode checkbox that is hidden. saveSettings always stores
 * the title and the table mode, but stores the page-number choice only while the enabling checkbox
 * is ticked.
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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public final class OtherSelectorPanel extends JPanel {

	JPanel titlePanel;

	JLabel titleLabel;

	JTextField titleField;

	JPanel optionsPanel;

	JCheckBox enableCheckBox;

	JPanel radioPanel;

	JCheckBox tableModeCheckBox;

	JRadioButton otherRadio;
	JRadioButton pageNumberRadio;

	public OtherSelectorPanel() {
		initComponents();
	}

	/**
	 * Builds the form with GridBagLayout, and preferred sizes decide how large each part is. Any
	 * exception during construction is printed rather than propagated.
	 */
	private void initComponents() {

		try {
			titlePanel = new JPanel();
			titleLabel = new JLabel();
			titleField = new JTextField();
			optionsPanel = new JPanel();
			enableCheckBox = new JCheckBox();
			radioPanel = new JPanel();

			/**
			 * 这两个Radio button是互斥的
			 */
			ButtonGroup buttonGroup = new ButtonGroup();

			otherRadio = new JRadioButton();
			pageNumberRadio = new JRadioButton();

			buttonGroup.add(otherRadio);
			buttonGroup.add(pageNumberRadio);

			// The component is given a fixed preferred size and bounds of 465 by 301 pixels.
			this.setLayout(new GridBagLayout());
			this.setPreferredSize(new Dimension(465, 301));
			this.setBounds(new Rectangle(0, 0, 465, 301));

			BorderLayout titlePanelLayout = new BorderLayout();

			titlePanel.setLayout(titlePanelLayout);
			titlePanel.setVisible(true);
			titlePanel.setBorder(new EmptyBorder(new Insets(0, 20, 0, 20)));

			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

			// One constraints object is reused for every child. With REMAINDER, each child takes
			// its own row, with a top inset of 10.
			gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
			gridBagConstraints1.insets = new Insets(10, 0, 0, 0);

			this.add(titlePanel, gridBagConstraints1);

			titleLabel.setText(ZMessages.getString("ZOtherSelector.0"));//$NON-NLS-1$
			titlePanel.add(titleLabel, BorderLayout.WEST);

			titleField.setVisible(true);
			titleField.setPreferredSize(new Dimension(250, 23));
			titleField.setBounds(new Rectangle(151, 46, 151, 77));

			titlePanel.add(titleField, BorderLayout.CENTER);

			// Two rows: the enabling checkbox on top and the radio panel below.
			GridLayout optionsLayout = new GridLayout(2, 1);

			optionsPanel.setLayout(optionsLayout);
			optionsPanel.setPreferredSize(new Dimension(332, 109));
			optionsPanel.setBorder(BorderFactory.createTitledBorder(ZMessages
					.getString("ZOtherSelector.1")));//$NON-NLS-1$
			optionsPanel.setBounds(new Rectangle(66, 109, 332, 109));

			this.add(optionsPanel, gridBagConstraints1);

			enableCheckBox.setText(ZMessages.getString("ZOtherSelector.2"));//$NON-NLS-1$
			enableCheckBox.setSelected(true);
			enableCheckBox.setVisible(true);
			enableCheckBox.setPreferredSize(new Dimension(302, 64));
			enableCheckBox.setBorder(new EmptyBorder(new Insets(0, 10, 0, 0)));
			enableCheckBox.setBounds(new Rectangle(5, 5, 322, 49));

			optionsPanel.add(enableCheckBox);
			
			tableModeCheckBox = new JCheckBox("选择表格模式");
			tableModeCheckBox.setSelected(true);
			// The checkbox is created selected and never shown, so unless code elsewhere changes
			// it, table.mode is saved as true.
			tableModeCheckBox.setVisible(false);
			tableModeCheckBox.setPreferredSize(new Dimension(302, 64));
			tableModeCheckBox.setBorder(new EmptyBorder(new Insets(0, 0, 0, 0)));
			tableModeCheckBox.setBounds(new Rectangle(5, 5, 322, 49));
			this.add(tableModeCheckBox, gridBagConstraints1);

			FlowLayout radioPanelLayout = new FlowLayout();

			radioPanel.setLayout(radioPanelLayout);
			radioPanel.setVisible(true);
			radioPanel.setPreferredSize(new Dimension(309, 76));
			// The bottom inset of 100 pushes the radio buttons to the top of their panel.
			radioPanel.setBorder(new EmptyBorder(new Insets(0, 0, 100, 0)));
			radioPanel.setBounds(new Rectangle(5, 5, 322, 128));

			optionsPanel.add(radioPanel);

			otherRadio.setText(ZMessages.getString("ZOtherSelector.3"));//$NON-NLS-1$
			otherRadio.setVisible(true);
			radioPanel.add(otherRadio);
			
			pageNumberRadio.setText(ZMessages.getString("ZOtherSelector.4"));//$NON-NLS-1$
			// The page-number option starts selected, and because both radios are in one
			// ButtonGroup, selecting one clears the other.
			pageNumberRadio.setSelected(true);
			pageNumberRadio.setVisible(true);
			
			// Enables both radios exactly when the checkbox is ticked. Both start enabled because
			// the checkbox starts selected.
			enableCheckBox.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					otherRadio.setEnabled(enableCheckBox.isSelected());
					pageNumberRadio.setEnabled(enableCheckBox.isSelected());
				}

			});

			radioPanel.add(pageNumberRadio);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public final void saveSettings(ReportProperties props) {

		props.setProperty("title", titleField.getText());

		// When the checkbox is unticked, where.page.number is not written, so any earlier value in
		// props is left as it was.
		if (enableCheckBox.isSelected()) {

			props.setProperty("where.page.number", Boolean.valueOf(pageNumberRadio.isSelected()));

		}
		props.setProperty("table.mode", new Boolean(tableModeCheckBox.isSelected()));
	}
}
