/*
 * Keeps a boxed-text component's width a whole multiple of its box count after each bounds update.
 */
package com.alsatec.designer;

import com.alsatec.component.ZBoxedInText;
import com.alsatec.component.ZComponent;

public class ZBoxedInTextPeer extends ZComponentPeer {

    public ZBoxedInTextPeer(ReportPanel panel, ZComponent component) {
        super(panel, component);
    }

    public synchronized void updateTargetBounds() {
        super.updateTargetBounds();
        ZBoxedInText bit = (ZBoxedInText) getTarget();
        int w = bit.getWidth();
        // Round the width down to a whole multiple of the box count
        int bw = w / bit.getBoxCount() * bit.getBoxCount();
        // With a width of 103 and 10 boxes, bw is 100 and the width becomes 100; a box count of 0
        // makes the division throw ArithmeticException.
        if (bit.getWidth() != bw) {
            setWidth(bw);
        }
    }
}
