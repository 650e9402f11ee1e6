/*
 * Modal dialog for colour settings. A preview panel sits on the left, with OK and Cancel, a filler
 * and a colour strip stacked to its right. The constructor applies the given settings, or new
 * enabled ones when none are given, to a private preview style and hands them to the callback at
 * once. loadSettings rebuilds the settings from the defaults and that style, then redraws the
 * strip. OK passes the current settings to the callback, and either button closes the dialog.
 */
package com.alsatec.kc.customizer;

import com.alsatec.chartui.ChartSizes;
import com.alsatec.kc.chart.ChartOptions;
import com.alsatec.kc.chart.ChartPainter2;
import com.alsatec.kc.component.ColorSettings;
import com.alsatec.kc.component.SettingsAdapter;
import com.alsatec.kc.component.SettingsSource;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * 定制对话框
 * 
 */
public final class OptionDialog extends JDialog implements Callback, ActionListener {

  ChartPreview previewPanel;
  JButton okButton;
  JButton cancelButton;
  ColorPanel colorPanel;
  ChartPainter2 style;
  ColorSettings settings;
  SettingsAdapter callback;
  Settings defaults;

  /**
   * 构造函数
   * 
   * @param parent
   *          父对话框
   * @param title
   *          标题
   * @param callback
   *          接收设置的回调对象
   * @param settings
   *          初始的设置
   */
  public OptionDialog(Component parent, String title, SettingsAdapter callback, SettingsSource settings) {

    // The parent is cast to JDialog, so it must be a JDialog or null; true makes the dialog modal.
    super((JDialog) parent, title, true);
    style = new ChartPainter2(Color.WHITE, new ChartOptions());

    this.callback = callback;
    this.defaults = new Settings();
    // A non-null source must be a ColorSettings, otherwise the cast throws ClassCastException.
    this.settings = (settings == null) ? new ColorSettings(true) : (ColorSettings) settings;
    this.settings.applyTo(style);
    // The callback holds the starting settings from here on, so closing with Cancel leaves it with
    // these.
    this.callback.setSettings(this.settings);

    GridBagLayout gbl = new GridBagLayout();
    getContentPane().setLayout(gbl);

    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = ChartSizes.defaultInsets;
    gbc.fill = GridBagConstraints.BOTH;

    setSize(400, 200);
    // The preview gets the default values, the enabled flag and this dialog as its callback.
    previewPanel = new ChartPreview(defaults, this.settings.enabled);
    previewPanel.setStyle(style);
    previewPanel.setCallback(this);
    gbc.weightx = 1;
    gbc.weighty = 1;

    okButton = new JButton("\u786e\u5b9a");
    okButton.setActionCommand("ok");
    okButton.addActionListener(this);
    cancelButton = new JButton("\u53d6\u6d88");
    cancelButton.setActionCommand("cancel");
    cancelButton.addActionListener(this);

    gbc.weightx = 1;
    gbc.gridwidth = 1;
    // gridheight 3 lets the preview span the three rows filled on its right by the button panel, a
    // glue and the colour panel.
    gbc.gridheight = 3;
    getContentPane().add(previewPanel, gbc);

    // The same layout and constraints object is reused, which works because GridBagLayout copies
    // the constraints for each component when it is added.
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(gbl);
    gbc.weightx = 0;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.gridheight = 1;
    gbc.weighty = 0;

    buttonPanel.add(okButton, gbc);
    buttonPanel.add(cancelButton, gbc);
    gbc.weighty = 1;
    buttonPanel.add(Box.createGlue(), gbc);
    getContentPane().add(buttonPanel, gbc);

    colorPanel = new ColorPanel();
    getContentPane().add(Box.createGlue(), gbc);
    gbc.weighty = 0;
    getContentPane().add(colorPanel, gbc);

  }

  /**
   * 装载设置
   */
  public final void loadSettings(Object source) {
    // Each load builds a new object that keeps only the enabled flag: defaults are applied first,
    // values read back from the preview style then override them, and the colour strip is redrawn.
    settings = (settings == null) ? new ColorSettings(true) : new ColorSettings(settings.enabled);
    settings.setValues(defaults.values);
    settings.readFrom(style);
    colorPanel.setImage(settings.createImage(ChartSizes.panelSize));
  }

  /**
   * 事件处理方法
   */
  public final void actionPerformed(ActionEvent event) {
    if (event.getActionCommand().equals("ok")) {
      // Only the ok command passes the settings on; any other command just closes the dialog.
      callback.setSettings(settings);
    }
    hide();
  }
}
