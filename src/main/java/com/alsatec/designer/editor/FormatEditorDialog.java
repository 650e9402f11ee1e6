/*
 * Shows a modal dialog with a number tab and a date tab, each offering an editable pattern list
 * and a sample that previews the pattern. setFormat loads a format onto its tab, showDialog blocks
 * until OK or Cancel, and OK stores a new format built from the visible tab's pattern in format
 * and sets confirmed. As a ValueBinder, applyValue runs both steps and getValue hands back the
 * chosen format.
 */
package com.alsatec.designer.editor;

import com.alsatec.core.ZMessages;
import com.alsatec.formatter.ZDateFormat;
import com.alsatec.formatter.ZDecimalFormat;
import com.alsatec.formatter.ZFormat;
import com.alsatec.swing.ValueBinder;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Chooses a number or a date format by its pattern; a sample value shows the pattern's result.
 */
public final class FormatEditorDialog extends JDialog implements ValueBinder {
	static final String[] NUMBER_PATTERNS = { "#,##0.00", "#,##0", "0.00", "0", "0.00%", "#,##0.00;(#,##0.00)" };
	static final String[] DATE_PATTERNS = { "yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss", "HH:mm:ss", "yyyy/MM/dd",
			"yyyy\u5e74MM\u6708dd\u65e5" };

	JTabbedPane tabs = new JTabbedPane();
	JComboBox numberPattern = new JComboBox(NUMBER_PATTERNS);
	JComboBox datePattern = new JComboBox(DATE_PATTERNS);
	NumberSample numberSample = new NumberSample();
	DateSample dateSample = new DateSample();
	/**
	 * Holds the format loaded by setFormat and, after OK, the one chosen; Cancel leaves it as it
	 * was.
	 */
	ZFormat format;
	boolean confirmed;

	public FormatEditorDialog(Frame owner) {
		// The true flag makes the dialog modal, which is why showDialog can read confirmed right
		// after setVisible returns.
		super(owner, ZMessages.getString("ZFormatEditorDialog.0"), true);
		tabs.addTab(ZMessages.getString("ZFormatEditorDialog.1"), createTab(numberPattern, numberSample));
		tabs.addTab(ZMessages.getString("ZFormatEditorDialog.2"), createTab(datePattern, dateSample));

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton ok = new JButton(ZMessages.getString("ZFormatEditorDialog.4"));
		JButton cancel = new JButton(ZMessages.getString("ZFormatEditorDialog.5"));
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				format = currentFormat();
				confirmed = true;
				setVisible(false);
			}
		});
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		buttons.add(ok);
		buttons.add(cancel);

		getContentPane().add(tabs, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(ok);
		pack();
	}

	private JPanel createTab(final JComboBox patterns, final AbstractFormatChooser sample) {
		patterns.setEditable(true);
		// Choosing a pattern, or entering typed text, previews it; the format comes from whichever
		// tab is selected at that moment.
		patterns.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sample.setFormat(currentFormat());
			}
		});
		JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
		row.add(new JLabel(ZMessages.getString("ZFormatEditorDialog.3")));
		row.add(patterns);
		JPanel tab = new JPanel();
		tab.setLayout(new BoxLayout(tab, BoxLayout.Y_AXIS));
		tab.add(row);
		tab.add(sample);
		return tab;
	}

	/**
	 * The format of the pattern shown on the current tab.
	 */
	ZFormat currentFormat() {
		// Index 1 is the date tab, added second; any other index yields a number format. An edited
		// combo reports the typed text as its selected item.
		if (tabs.getSelectedIndex() == 1)
			return new ZDateFormat((String) datePattern.getSelectedItem());
		return new ZDecimalFormat((String) numberPattern.getSelectedItem());
	}

	public void setFormat(ZFormat format) {
		this.format = format;
		// A null or non-date format counts as a number format; null leaves both pattern lists as
		// they are and shows the number tab.
		boolean date = format instanceof ZDateFormat;
		if (format != null)
			(date ? datePattern : numberPattern).setSelectedItem(format.getPattern());
		tabs.setSelectedIndex(date ? 1 : 0);
		// Both samples are set here because selecting a pattern above fires the listener from
		// createTab, which may give that combo's sample the format of the tab selected before the
		// switch.
		numberSample.setFormat(date ? new ZDecimalFormat((String) numberPattern.getSelectedItem()) : currentFormat());
		dateSample.setFormat(date ? currentFormat() : new ZDateFormat((String) datePattern.getSelectedItem()));
	}

	public ZFormat getFormat() {
		return format;
	}

	/**
	 * Shows the dialog over c; true when a format was chosen.
	 */
	public boolean showDialog(JComponent c) {
		// Reset so an OK from an earlier showing is not reported again; with no format yet,
		// setFormat(null) fills the samples from the number tab.
		confirmed = false;
		if (format == null)
			setFormat(null);
		setLocationRelativeTo(c);
		setVisible(true);
		return confirmed;
	}

	public Object getValue() {
		return format;
	}

	public boolean applyValue(JComponent c, Object value) {
		// A value that is not a ZFormat makes this cast throw ClassCastException.
		setFormat((ZFormat) value);
		return showDialog(c);
	}

	/**
	 * A number to try the pattern on.
	 */
	static final class NumberSample extends AbstractFormatChooser {
		JSpinner spinner;

		public JComponent createEditor() {
			// Starts at 1234.5 in a range of minus to plus one billion, stepping by 1.
			spinner = new JSpinner(new SpinnerNumberModel(1234.5, -1e9, 1e9, 1));
			spinner.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					refreshLabel();
				}
			});
			return spinner;
		}

		public Object getValue() {
			return spinner.getValue();
		}
	}

	/**
	 * A date to try the pattern on.
	 */
	static final class DateSample extends AbstractFormatChooser {
		JSpinner spinner;

		public JComponent createEditor() {
			spinner = new JSpinner(new SpinnerDateModel());
			spinner.setValue(new Date());
			spinner.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					refreshLabel();
				}
			});
			return spinner;
		}

		public Object getValue() {
			return spinner.getValue();
		}
	}
}
