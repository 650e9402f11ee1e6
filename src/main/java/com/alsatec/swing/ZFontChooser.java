/*
 * Builds a font picker panel with family, style and size combo boxes above a preview label, usable
 * directly, through the shared getInstance copy, or as a ValueBinder. Changing any combo calls
 * stateChanged, which rebuilds the font with getValue and applies it to the preview. applyFont
 * loads an existing Font into the combos, and showDialog wraps the panel in a fresh modal dialog
 * with OK and Cancel buttons, returning whether OK was pressed. applyValue chains the two, so
 * callers read the result with getValue after a true return.
 */
package com.alsatec.swing;

import com.alsatec.core.ZMessages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ZFontChooser extends JPanel implements ValueBinder, ChangeListener {
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static ZFontChooser instance;
	private static final String defaultText = ZMessages.getString("ZFontChooser1.0");
	private LabeledComboBox familyChooser;
	private LabeledComboBox styleChooser;
	private LabeledComboBox sizeChooser;
	private String previewText = defaultText;
	private JLabel preview = new JLabel(previewText);
	/**
	 * The order is tied to the Font style values 0 to 3 (PLAIN, BOLD, ITALIC, BOLD|ITALIC).
	 * applyFont indexes this array by style, and getValue uses the selected index as the
	 * style.
	 */
	Object[] styleNames = { ZMessages.getString("ZFontChooser1.1"),
			ZMessages.getString("ZFontChooser1.2"),
			ZMessages.getString("ZFontChooser1.3"),
			ZMessages.getString("ZFontChooser1.4") };
	/**
	 * Reset at the start of each showDialog and set only by the OK button.
	 */
	boolean confirmed = false;
	JDialog dialog;

	public ZFontChooser() {
		initLayout();
	}

	public void setPreviewColor(Color c) {
		preview.setForeground(c);
	}

	public void setPreviewText(String text) {
		preview.setText(text);
	}

	/**
	 * Each combo change rebuilds the whole font, so the preview always shows all three current
	 * choices.
	 */
	public void stateChanged(ChangeEvent e) {
		preview.setFont((Font) getValue());
	}

	public static ZFontChooser getInstance() {
		if (instance == null)
			instance = new ZFontChooser();
		return instance;
	}

	public void applyFont(Object font) {
		// A null font falls back to the family named by the message bundle, plain style and size
		// 12.
		String fontName = font == null ? ZMessages.getString("ZFontChooser1.5") : ((Font) font).getName();
		int style = font == null ? Font.PLAIN : ((Font) font).getStyle();
		int size = font == null ? 12 : ((Font) font).getSize();
		familyChooser.setSelectedItem(fontName);
		// The font's style value, 0 to 3, selects the matching entry of styleNames.
		styleChooser.setSelectedItem(styleNames[style]);
		// Sizes are held as strings in the combo, so the number is converted to text to match an
		// item.
		sizeChooser.setSelectedItem(size + "");
	}

	/**
	 * @see Font#getName()
	 * @see Font#getStyle()
	 * @see Font#getSize()
	 */
	public Object getValue() {
		// Size text that is not an integer, e.g. "abc", leaves the default of 16.
		int size = 16;
		try {
			size = Integer.parseInt((String) sizeChooser.getSelectedItem());
		} catch (NumberFormatException ex) {
		}
		return new Font((String) familyChooser.getSelectedItem(),
				styleChooser.getSelectedIndex(), size);
	}

	/**
	 * @param parent
	 * @return true if the dialog was confirmed
	 */
	public boolean showDialog(JComponent parent) {

		confirmed = false;

		JButton ok = new JButton(ZMessages.getString("ZFontChooser1.7"));
		JButton cancel = new JButton(ZMessages.getString("ZFontChooser1.8"));

		ok.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				confirmed = true;
				// Hiding the modal dialog lets the blocked show call in showDialog return.
				dialog.hide();
			}
		});
		cancel.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				dialog.hide();
			}
		});

		// A new dialog is built on every call and this panel is added to it.
		dialog = new JDialog((Frame) null, ZMessages.getString("ZFontChooser1.9"));
		dialog.setModal(true);
		JPanel buttonBar = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonBar.add(ok);
		buttonBar.add(cancel);
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.getContentPane().add(buttonBar, BorderLayout.SOUTH);
		dialog.pack();
		dialog.setLocationRelativeTo(parent);
		// The dialog is modal, so show blocks until OK or Cancel hides it; dispose then releases
		// it before the result is returned.
		dialog.show();
		dialog.dispose();
		return confirmed;
	}

	private void initLayout() {

		String[] fonts = GraphicsEnvironment.getLocalGraphicsEnvironment()
				.getAvailableFontFamilyNames();
		familyChooser = new LabeledComboBox(fonts, ZMessages.getString("ZFontChooser1.10"), false);
		familyChooser.setPreferredSize(new Dimension(120, 10));
		styleChooser = new LabeledComboBox(styleNames, ZMessages.getString("ZFontChooser1.11"), false);
		styleChooser.setPreferredSize(new Dimension(90, 10));
		Object[] sizes = { "6", "8", "10", "12", "14", "16", "18", "20", "22", "24",
				"26", "32", "48", "72" };
		sizeChooser = new LabeledComboBox(sizes, ZMessages.getString("ZFontChooser1.26"), true);
		sizeChooser.setPreferredSize(new Dimension(60, 10));

		setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.gridwidth = 1;
		c.fill = GridBagConstraints.BOTH;
		c.weighty = 1;
		add(familyChooser, c);
		add(Box.createHorizontalStrut(5), c);
		add(styleChooser, c);
		add(Box.createHorizontalStrut(5), c);
		c.gridwidth = GridBagConstraints.REMAINDER;
		add(sizeChooser, c);
		c.fill = GridBagConstraints.BOTH;
		c.weighty = 0;
		add(preview, c);
		preview.setBorder(BorderFactory.createEtchedBorder());
		preview.setPreferredSize(new Dimension(170, 70));
		preview.setHorizontalAlignment(JLabel.CENTER);
		familyChooser.addChangeListener(this);
		styleChooser.addChangeListener(this);
		sizeChooser.addChangeListener(this);

		setPreferredSize(new Dimension(300, 200));

	}

	public static void main(String[] args) {
		ZFontChooser fc = new ZFontChooser();
		fc.showDialog(null);

	}

	/**
	 * @see com.alsatec.swing.ValueBinder#applyValue(JComponent,
	 *      java.lang.Object)
	 */
	public boolean applyValue(JComponent parent, Object value) {
		// The value is loaded into the combos first, so the dialog opens showing the current font.
		applyFont(value);
		return showDialog(parent);

	}
}
