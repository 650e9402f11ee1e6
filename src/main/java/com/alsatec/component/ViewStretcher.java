/*
 * Grows a TextView's height, and optionally its width, into the free gap that a compound view
 * reports next to an original view. render clones the template, fills in the text and bounds, and
 * then notifies every registered listener. A listener callback to actionPerformed drops the
 * current clone. stretch needs a current view, so it must follow render and come before any reset.
 */
package com.alsatec.component;

import com.alsatec.core.view.TextView;
import com.alsatec.core.view.ZCompoundView;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

/**
 * 控制View的伸长
 *
 */
public final class ViewStretcher implements ActionListener {
  TextView template, current;
  Vector listeners;
  boolean stretchWidth = false, stretchHeight = true;

  public final TextView getCurrent() {
    return current;
  }

  /**
   * Without a comma the defaults stay: height stretches and width does not; with one, e.g. " ,x",
   * a blank first field turns height off and a nonblank second field turns width on.
   */
  public ViewStretcher(TextView template, String compressParam) {
    this.template = template;
    if (compressParam.indexOf(',') != -1) {
      String[] sc = compressParam.split(",", -1);
      stretchHeight = sc[0].trim().length() > 0;
      if (sc[1].trim().length() > 0) {
        stretchWidth = true;
      }
    }
  }

  // 增加注册的ActionListener
  public final void addActionListener(ActionListener listener) {
    if (listeners == null) {
      listeners = new Vector();
    }
    listeners.add(listener);
  }

  // 初始化 TextView，并且设置内容并重新定位
  public final void render(String text, Rectangle bounds) {
    // Each render replaces current with a new clone of the template, so earlier stretches do not
    // carry over.
    current = (TextView) template.clone();
    current.setText(text);
    current.setBounds(bounds);
    fireListeners();
  }

  private void fireListeners() {
    if (listeners != null) {
      for (Iterator it = listeners.iterator(); it.hasNext(); ) {
        ActionListener l = (ActionListener) it.next();
        l.actionPerformed(new ActionEvent(this, 0, null));
      }
    }
  }

  public final void actionPerformed(ActionEvent e) {
    // Clears current, so stretch has nothing to grow until the next render.
    current = null;
  }

  // 检测view是否可以继续stretch
  public final boolean stretch(ZCompoundView view, TextView origin) {
    int offset = 0;
    boolean result = false;
    if (stretchHeight) {
      // Height grows by the bottom gap only when the gap is no larger than origin's height; e.g.
      // origin height 20 with gap 15 grows it by 15, while gap 25 leaves it unchanged.
      offset = view.getBottomGap(current, origin.getBounds().y + origin.getBounds().height);
      if (offset <= origin.getBounds().height) {
        result = true;
        current.getBounds().height += offset;
      }
    }
    if (stretchWidth) {
      offset = view.getRightGap(current, origin.getBounds().x + origin.getBounds().width);
      if (offset <= origin.getBounds().width) {
        result = true;
        current.getBounds().width += offset;
      }
    }
    // True if either direction grew.
    return result;
  }

}
