/*
 * Modal Swing dialog that edits the settings of a ZCsvReader: name, description, a local-or-remote
 * location choice, a file path, a where filter and an order-by string. A caller binds it through
 * ValueBinder. applyValue fills the fields from the current reader with loadFields, then shows the
 * dialog and blocks until OK or Cancel hides it, then returns whether OK was pressed. getValue
 * then builds a new reader from the fields with buildReader. The OK handler runs the optional
 * Validator on the name only when it differs from the name loaded last, and the browse button is
 * enabled only while the local option is selected.
 */
package com.alsatec.designer.data;

import com.alsatec.core.Validator;
import com.alsatec.core.ZMessages;
import com.alsatec.core.ReportException;
import com.alsatec.data.report.csv.ZCsvReader;
import com.alsatec.swing.ErrorDialogs;
import com.alsatec.swing.ValueBinder;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public final class CsvReaderDialog extends JDialog implements ValueBinder {
	/**
	 * Read by buildReader and the OK handler even when the name row is not laid out, in which case
	 * its text is whatever loadFields last put there.
	 */
	JTextField nameField = new JTextField();
	
	JTextField descriptionField = new JTextField();

	JTextField filePathField = new JTextField();

	
	JTextField whereField = new JTextField();
	
	JTextField orderByField = new JTextField();

	/**
	 * Set true only by OK once the name check passes; reset to false at the start of each
	 * applyValue and by Cancel.
	 */
	boolean confirmed;

	Validator validator;

	/**
	 * Name captured by loadFields; OK skips validation while the name text still equals it, so an
	 * unchanged name is not re-validated.
	 */
	String originalName;
	
	private JRadioButton localFileButton;
	
	private JRadioButton remoteFileButton;

	JButton browseButton = new JButton("...");
	
	/**
	 * One chooser shared by every dialog of this class, created lazily by getFileChooser, so its
	 * current directory carries over between openings.
	 */
	private static JFileChooser fileChooser;
	
	public CsvReaderDialog(Frame owner) {
		super(owner, "CSV数据源定义", true);

		buildPanel(false);
		
		pack();
		// This overrides the packed size. The edit form is taller (260) because only it adds the
		// name and description rows.
		setSize(new Dimension(450, 200));
	}

	public CsvReaderDialog(ZCsvReader reader, Frame owner) {
		super(owner, "CSV数据源定义", true);

		buildPanel(true);
		loadFields(reader);

		pack();
		setSize(new Dimension(450, 260));
	}

	/**
	 * Builds a reader from the unsaved field values and opens a preview titled with its
	 * description; any failure while building or showing is printed and reported in an error
	 * dialog instead of being thrown.
	 */
	private void editStructure() {
		try {
			RowSetPreviewDialog dialog = new RowSetPreviewDialog((Frame) getOwner(),
					ZMessages.getString("ZResultSetProxyEditor.2")
							+ buildReader().getDescription());
			dialog.setLocationRelativeTo(this);
			dialog.setReader(buildReader());
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			ErrorDialogs.showError(this, e.getMessage());
		}
	}

	public final void setValidator(Validator validator) {
		this.validator = validator;
	}

	/**
	 * Each row is built by adding a label with gridwidth 1 and then a field with gridwidth
	 * REMAINDER, which ends the row; the shared constraints object is mutated between adds, so the
	 * order of these assignments decides each component's layout.
	 */
	private void buildPanel(boolean isNameLabelEnabled) {
		GridBagConstraints cc = new GridBagConstraints();
		cc.fill = GridBagConstraints.BOTH;

		JPanel contentPane = new JPanel(new GridBagLayout());

		// The name and description rows exist only when editing an existing reader; a new
		// reader is named in step 1.
		if (isNameLabelEnabled) {
			cc.weightx = 0;
			cc.gridwidth = 1;
			contentPane.add(new JLabel("名称"), cc);
			cc.gridwidth = GridBagConstraints.REMAINDER;
			cc.weightx = 100;
			contentPane.add(nameField, cc);

			cc.weightx = 0;
			cc.gridwidth = 1;
			contentPane.add(new JLabel(ZMessages
					.getString("ZResultSetProxyEditor.4")), cc);

			cc.gridwidth = GridBagConstraints.REMAINDER;

			// Replaces the field created at construction, so the instance on screen is the one
			// buildReader reads.
			descriptionField = new JTextField();
			contentPane.add(descriptionField, cc);
		}

		//add location-type option
		cc.weightx = 0;
		cc.gridwidth = 1;

		contentPane.add(new JLabel("位置类型"), cc);
		cc.gridwidth = GridBagConstraints.REMAINDER;
		cc.weightx = 100;
		JPanel locationPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		localFileButton = new JRadioButton(ZMessages.getString("ZCsvReaderEditor.1"));
		remoteFileButton = new JRadioButton(ZMessages.getString("ZCsvReaderEditor.2"));
		// The ButtonGroup makes the two location options mutually exclusive.
		ButtonGroup bg = new ButtonGroup();
		bg.add(localFileButton);
		bg.add(remoteFileButton);
		locationPanel.add(localFileButton);
		locationPanel.add(remoteFileButton);
		contentPane.add(locationPanel, cc);
		
		//add file-name option
		cc.weightx = 0;
		cc.gridwidth = 1;
		contentPane.add(new JLabel("Csv 文件位置"), cc);

		cc.gridwidth = GridBagConstraints.REMAINDER;
		cc.weightx = 100;

		
		JPanel pathPanel = new JPanel(new BorderLayout());
		pathPanel.add(filePathField, BorderLayout.CENTER);
		pathPanel.add(browseButton, BorderLayout.EAST);
		contentPane.add(pathPanel, cc);
		
		//add where
		cc.gridwidth = 1;
		contentPane.add(new JLabel("过滤条件(Where)"), cc);
		cc.gridwidth = GridBagConstraints.REMAINDER;
		contentPane.add(whereField, cc);
		
		//add orderBy
		cc.gridwidth = 1;
		contentPane.add(new JLabel("排序(Order By)"), cc);
		cc.gridwidth = GridBagConstraints.REMAINDER;
		contentPane.add(orderByField, cc);
		
		browseButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				browseFile();
			}
		});
		
		//button row
		JPanel p2 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		
		JButton editStructureButton = new JButton(ZMessages
				.getString("ZResultSetProxyEditor.7"));
		editStructureButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editStructure();
			}
		});
		p2.add(editStructureButton);

		JButton okButton = new JButton(ZMessages
				.getString("ZResultSetProxyEditor.8"));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// The name check needs a validator and a changed name; on a ReportException
					// the dialog stays open with the name selected for correction.
					if (validator != null
							&& !originalName.equals(nameField.getText())) {
						validator.validate(nameField.getText());
					}
				} catch (ReportException e2) {
					ErrorDialogs.showError(CsvReaderDialog.this, e2.getMessage());
					nameField.selectAll();
					nameField.requestFocus();
					return;
				}
				// Hiding the modal dialog lets the show call in applyValue return, which then
				// reads this flag.
				confirmed = true;
				hide();
			}
		});
		p2.add(okButton);

		JButton cancelButton = new JButton(ZMessages
				.getString("ZResultSetProxyEditor.9"));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				confirmed = false;
				hide();
			}
		});
		p2.add(cancelButton);

		p2.setBorder(BorderFactory.createEmptyBorder(10, 5, 10, 5));

		getContentPane().add(contentPane, BorderLayout.CENTER);
		getContentPane().add(p2, BorderLayout.SOUTH);
		
		JPanel rootPanel = (JPanel) getContentPane();
		rootPanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 0, 20));
		
		ActionListener syncListener = new ActionListener(){
			public void actionPerformed(java.awt.event.ActionEvent e) {
				syncBrowseButton();
			}
		};
		
		// Only the width of 20 matters here, since BorderLayout.EAST stretches the button to the
		// height of the path row.
		browseButton.setPreferredSize(new Dimension(20,0));
		localFileButton.addActionListener(syncListener);
		remoteFileButton.addActionListener(syncListener);
		// setSelected fires no ActionEvent, so syncBrowseButton does not run here. User clicks
		// on the radio buttons and loadFields re-sync the browse button.
		localFileButton.setSelected(true);
	}
	
	/**
	 * Opens the shared chooser with a localized approve label and copies the absolute path of the
	 * chosen file into the path field.
	 */
	protected final void browseFile() {
		JFileChooser chooser = getFileChooser();
		
		// On cancel the path field is left unchanged.
		if (JFileChooser.APPROVE_OPTION == chooser.showDialog(this, ZMessages.getString("ZCsvReaderEditor.3"))) {
			File file = chooser.getSelectedFile();
			filePathField.setText(file.getAbsolutePath());
		}
	}
	
	private static JFileChooser getFileChooser(){
		// Created on first use, starting in the process working directory.
		if(fileChooser == null){
			fileChooser = new JFileChooser();
			fileChooser.setCurrentDirectory(new File("."));
		}
		return fileChooser;
	}
	
	/**
	 * Enables the browse button exactly when the local option is selected.
	 */
	protected final void syncBrowseButton() {
		browseButton.setEnabled(localFileButton.isSelected());
		
	}

	public final boolean isConfirmed() {
		return confirmed;
	}

	/**
	 * Creates a new ZCsvReader from the current field texts on every call, passing the local
	 * option state as the location flag; no reader passed in earlier is modified.
	 */
	public final ZCsvReader buildReader() {
		return new ZCsvReader(nameField.getText(), descriptionField.getText(), 
				filePathField.getText(), this.localFileButton.isSelected(), this.whereField.getText(), this.orderByField.getText());
	}

	/**
	 * curVal must be a ZCsvReader or null; null clears the fields and selects the remote option.
	 * show blocks until OK or Cancel hides the modal dialog, so the returned flag reflects which
	 * of them closed it.
	 */
	public final boolean applyValue(JComponent container, Object curVal) {
		confirmed = false;

		loadFields((ZCsvReader) curVal);
		
		this.setLocationRelativeTo(container);
		show();
		return confirmed;
	}

	/**
	 * Copies a reader's values into the fields, or clears them and selects remote for null, and
	 * ends with syncBrowseButton so the browse button matches the chosen option.
	 */
	private void loadFields(ZCsvReader reader) {
		if (reader != null) {
			nameField.setText(reader.getName());
			// Taken back from the field instead of the reader, so the stored name is exactly the
			// text the OK handler later compares against.
			originalName = nameField.getText();
			descriptionField.setText(reader.getDescription());
			
			filePathField.setText(reader.getFilePath());
			
			JRadioButton button = reader.isLocalFile()? localFileButton : remoteFileButton;
			button.setSelected(true);
			
			whereField.setText(reader.getWhere());
			orderByField.setText(reader.getOrderBy());

		} else {
			nameField.setText(null);
			originalName = nameField.getText();
			descriptionField.setText(null);
			
			filePathField.setText(null);
			
			whereField.setText(null);
			orderByField.setText(null);
			
			remoteFileButton.setSelected(true);
		}
		syncBrowseButton();
	}

	public final Object getValue() {
		return buildReader();
	}

}
