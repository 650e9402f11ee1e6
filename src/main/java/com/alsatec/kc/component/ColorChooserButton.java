/*
 * A push button that serves as its own icon: it paints a 16 by 12 swatch of the current colour
 * inside a black frame. Clicking it opens the standard colour chooser, seeded with that colour and
 * titled with the label. A confirmed choice is stored and repainted, then reported to the callback
 * with the button as the source.
 */
package com.alsatec.kc.component;

import com.alsatec.kc.customizer.Callback;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JColorChooser;

/**
 * A button that shows a colour and lets the user choose another; the callback hears of the
 * choice.
 */
public final class ColorChooserButton extends JButton implements ActionListener, Icon {
  private final String title;
  private Color color;
  private Callback callback;

  public ColorChooserButton(String label, Color color) {
    super(label);
    this.title = label;
    this.color = color;
    // The button paints its own swatch through paintIcon, so each setColor shows after the
    // repaint.
    setIcon(this);
    addActionListener(this);
  }

  public Color getColor() {
    return color;
  }

  public void setColor(Color color) {
    this.color = color;
    repaint();
  }

  public void setCallback(Callback callback) {
    this.callback = callback;
  }

  public void actionPerformed(ActionEvent e) {
    Color c = JColorChooser.showDialog(this, title, color);
    // showDialog returns null when the user cancels, so then neither the colour nor the callback
    // is touched.
    if (c != null) {
      setColor(c);
      if (callback != null)
        callback.loadSettings(this);
    }
  }

  public void paintIcon(Component c, Graphics g, int x, int y) {
    // A null colour, such as ChartPreview's buttons start with, leaves only the frame.
    if (color != null) {
      g.setColor(color);
      g.fillRect(x, y, getIconWidth(), getIconHeight());
    }
    g.setColor(Color.black);
    g.drawRect(x, y, getIconWidth() - 1, getIconHeight() - 1);
  }

  public int getIconWidth() {
    return 16;
  }

  public int getIconHeight() {
    return 12;
  }
}
