/*
 * Option for no border. Its card shows only a centred label, it has no settings to change or load,
 * and it claims just the null value, so createBorder returns null.
 */
package com.alsatec.designer.editor.border;

import com.alsatec.core.view.ZBorder;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

public final class EmptyBorderPane extends JPanel implements BorderPane {
	public EmptyBorderPane() {
		buildUi();
	}

	public final String toString() {
		return com.alsatec.core.ZMessages.getString("ZEmptyBorderPane.0");
	}

	private void buildUi() {
		setLayout(new BorderLayout());

		JLabel label = new JLabel(com.alsatec.core.ZMessages.getString("ZEmptyBorderPane.1"));
		label.setHorizontalAlignment(JLabel.CENTER);
		add(label, BorderLayout.CENTER);
	}

	public final JComponent getComponent() {
		return this;
	}

	public final void addChangeListener(ChangeListener l) {
		//empty border has no parameters.
	}

	public final ZBorder createBorder() {
		return null;
	}

	public final void loadBorder(Object b) {
		//empty border has no parameters.
	}

	/**
	 * Only null is accepted, so preselecting a null border picks this pane.
	 */
	public final boolean accepts(Object b) {
		if (b == null) {
			return true;
		}

		return false;
	}
}
