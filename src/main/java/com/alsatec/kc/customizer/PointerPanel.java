/*
 * One row per series, showing its name, a swatch of its painter's style and a button. The button
 * copies the painter into a ColorSettings and opens a modal OptionDialog, which hands settings
 * back through setSettings. Each such call applies them to the painter, redraws the swatch and
 * reports the change. setSeries must run before the row is used, since reload and the button read
 * the series.
 */
package com.alsatec.kc.customizer;

import com.alsatec.chartui.ChartSizes;
import com.alsatec.kc.chart.ChartSeries;
import com.alsatec.kc.component.ColorSettings;
import com.alsatec.kc.component.SettingsAdapter;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The style of one series, such as a needle: its name, a swatch, and a button that opens the
 * style dialog.
 */
public final class PointerPanel extends CustomizerBase implements SettingsAdapter, ActionListener {
  private ChartSeries series;
  private final ColorPanel swatch = new ColorPanel();
  private final JLabel nameLabel = new JLabel();

  public PointerPanel() {
    JPanel row = new JPanel(new BorderLayout(6, 0));
    JButton styleButton = new JButton("\u6837\u5f0f...");
    styleButton.addActionListener(this);
    // The swatch gets buttonSize, and reload draws at that same size because ColorPanel does not
    // scale.
    swatch.setPreferredSize(ChartSizes.buttonSize);
    row.add(nameLabel, BorderLayout.WEST);
    row.add(swatch);
    row.add(styleButton, BorderLayout.EAST);
    addRow(row);
  }

  public void setSeries(ChartSeries series) {
    this.series = series;
    nameLabel.setText(series.getName());
    reload();
  }

  /**
   * Shows the series' current style.
   */
  public void reload() {
    ColorSettings s = new ColorSettings(true);
    s.readFrom(series.getPainter());
    swatch.setImage(s.createImage(ChartSizes.buttonSize));
  }

  public void setSettings(ColorSettings settings) {
    settings.applyTo(series.getPainter());
    reload();
    // Goes through CustomizerBase.loadSettings so the parent page hears of the change; apply here
    // has nothing to write.
    loadSettings(this);
  }

  /**
   * Empty because settings reach the painter in setSettings.
   */
  public void apply() {
  }

  public void actionPerformed(ActionEvent e) {
    ColorSettings s = new ColorSettings(true);
    s.readFrom(series.getPainter());
    // OptionDialog casts its parent to JDialog, so this row must sit inside one; show blocks until
    // the dialog is hidden. The dialog calls setSettings once while it is built and again on OK.
    new OptionDialog(SwingUtilities.getWindowAncestor(this), series.getName(), this, s).show();
  }
}
