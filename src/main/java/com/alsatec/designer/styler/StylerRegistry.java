/*
 * Builds, on first request, one shared list of the six built-in stylers, and hands out copies of
 * it as arrays. Later calls reuse that list, so callers always see the stylers in registration
 * order.
 */
package com.alsatec.designer.styler;

import com.alsatec.designer.styler.blank.BlankStyler;
import com.alsatec.designer.styler.crosstab.CrossTabStyler;
import com.alsatec.designer.styler.overprint.OverPrintStyler;
import com.alsatec.designer.styler2.DropTableStyler;
import com.alsatec.designer.styler2.IndentStyler;
import com.alsatec.designer.styler2.LeftAlignmentStyler;

import java.util.Vector;

public final class StylerRegistry {

    private static Vector stylers;

    private static void register(Styler styler) {
        if (stylers == null) {
            stylers = new Vector();
        }
        stylers.add(styler);
    }

    public static Styler[] getAll() {
        if (stylers == null) {
            register(new IndentStyler());
            register(new LeftAlignmentStyler());
            register(new DropTableStyler());
            register(new CrossTabStyler());
            register(new OverPrintStyler());
            register(new BlankStyler());
        }
        // A new array is made on each call, so reordering it leaves the shared list unchanged.
        return (Styler[]) stylers.toArray(new Styler[] {});
    }
}
