/*
 * Builds a combo box of colour swatches that reports each selection to ChangeListeners. The
 * renderer draws every entry as an outlined swatch with its RGB text, and setColor extends the
 * list with colours outside the standard set before selecting them.
 */
package com.alsatec.designer.editor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A drop-down of colour swatches. Listeners hear of each colour chosen; a colour set that is not
 * among the standard ones is added to the list.
 */
public class ColorPalette extends JComboBox {
	static final Color[] COLORS = { Color.black, Color.darkGray, Color.gray, Color.lightGray, Color.white,
			Color.red, Color.pink, Color.orange, Color.yellow, Color.green, Color.cyan, Color.blue, Color.magenta };

	/**
	 * Starts with no colour chosen.
	 */
	public ColorPalette() {
		this(-1);
	}

	/**
	 * Starts with the standard colour at index selected (0 is black); -1 chooses none.
	 */
	public ColorPalette(int selected) {
		super(COLORS);
		// Runs before the action listener below is added, so the initial selection notifies
		// nobody.
		setSelectedIndex(selected);
		setRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {
				// Passing an empty string keeps the default renderer from showing the colour's
				// toString; the text is then set to, for example, RGB[255,0,0] for red.
				super.getListCellRendererComponent(list, "", index, isSelected, cellHasFocus);
				final Color color = (Color) value;
				setText(color == null ? "" : "RGB[" + color.getRed() + "," + color.getGreen() + ","
						+ color.getBlue() + "]");
				setIcon(new Icon() {
					public void paintIcon(Component c, Graphics g, int x, int y) {
						if (color != null) {
							g.setColor(color);
							g.fillRect(x, y, 20, 10);
						}
						g.setColor(Color.darkGray);
						g.drawRect(x, y, 20, 10);
					}

					public int getIconWidth() {
						// The outline drawn around a 20 by 10 fill spans 21 by 11 pixels, so the
						// icon reserves that size.
						return 21;
					}

					public int getIconHeight() {
						return 11;
					}
				});
				return this;
			}
		});
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fireStateChanged();
			}
		});
	}

	public void addChangeListener(ChangeListener l) {
		listenerList.add(ChangeListener.class, l);
	}

	public void removeChangeListener(ChangeListener l) {
		listenerList.remove(ChangeListener.class, l);
	}

	void fireStateChanged() {
		ChangeEvent e = new ChangeEvent(this);
		Object[] listeners = listenerList.getListenerList();
		// listenerList stores class and listener in pairs, so the loop steps by two from the end
		// and calls the most recently added listener first.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ChangeListener.class)
				((ChangeListener) listeners[i + 1]).stateChanged(e);
		}
	}

	public Color getColor() {
		return (Color) getSelectedItem();
	}

	/**
	 * Null chooses no colour.
	 */
	public void setColor(Color color) {
		// getIndexOf compares with equals, so an equal colour already listed is only selected, not
		// added again.
		if (color != null && ((DefaultComboBoxModel) getModel()).getIndexOf(color) < 0)
			addItem(color);
		setSelectedItem(color);
	}
}
