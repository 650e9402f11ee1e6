/*
 * Modal Swing editor for a JavaBean-backed reader. It shows a name, a description, a bean class
 * and a free-text properties area, and getReader turns them into a ZBeanReader. The editing
 * constructor fills the fields from an existing reader through setReader, while the plain
 * constructor leaves the name rows out of the layout. The OK button runs the optional Validator
 * only when the name differs from the one loaded, then sets confirmed and hides the dialog, so
 * callers read isConfirmed after show returns. The properties button loads the typed class by
 * reflection to fetch its supported properties, and the preview button opens a RowSetPreviewDialog
 * on the current settings.
 */
package com.alsatec.designer.data.dialogs;

import com.alsatec.core.ZMessages;
import com.alsatec.core.ReportException;
import com.alsatec.core.Validator;
import com.alsatec.data.rs.bean.ZBeanDataset;
import com.alsatec.data.rs.bean.ZBeanReader;
import com.alsatec.designer.data.RowSetPreviewDialog;
import com.alsatec.swing.ErrorDialogs;
import com.alsatec.swing.ValueBinder;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public final class BeanReaderDialog extends JDialog implements ValueBinder {
	/**
	 * Created here even when buildUi leaves it out of the layout, so getReader always has a field
	 * to read.
	 */
	JTextField nameField = new JTextField();

	JTextField descriptionField = new JTextField();

	JTextField beanClassField = new JTextField();

	JEditorPane propertiesArea = new JEditorPane();

	/**
	 * Set only by the OK and Cancel handlers; applyValue clears it before showing, so a window
	 * closed any other way reads as not confirmed.
	 */
	boolean confirmed;

	Validator validator;

	/**
	 * Name as loaded by setReader; OK skips validation while the field still equals it, so keeping
	 * the loaded name never triggers the validator.
	 */
	String originalName;

	/**
	 * 创建一个新的Dialog
	 * 
	 * @param owner
	 */
	public BeanReaderDialog(Frame owner) {
		super(owner, "JavaBean数据源定义", true);

		this.buildUi(false);

		this.pack();
		// This fixed size replaces the one pack computed; with no name rows this layout is given
		// 350 pixels of height, against 400 in the editing constructor.
		setSize(new Dimension(500, 350));
	}

	public BeanReaderDialog(ZBeanReader provider, Frame owner) {
		super(owner, "JavaBean数据源定义", true);
		// buildUi must run before setReader because buildUi(true) replaces descriptionField, and
		// setReader has to write into the instance that is on screen.
		this.buildUi(true);
		setReader(provider);

		this.pack();
		setSize(new Dimension(500, 400));
	}

	public final void setValidator(Validator validator) {
		this.validator = validator;
	}

	private void buildUi(boolean withNameFields) {
		final JPanel p = new JPanel(new GridBagLayout());

		// GridBagConstraints
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		// 标题＋名称
		if (withNameFields) {
			JLabel titleLabel = new JLabel(ZMessages.getString("ZResultSetProxyEditor.3"));
			titleLabel.setPreferredSize(new Dimension(56, 20));
			p.add(titleLabel, gbc);
			// Weight 100 gives the text field the spare width; REMAINDER ends the grid row so the
			// next label starts a new one.
			gbc.weightx = 100.0;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			p.add(nameField, gbc);

			// 描述
			gbc.weightx = 0.0;
			gbc.gridwidth = 1;
			p.add(new JLabel(ZMessages.getString("ZResultSetProxyEditor.4")), gbc);
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			// Replaces the field's initial instance; from here on both the panel and getReader use
			// this one.
			descriptionField = new JTextField();

			p.add(descriptionField, gbc);
		}

		// JavaBean类路径
		gbc.weightx = 0.0;
		gbc.gridwidth = 1;
		p.add(new JLabel("JavaBean类路径"), gbc);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 100.0;
		p.add(beanClassField, gbc);

		gbc.gridwidth = 1;
		gbc.weightx = 0.0;
		// The empty label fills the label column so the button lines up under the text fields.
		p.add(new JLabel(), gbc);
		// Insets are swapped to put 5 pixels above the button only, then restored so later rows
		// keep the original spacing.
		Insets orgInsets = gbc.insets;
		gbc.insets = new Insets(5, 0, 0, 0);
		gbc.gridwidth = GridBagConstraints.REMAINDER;

		JButton propertiesBtn = new JButton(ZMessages.getString("ZBeanReaderEditor.0"));

		propertiesBtn.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				loadSupportedProperties();
			}
		});
		p.add(propertiesBtn, gbc);
		gbc.insets = orgInsets;

		// 属性
		gbc.weightx = 0.0;
		gbc.gridwidth = 1;
		p.add(new JLabel(ZMessages.getString("ZBeanReaderEditor.1")), gbc);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		// Only the properties area gets vertical weight, so any extra dialog height goes to it.
		gbc.weighty = 100.0;
		p.add(new JScrollPane(propertiesArea), gbc);

		p.setBorder(BorderFactory.createEmptyBorder(10, 5, 0, 5));

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		JButton editPropertyButton =

		new JButton(ZMessages.getString("ZResultSetProxyEditor.7"));
		editPropertyButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {

				editProperties();
			}
		});
		buttonPanel.add(editPropertyButton);

		// ok
		JButton okButton = new JButton(ZMessages.getString("ZResultSetProxyEditor.8"));
		okButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				try {
					// Validation runs only with a validator and a changed name; a ReportException
					// keeps the dialog open and returns focus to the selected name so it can be
					// corrected.
					if (validator != null && !originalName.equals(nameField.getText())) {
						validator.validate(nameField.getText());
					}
				} catch (ReportException ex) {

					ErrorDialogs.showError(BeanReaderDialog.this, ex.getMessage());
					nameField.selectAll();
					nameField.requestFocus();
					return;
				}
				confirmed = true;
				hide();
			}
		});
		buttonPanel.add(okButton);

		// cancel
		JButton cancelButton = new JButton(ZMessages.getString("ZResultSetProxyEditor.9"));
		cancelButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				confirmed = false;
				hide();
			}
		});
		buttonPanel.add(cancelButton);
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 10, 5));

		this.getContentPane().add(p, BorderLayout.CENTER);
		this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		((JPanel)this.getContentPane()).setBorder(BorderFactory.createEmptyBorder(20, 20, 0, 20));
	}

	/**
	 * A blank class name gives a localized message. Otherwise the class is loaded and built with
	 * its no-argument constructor and must be a ZBeanDataset, whose getSupportedProperties text
	 * replaces the properties area. Any failure, including a wrong type, is printed and its
	 * message shown.
	 */
	protected final void loadSupportedProperties() {
		String message = null;
		Object object = null;
		String className = this.beanClassField.getText();
		if (className == null || className.trim().equals("")) {
			message = ZMessages.getString("ZBeanReaderEditor.3");
		} else {
			try {
				object = Class.forName(className).newInstance();
				String properties = ((ZBeanDataset)object).getSupportedProperties();
				this.propertiesArea.setText(properties);
			} catch (Exception e) {
				message = e.getMessage();
				e.printStackTrace();
			}
		}
		if (message != null) {
			ErrorDialogs.showError(this, message);
		}
	}

	public final boolean isConfirmed() {
		return confirmed;
	}

	/**
	 * Builds a fresh ZBeanReader from the current field text on each call, so two calls never
	 * return the same instance.
	 */
	public final ZBeanReader getReader() {

		return new ZBeanReader(nameField.getText(), descriptionField.getText(), this.beanClassField.getText(), this.propertiesArea
				.getText());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.alsatec.swing.ValueBinder#applyValue(javax.swing.JComponent, java.lang.Object)
	 */
	public final boolean applyValue(JComponent owner, Object value) {
		// show blocks on this modal dialog until a button hides it, so the returned flag is the
		// user's choice.
		this.confirmed = false;
		setReader((ZBeanReader)value);
		setLocationRelativeTo(owner);
		show();
		return confirmed;
	}

	/**
	 * A null reader clears every field; in both branches originalName is read back from the field,
	 * so it matches the field's own text.
	 */
	private void setReader(final ZBeanReader reader) {

		if (reader != null) {
			nameField.setText(reader.getName());
			originalName = nameField.getText();
			descriptionField.setText(reader.getDescription());
			this.beanClassField.setText(reader.getBeanClass());
			this.propertiesArea.setText(reader.getProperties());
		} else {
			nameField.setText(null);
			originalName = nameField.getText();

			descriptionField.setText(null);
			this.beanClassField.setText(null);
			this.propertiesArea.setText(null);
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

	/**
	 * getReader is called twice, once for the title and once for the preview, so the preview sees
	 * the fields as they are now; errors are printed and shown instead of propagating.
	 */
	private void editProperties() {
		try {
			RowSetPreviewDialog dialog = new RowSetPreviewDialog((Frame)getOwner(), ZMessages.getString("ZResultSetProxyEditor.2")
					+ getReader().getDescription());
			dialog.setLocationRelativeTo(this);
			dialog.setReader(getReader());
			dialog.show();

		} catch (Exception e) {
			e.printStackTrace();
			ErrorDialogs.showError(this, e.getMessage());
		}
	}
}
