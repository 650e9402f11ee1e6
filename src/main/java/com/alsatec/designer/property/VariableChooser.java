/*
 * Opens the formula editor over the current document's variables and keeps its result when the
 * dialog is confirmed; getSelectedValue returns the last kept result.
 */
package com.alsatec.designer.property;

import com.alsatec.core.ZVariableManager;
import com.alsatec.designer.DesignerFrame;
import com.alsatec.designer.data.FormulaEditor;
import com.alsatec.swing.Chooser;

import javax.swing.JComponent;

public class VariableChooser implements Chooser {

  Object selectedValue;

  public VariableChooser() {
    super();
  }

  public boolean chooseValue(JComponent target, Object initValue) {
    // The target must sit inside a DesignerFrame, or the cast throws.
    DesignerFrame frame = (DesignerFrame) target.getTopLevelAncestor();
    ZVariableManager vm = frame.getCurrentEditor().getDocument().getVariableManager();

    FormulaEditor fe = new FormulaEditor(frame, vm, true, 1023, true);

    fe.setLocationRelativeTo(target);
    if (fe.showDialog(initValue)) {
      selectedValue = fe.getResult();
      return true;
    }

    return false;
  }

  public Object getSelectedValue() {
    return selectedValue;
  }
}
