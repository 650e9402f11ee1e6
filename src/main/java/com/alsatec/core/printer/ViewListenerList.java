/*
 * Holds the text views that show one value and pushes each new string to every view, in the order
 * they were added. The list is created on the first add, so broadcast does nothing and isEmpty is
 * true before that.
 */
package com.alsatec.core.printer;

import com.alsatec.core.view.TextView;

import java.util.Enumeration;
import java.util.Vector;

public final class ViewListenerList {

  Vector listeners = null;

  public final void addListener(TextView view) {
    if (listeners == null) {
      listeners = new Vector();

    }

    // Adding the same view twice makes it receive each broadcast twice.
    listeners.add(view);
  }

  /**
   * 广播自己最新的值
   * @param valueString
   */
  public final void broadcast(String valueString) {
    if (listeners != null) {
      Enumeration enumeration = listeners.elements();
      while (enumeration.hasMoreElements()) {
        TextView view = (TextView) enumeration.nextElement();
        view.setText(valueString);
      }
    }
  }

  public final boolean isEmpty() {
    if (listeners == null || listeners.isEmpty()) {
      return true;
    } else {
      return false;
    }
  }
}
