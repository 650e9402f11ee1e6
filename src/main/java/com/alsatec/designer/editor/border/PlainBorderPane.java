/*
 * Settings pane for a solid ZPlainBorder with a colour palette and a size spinner. A change to
 * either control is forwarded to the registered listeners, and createBorder reads both controls
 * into a new border each time it is called. loadBorder copies an existing border's colour and size
 * back into the controls.
 */
package com.alsatec.designer.editor.border;

import com.alsatec.core.view.ZBorder;
import com.alsatec.core.view.ZPlainBorder;
import com.alsatec.designer.editor.ColorPalette;
import com.alsatec.swing.NumberSpinner;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class PlainBorderPane extends JPanel implements BorderPane {
	/**
	 * Listeners added through addChangeListener, notified by fireChanged in the order they were
	 * added.
	 */
	Vector listeners = new Vector();
	ColorPalette colorPicker = new ColorPalette(0);
	NumberSpinner sizeSpinner = new NumberSpinner(new Integer(1),
			new Integer(10));

	public PlainBorderPane() {
		super();

		buildUi();
	}

	public final String toString() {
		return com.alsatec.core.ZMessages.getString(
				"ZPlainBorderPane.0");
	}

	private void buildUi() {
		setLayout(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.WEST;
		c.gridwidth = GridBagConstraints.REMAINDER;
		add(new JLabel(com.alsatec.core.ZMessages.getString(
					"ZPlainBorderPane.1")), c);
		add(colorPicker, c);
		// Width 1 puts the size label and the spinner on one row, with the spinner ending it.
		c.gridwidth = 1;
		add(new JLabel(com.alsatec.core.ZMessages.getString(
					"ZPlainBorderPane.2")), c);
		c.gridwidth = GridBagConstraints.REMAINDER;
		add(sizeSpinner, c);

		colorPicker.addChangeListener(new ChangeListener() {
			public final void stateChanged(ChangeEvent e) {
				fireChanged();
			}
		});

		// This runs after the palette listener is attached but while the listener list is still
		// empty, so any notification it causes reaches no one.
		colorPicker.setColor(Color.black);

		sizeSpinner.addChangeListener(new ChangeListener() {
			public final void stateChanged(ChangeEvent e) {
				fireChanged();
			}
		});
	}

	public final JComponent getComponent() {
		return this;
	}

	public final void addChangeListener(ChangeListener l) {
		listeners.add(l);
	}

	private void fireChanged() {
		ChangeEvent e = new ChangeEvent(this);
		ChangeListener l;

		for (int i = 0; i < listeners.size(); i++) {
			l = (ChangeListener) listeners.get(i);
			l.stateChanged(e);
		}
	}

	public final ZBorder createBorder() {
		// The spinner value must be an Integer for this cast.
		return new ZPlainBorder(colorPicker.getColor(),
				((Integer) sizeSpinner.getValue()).intValue());
	}

	public final void loadBorder(Object b) {
		if (b == null) {
			throw new NullPointerException(com.alsatec.core.ZMessages.getString(
					"ZPlainBorderPane.3"));
		}

		// A non-null value of another type is rejected, with its class name appended to the
		// message.
		if (!accepts(b)) {
			throw new IllegalArgumentException(com.alsatec.core.ZMessages.getString(
					"ZPlainBorderPane.4") +
				com.alsatec.core.ZMessages.getString(
					"ZPlainBorderPane.5") +
				b.getClass().getName());
		}

		ZPlainBorder p = (ZPlainBorder) b;
		colorPicker.setColor(p.getColor());
		sizeSpinner.setValue(new Integer(p.getSize()));
	}

	public final boolean accepts(Object b) {
		return b instanceof ZPlainBorder;
	}
}
