/*
 * ValueBinder that lets the user pick a value in a FormulaDialog built on the active document's
 * variable manager and placed relative to the editing component. applyValue reports whether the
 * dialog returned true; getValue returns the last result stored.
 */
package com.alsatec.designer.properties;

import com.alsatec.core.ZReportDocument;
import com.alsatec.core.ZVariableManager;
import com.alsatec.designer.App;
import com.alsatec.designer.data.FormulaDialog;
import com.alsatec.swing.ValueBinder;

import javax.swing.JComponent;

public final class ValueChooser implements ValueBinder {

  /**
   * Keeps the previous result when the dialog is cancelled.
   */
  Object value;

  public final Object getValue() {
    return value;
  }

  public final boolean applyValue(JComponent component, Object initialValue) {
    ZReportDocument document = App.getActiveDocument();
    ZVariableManager variableManager = document.getVariableManager();
    FormulaDialog dialog;
    (dialog = new FormulaDialog(App.getDesignerFrame().getFrame(), variableManager, true, 1023, true))
        .setLocationRelativeTo(component);
    if (dialog.showDialog(initialValue)) {
      this.value = dialog.getResult();
      return true;
    } else {
      return false;
    }
  }
}
