/*
 * Settings pane for a ZShadowBorder. Like the plain pane it has a colour palette and a size
 * spinner, plus four radio buttons whose index in orientationButtons becomes the orientation
 * passed to the border. Control changes and button clicks notify registered listeners, and
 * createBorder reads the controls afresh. loadBorder writes a border's colour, size and
 * orientation back into the controls.
 */
package com.alsatec.designer.editor.border;

import com.alsatec.core.ZMessages;
import com.alsatec.core.view.ZBorder;
import com.alsatec.core.view.ZShadowBorder;
import com.alsatec.designer.editor.ColorPalette;
import com.alsatec.swing.NumberSpinner;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class ShadowBorderPane extends JPanel
		implements BorderPane, ActionListener {
	Vector listeners = new Vector();
	ColorPalette colorPicker = new ColorPalette(0);
	NumberSpinner sizeSpinner = new NumberSpinner(new Integer(1),
			new Integer(10));
	JRadioButton[] orientationButtons = {
		new JRadioButton(ZMessages.getString("ZShadowBorderPane.0")),
										new JRadioButton(ZMessages.getString("ZShadowBorderPane.1")),
										new JRadioButton(ZMessages.getString("ZShadowBorderPane.2")),
										new JRadioButton(ZMessages.getString("ZShadowBorderPane.3"))
	};
	/**
	 * Index of the selected orientation button; 2 matches the button preselected in buildUi, and
	 * the two must stay in step.
	 */
	int orientation = 2;

	public ShadowBorderPane() {
		super();

		buildUi();
	}

	public final String toString() {
		return ZMessages.getString("ZShadowBorderPane.4");
	}

	private void buildUi() {
		JPanel panel = new JPanel(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.WEST;
		c.gridwidth = GridBagConstraints.REMAINDER;
		panel.add(new JLabel(ZMessages.getString("ZShadowBorderPane.5")), c);
		panel.add(colorPicker, c);
		c.gridwidth = 1;
		panel.add(new JLabel(ZMessages.getString("ZShadowBorderPane.6")), c);
		c.gridwidth = GridBagConstraints.REMAINDER;
		panel.add(sizeSpinner, c);

		JPanel orientPanel = new JPanel(new GridBagLayout());
		orientPanel.setBorder(BorderFactory.createTitledBorder(ZMessages.getString(
					"ZShadowBorderPane.7")));

		ButtonGroup group = new ButtonGroup();

		for (int i = 0; i < orientationButtons.length; i++) {
			group.add(orientationButtons[i]);
			orientationButtons[i].addActionListener(this);
			// gridwidth is still REMAINDER here, so each orientation button takes its own row.
			orientPanel.add(orientationButtons[i], c);
		}

		orientationButtons[2].setSelected(true);

		// The settings panel and the orientation box sit side by side, top-aligned, and only the
		// orientation box stretches.
		c.gridwidth = 1;
		c.anchor = GridBagConstraints.NORTH;

		setLayout(new GridBagLayout());
		add(panel, c);
		c.fill = GridBagConstraints.BOTH;
		c.weighty = 100;
		add(orientPanel, c);

		colorPicker.addChangeListener(new ChangeListener() {
			public final void stateChanged(ChangeEvent e) {
				fireChanged();
			}
		});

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

	public final void actionPerformed(ActionEvent e) {
		Object o = e.getSource();

		// The clicked button maps to its array position, so the fourth button sets orientation 3.
		// Any other source leaves orientation unchanged, but listeners are still notified.
		for (int i = 0; i < orientationButtons.length; i++) {
			if (o == orientationButtons[i]) {
				orientation = i;

				break;
			}
		}

		fireChanged();
	}

	public final ZBorder createBorder() {
		// The spinner value must be an Integer for this cast.
		return new ZShadowBorder(colorPicker.getColor(), orientation,
				((Integer) sizeSpinner.getValue()).intValue());
	}

	public final void loadBorder(Object b) {
		if (b == null) {
			throw new NullPointerException(ZMessages.getString(
					"ZShadowBorderPane.8"));
		}

		// Null and values that are not shadow borders are rejected before any control is touched.
		if (!accepts(b)) {
			throw new IllegalArgumentException(ZMessages.getString(
					"ZShadowBorderPane.9") + ZMessages.getString(
					"ZShadowBorderPane.10") + b.getClass().getName());
		}

		ZShadowBorder p = (ZShadowBorder) b;
		colorPicker.setColor(p.getColor());
		sizeSpinner.setValue(new Integer(p.getSize()));
		// orientation is assigned directly because setSelected on a radio button fires no action
		// event. The loaded value indexes orientationButtons, so it must lie between 0 and 3.
		orientation = p.getOrientation();
		orientationButtons[orientation].setSelected(true);
	}

	public final boolean accepts(Object b) {
		return b instanceof ZShadowBorder;
	}
}
