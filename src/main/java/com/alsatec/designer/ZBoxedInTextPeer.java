package com.alsatec.designer;

import com.alsatec.component.ZBoxedInText;
import com.alsatec.component.ZComponent;

public class ZBoxedInTextPeer extends ZComponentPeer {
  public ZBoxedInTextPeer(ReportPanel rp, ZComponent target) {
    super(rp, target);
  }

  public synchronized void updateTargetBounds() {
    super.updateTargetBounds();

    ZBoxedInText t = (ZBoxedInText) getTarget();

    int width = t.getWidth();
    int count = t.getBoxCount();

    // snap the width down to a whole multiple of the box count
    int newWidth = (width / count) * count;
    // A width of 100 with 3 boxes snaps to 99, 33 per box. A box count of 0 throws
    // ArithmeticException.
    if (t.getWidth() != newWidth) {
      setWidth(newWidth);
    }
  }

}
