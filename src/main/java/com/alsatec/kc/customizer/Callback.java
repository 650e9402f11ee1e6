package com.alsatec.kc.customizer;

/**
 * Told when a page or a widget of the customizer changed a setting.
 */
public interface Callback {
  void loadSettings(Object source);
}
