/*
 * Holds a ChartPainter2 style and edits it with four widgets. setStyle copies the style into the
 * widgets, and any widget change runs loadSettings, which copies every widget back into the style
 * before telling the callback. The reset button fills the style from the defaults' values through
 * a ColorSettings, shows them, and then reports like any other change. The combo box index is the
 * fill mode plus one.
 */
package com.alsatec.kc.customizer;

import com.alsatec.kc.chart.ChartPainter2;
import com.alsatec.kc.component.ColorChooserButton;
import com.alsatec.kc.component.ColorSettings;
import com.alsatec.kc.component.LabeledCheckBox;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Edits a style: fill and outline colour, border and fill mode; the default button restores the
 * default values. Each change goes to the style at once and then to the callback.
 */
public final class ChartPreview extends JPanel implements Callback, ActionListener {
  private final Settings defaults;
  private ChartPainter2 style;
  private Callback callback;
  /**
   * Both buttons start without a colour, so setStyle must run before any widget event:
   * loadSettings writes into style.
   */
  private final ColorChooserButton fillButton = new ColorChooserButton("\u586b\u5145\u8272", null);
  private final ColorChooserButton outlineButton = new ColorChooserButton("\u8f6e\u5ed3\u8272", null);
  private final LabeledCheckBox borderBox = new LabeledCheckBox("\u663e\u793a\u8f6e\u5ed3", true);
  // fill modes -1, 0 and 1
  private final JComboBox modeBox = new JComboBox(new String[] { "\u5355\u8272", "\u6e10\u53d8", "\u7eb9\u7406" });
  private final JButton resetButton = new JButton("\u9ed8\u8ba4");

  public ChartPreview(Settings defaults, boolean enabled) {
    super(new BorderLayout());
    this.defaults = defaults;
    JPanel controls = new JPanel(new GridLayout(0, 1, 2, 2));
    controls.add(fillButton);
    controls.add(outlineButton);
    controls.add(borderBox);
    controls.add(modeBox);
    controls.add(resetButton);
    add(controls, BorderLayout.NORTH);
    // Only the fill mode box follows enabled; the colours and the border stay editable.
    modeBox.setEnabled(enabled);
    fillButton.setCallback(this);
    outlineButton.setCallback(this);
    borderBox.setCallback(this);
    modeBox.addActionListener(this);
    resetButton.addActionListener(this);
  }

  public void setStyle(ChartPainter2 style) {
    this.style = style;
    fillButton.setColor(style.getFillColor());
    outlineButton.setColor(style.getOutlineColor());
    borderBox.setChecked(style.showBorder);
    // Modes 0 and 1 map to indices 1 and 2, and any other mode shows index 0, so fillMode 1
    // selects index 2. The mode is set last, so a report from the box copies back colours and
    // border already taken from the style.
    modeBox.setSelectedIndex(style.fillMode == 0 || style.fillMode == 1 ? style.fillMode + 1 : 0);
  }

  public void setCallback(Callback callback) {
    this.callback = callback;
  }

  public void loadSettings(Object source) {
    style.setFillColor(fillButton.getColor());
    style.setOutlineColor(outlineButton.getColor());
    style.showBorder = borderBox.isChecked();
    // Index back to mode: 0 gives -1, 1 gives 0 and 2 gives 1.
    style.fillMode = modeBox.getSelectedIndex() - 1;
    if (callback != null)
      callback.loadSettings(this);
  }

  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == resetButton) {
      ColorSettings s = new ColorSettings(true);
      // setValues reads fill colour, outline colour, an Integer mode and a Boolean border from the
      // defaults, in that order, before they go to the style.
      s.setValues(defaults.values);
      s.applyTo(style);
      setStyle(style);
    }
    // Every action, reset included, ends here, so the callback hears of each one.
    loadSettings(e.getSource());
  }
}
