/*
 * Modal editor for a JDBC-backed reader. It gathers a name and description, connection settings in
 * a ConnectionPanel, SQL text, a query-or-procedure choice and a parameter table, and getReader
 * packs these into a new ZSqlReader with its own ZConnection. The editing constructor loads an
 * existing reader through setReader, while the package-private constructor builds no name or
 * description fields, so those stay null and getReader skips them. The SQL button hands the
 * current connection to a query builder or a stored procedure builder, and it copies their results
 * back only when they report a connection. OK and Cancel set confirmed and hide the dialog, and
 * applyValue reopens it for another value.
 */
package com.alsatec.designer.data.dialogs;

import com.alsatec.core.ZMessages;
import com.alsatec.core.ReportException;
import com.alsatec.core.Validator;
import com.alsatec.data.rs.sql.ZConnection;
import com.alsatec.data.rs.sql.ZSqlReader;
import com.alsatec.designer.ZUserX;
import com.alsatec.designer.data.RowSetPreviewDialog;
import com.alsatec.designer.data.ParameterTablePane;
import com.alsatec.sqlb.ConnectionPanel;
import com.alsatec.sqlb.SqlTextPane;
import com.alsatec.sqlb.SqlBuilderDialog;
import com.alsatec.sqlbrowser.StoredProcedureBuilder;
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
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public final class SqlReaderDialog extends JDialog implements ValueBinder {
	/**
	 * Null unless buildUi(true) created it; getReader checks for that before reading.
	 */
	JTextField nameField;

	JTextField descriptionField;

	/**
	 * Holds a copy of the reader's parameter Vector, so edits made here reach a reader only
	 * through getReader.
	 */
	ParameterTablePane parameterPanel = new ParameterTablePane();

	ConnectionPanel connectionPanel;

	SqlTextPane sqlPanel;

	boolean confirmed;

	Validator validator;

	/**
	 * Name as loaded by setReader; OK compares against it to decide whether the validator runs.
	 */
	String originalName;
	private JRadioButton sqlQueryRadio;

	private JRadioButton sqlStatementRadio;

	/**
	 * Used for new readers; with no name rows it is given a shorter fixed size than the editing
	 * constructor.
	 */
	SqlReaderDialog(Frame owner) {
		super(owner, ZMessages.getString("ZResultSetProxyEditor.0"), true);
		this.buildUi(false);
		this.pack();
		setSize(new Dimension(545, 500));
	}

	public SqlReaderDialog(ZSqlReader provider, Frame owner) {
		super(owner, ZMessages.getString("ZResultSetProxyEditor.1"), true);
		this.buildUi(true);
		// Must follow buildUi, which creates the text fields, panels and radio buttons that
		// setReader writes into.
		setReader(provider);

		this.pack();
		setSize(new Dimension(545, 560));
	}

	/**
	 * Opens a preview of the current, unsaved settings; getReader is called once for the title and
	 * again for the preview, and any exception becomes an error dialog.
	 */
	private void editDescriptionDialog() {
		try {
			RowSetPreviewDialog dialog = new RowSetPreviewDialog((Frame)getOwner(), ZMessages.getString("ZResultSetProxyEditor.2")
					+ getReader().getDescription());
			dialog.setLocationRelativeTo(this);
			dialog.setReader(getReader());
			dialog.show();

		} catch (Exception e) {
			ErrorDialogs.showError(this, e.getMessage());
		}
	}

	private void buildUi(boolean withNameFields) {
		connectionPanel = new ConnectionPanel();
		// Gives the panel the predefined JDBC drivers held by the ZUserX instance.
		connectionPanel.setDrivers(ZUserX.getInstance().getPredefinedJdbcDrivers());

		final JPanel p = new JPanel(new BorderLayout());

		if (withNameFields) {
			// 标题＋描述
			JPanel namePanel = new JPanel(new GridBagLayout());

			GridBagConstraints gbc = new GridBagConstraints();
			JLabel titleLabel = new JLabel(ZMessages.getString("ZResultSetProxyEditor.3"));
			titleLabel.setPreferredSize(new Dimension(56, 20));
			gbc.fill = GridBagConstraints.BOTH;
			namePanel.add(titleLabel, gbc);
			gbc.weightx = 100.0;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			nameField = new JTextField();
			namePanel.add(nameField, gbc);

			// 描述
			gbc.weightx = 0.0;
			gbc.gridwidth = 1;
			namePanel.add(new JLabel(ZMessages.getString("ZResultSetProxyEditor.4")), gbc);
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			descriptionField = new JTextField();

			namePanel.add(descriptionField, gbc);

			namePanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 0, 5));
			// The name rows sit above the connection panel inside p, and p in turn becomes the top
			// of centerPanel.
			p.add(namePanel, BorderLayout.NORTH);
		}

		// 连接
		p.add(connectionPanel, BorderLayout.CENTER);

		// SQL标题＋语句
		JPanel sqlPanel1 = new JPanel(new BorderLayout());
		sqlPanel = new SqlTextPane();
		JLabel sqlTitleLabel = new JLabel("SQL:");
		sqlTitleLabel.setPreferredSize(new Dimension(56, 25));
		sqlPanel1.add(sqlTitleLabel, BorderLayout.WEST);
		sqlPanel1.add(sqlPanel, BorderLayout.CENTER);

		sqlPanel1.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		JButton sqlButton = new JButton(ZMessages.getString("ZResultSetProxyEditor.h"));
		sqlButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				editSql();
			}
		});

		JButton editPropertyButton =

		new JButton(ZMessages.getString("ZResultSetProxyEditor.7"));
		editPropertyButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {

				editDescriptionDialog();
			}
		});

		buttonPanel.add(editPropertyButton);

		// 确定
		JButton okButton = new JButton(ZMessages.getString("ZResultSetProxyEditor.8"));
		okButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				try {
					// Skipped when no validator is set, as in SqlReaderEditor.createReader; on a
					// ReportException the dialog stays open with the name selected and focused.
					if (validator != null && !originalName.equals(nameField.getText())) {
						validator.validate(nameField.getText());
					}
				} catch (ReportException ex) {

					ErrorDialogs.showError(SqlReaderDialog.this, ex.getMessage());
					nameField.selectAll();
					nameField.requestFocus();
					return;
				}
				confirmed = true;
				hide();
			}
		});
		buttonPanel.add(okButton);
		// 取消
		JButton cancelButton = new JButton(ZMessages.getString("ZResultSetProxyEditor.9"));
		cancelButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				confirmed = false;
				hide();
			}
		});
		buttonPanel.add(cancelButton);
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 10, 5));

		JPanel centerPanel = new JPanel(new BorderLayout());
		centerPanel.add(p, BorderLayout.NORTH);

		JPanel p2 = new JPanel(new BorderLayout());
		p2.add(sqlPanel1, BorderLayout.CENTER);
		JPanel rb = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 5));
		sqlQueryRadio = new JRadioButton("SQL Query");
		sqlStatementRadio = new JRadioButton(ZMessages.getString("ZResultSetProxyEditor.a"));
		// The ButtonGroup keeps the two modes exclusive; query mode is the default and maps to
		// jdbc type 0 in getReader.
		ButtonGroup bg = new ButtonGroup();
		bg.add(sqlQueryRadio);
		bg.add(sqlStatementRadio);
		rb.add(sqlQueryRadio);
		rb.add(sqlStatementRadio);
		sqlQueryRadio.setSelected(true);
		// FlowLayout ignores the BorderLayout constraint, so the button simply follows the radio
		// buttons at the right.
		rb.add(sqlButton, BorderLayout.SOUTH);

		p2.add(rb, BorderLayout.NORTH);
		centerPanel.add(p2, BorderLayout.CENTER);

		// Only the 120-pixel height matters here, because the south slot of a BorderLayout
		// stretches the panel to full width.
		parameterPanel.setPreferredSize(new Dimension(10, 120));
		centerPanel.add(parameterPanel, BorderLayout.SOUTH);

		this.getContentPane().add(centerPanel, BorderLayout.CENTER);

		this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		((JPanel)this.getContentPane()).setBorder(BorderFactory.createEmptyBorder(20, 20, 0, 20));
	}

	/**
	 * In query mode a SqlBuilderDialog is seeded with the panel's driver, URL, user and password
	 * and is reset before showing; otherwise a StoredProcedureBuilder gets the same settings.
	 * After the modal builder closes, nothing changes unless it reports a connection; in that case
	 * its connection values replace the panel's, and its SQL or procedure text replaces the SQL
	 * area.
	 */
	private void editSql() {
		if (sqlQueryRadio.isSelected()) {
			SqlBuilderDialog dialog = new SqlBuilderDialog((Frame)getOwner(), connectionPanel.getDriver(), connectionPanel.getUrl(),
					connectionPanel.getUser(), connectionPanel.getPassword());
			dialog.setLocationRelativeTo(this);
			dialog.reset();
			dialog.show();

			if (dialog.isConnected() == false) {
				return;
			}
			// The builder's connection, read through getDriver2, getUrl2, getUser2 and
			// getPassword2, is written back so the reader uses the settings the SQL was built
			// against.
			connectionPanel.setDriver(dialog.getDriver2());
			connectionPanel.setUrl(dialog.getUrl2());
			connectionPanel.setUser(dialog.getUser2());
			connectionPanel.setPassword(dialog.getPassword2());

			this.sqlPanel.setText(dialog.getSql());
		} else {
			StoredProcedureBuilder dialog = new StoredProcedureBuilder((Frame)getOwner(), connectionPanel.getDriver(), connectionPanel.getUrl(),
					connectionPanel.getUser(), connectionPanel.getPassword());
			dialog.setLocationRelativeTo(this);
			dialog.show();

			if (dialog.isConnected() == false) {
				return;
			}
			connectionPanel.setDriver(dialog.getDriver());
			connectionPanel.setUrl(dialog.getUrl());
			connectionPanel.setUser(dialog.getUser());
			connectionPanel.setPassword(dialog.getPassword());

			this.sqlPanel.setText(dialog.getProcedure());
		}

	}

	public final boolean isConfirmed() {
		return confirmed;
	}

	public final ZSqlReader getReader() {
		// A new ZConnection is made on each call, so the returned reader does not share a
		// connection object with earlier results.
		ZConnection connection = new ZConnection();
		connection.setDriver(connectionPanel.getDriver());
		connection.setUrl(connectionPanel.getUrl());
		connection.setUser(connectionPanel.getUser());
		connection.setPassword(connectionPanel.getPassword());

		ZSqlReader reader = new ZSqlReader();
		try {
			// A failing getValue or cast is swallowed, and setSql is then never called for this
			// reader.
			reader.setSql((String)this.sqlPanel.getValue());
		} catch (Exception e) { /* ignored */
		}

		if (nameField != null) {
			reader.setName(nameField.getText());
		}
		if (descriptionField != null)
			reader.setDescription(descriptionField.getText());

		// 0 marks SQL query mode and 1 the statement mode; setReader treats any nonzero value as
		// statement mode.
		reader.setJdbcType(this.sqlQueryRadio.isSelected() ? 0 : 1);

		reader.setConnection(connection);

		// Vector.clone is shallow: the reader gets its own list, but the parameter objects in it
		// are shared with the table.
		reader.setParameters((Vector)parameterPanel.getParameters().clone());

		return reader;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.alsatec.swing.ValueBinder#applyValue(javax.swing.JComponent, java.lang.Object)
	 */
	public final boolean applyValue(JComponent owner, Object value) {
		this.confirmed = false;
		setReader((ZSqlReader)value);
		setLocationRelativeTo(owner);
		show();
		return confirmed;
	}

	private void setReader(ZSqlReader reader) {

		if (reader != null) {
			this.nameField.setText(reader.getName());
			originalName = nameField.getText();
			this.descriptionField.setText(reader.getDescription());
			// Any type other than 0 selects the statement radio.
			if (reader.getJdbcType() == 0) {
				this.sqlQueryRadio.setSelected(true);
			} else
				this.sqlStatementRadio.setSelected(true);
			ZConnection con = reader.getConnection();
			connectionPanel.setDriver(con.getDriver());
			connectionPanel.setUrl(con.getUrl());
			connectionPanel.setUser(con.getUser());
			connectionPanel.setPassword(con.getPassword());

			sqlPanel.setText(reader.getSql());
			// The table gets its own list, so adding or removing parameters leaves the source
			// reader's Vector alone; the elements themselves are still shared.
			parameterPanel.setParameters((Vector)reader.getParameters().clone());
		} else {
			// A null reader resets the dialog to an empty definition: blank fields, query mode, no
			// connection settings, no SQL and an empty parameter list.
			nameField.setText(null);
			originalName = nameField.getText();

			descriptionField.setText(null);
			this.sqlQueryRadio.setSelected(true);
			connectionPanel.setDriver((String)null);
			connectionPanel.setUrl(null);
			connectionPanel.setUser(null);
			connectionPanel.setPassword(null);

			sqlPanel.setText(null);
			parameterPanel.setParameters(new Vector());

		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.alsatec.swing.ValueBinder#getValue()
	 */
	public final Object getValue() {
		return getReader();
	}

}
