package com.alsatec.kc.component;

/**
 * Receives the style settings chosen in an OptionDialog.
 */
public interface SettingsAdapter {
  void setSettings(ColorSettings settings);
}
