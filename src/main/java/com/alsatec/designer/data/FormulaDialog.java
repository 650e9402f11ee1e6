package com.alsatec.designer.data;

import com.alsatec.core.ZMessages;
import com.alsatec.core.ZVariableManager;
import com.alsatec.data.ZFormula;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;

/**
 * Expression editor with a variable tree beside it; a double click on a variable inserts its name
 * at the caret. Used for formula variables and for event values.
 */
public final class FormulaDialog extends JDialog {

	private JTextArea textArea = new JTextArea();

	VariableTreeMenu variables = new VariableTreeMenu();

	private boolean confirmed;

	public FormulaDialog(Frame owner, ZVariableManager manager) {
		this(owner, manager, true, 1023, true);
	}

	/**
	 * mask selects the variable groups the tree shows, as in VariableTreeMenu.bindVariableManager.
	 */
	public FormulaDialog(Frame owner, ZVariableManager manager, boolean modal, int mask,
			boolean readOnly) {
		super(owner, ZMessages.getString("ZDataTreeUtil.12"), modal); //$NON-NLS-1$
		variables.bindVariableManager(manager, mask, readOnly);
		variables.setPopupEnabled(false);
		variables.setDoubleClickListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				String name = variables.getSelectedVariableName();
				if (name != null) {
					textArea.replaceSelection(name);
					textArea.requestFocus();
				}
			}
		});
		variables.setPreferredSize(new Dimension(180, 300));

		JButton ok = new JButton(ZMessages.getString("ZNameDialog.2")); //$NON-NLS-1$
		ok.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				confirmed = true;
				hide();
			}
		});
		JButton cancel = new JButton(ZMessages.getString("ZNameDialog.3")); //$NON-NLS-1$
		cancel.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				hide();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 10));
		buttons.add(ok);
		buttons.add(cancel);

		JPanel content = new JPanel(new BorderLayout());
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		content.add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, variables, new JScrollPane(textArea)),
				BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		getContentPane().add(content);
		setSize(520, 360);
		setLocationRelativeTo(owner);
	}

	/** Blocks until closed; true on OK. init (its text) fills the editor. */
	public final boolean showDialog(Object init) {
		textArea.setText(init == null ? "" : init.toString()); //$NON-NLS-1$
		confirmed = false;
		show();
		return confirmed;
	}

	/** The expression typed. */
	public final Object getResult() {
		return textArea.getText();
	}

	/** Returns a new formula, or null on cancel. */
	public final ZFormula create() {
		return edit(null);
	}

	/** Returns a new formula holding the edited expression, or null on cancel. */
	public final ZFormula edit(ZFormula formula) {
		if (showDialog(formula == null ? null : formula.getFormula())) {
			return new ZFormula((String) getResult());
		}
		return null;
	}
}
