/*
 * Lets a cross tab count as editable only when it has a selection that fits within both its
 * horizontal and vertical group counts.
 */
package com.alsatec.designer;

import com.alsatec.core.table.ZCrossTab;

import java.awt.Rectangle;

public class ZCrossTabPeer extends ZTablePeer {

  public boolean isEditable() {
    ZCrossTab crossTab = (ZCrossTab) getTarget();

    Rectangle selection = crossTab.getSelection();
    if ( selection != null ) {

      int gridHoriCount = crossTab.getGroups().size();
      int gridVertCount = crossTab.getVerticalGroups().size();

      // With 3 groups, a selection at x=1 of width 2 passes because 1+2<=3, but width 3 fails.
      return (selection.x + selection.width <= gridHoriCount &&
          selection.y + selection.height <= gridVertCount);
    }
    else {
      return false;
    }
  }

}
