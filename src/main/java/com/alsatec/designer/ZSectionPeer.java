/*
 * Peer for a report section. It accepts any child except shapes and has its requested height
 * adjusted by a SectionLayoutHelper. When the section holds a single table, a Height change
 * becomes the height of that table's last row.
 */
package com.alsatec.designer;

import com.alsatec.component.ZComponent;
import com.alsatec.component.ZSection;
import com.alsatec.component.ZShape;
import com.alsatec.core.table.ZTable;

import java.awt.Point;

public class ZSectionPeer extends ZComponentPeer {

  public ZSectionPeer(ReportPanel designer, ZComponent target) {
    super(designer, target);

    getStartPoint().addObserver(designer);
    getEndPoint().addObserver(designer);

    setLayout(new SectionLayoutHelper());
  }


  public int hitHot(Point p) {
    return -1;
  }

  public void setHeight(int height) {
    super.setHeight(((SectionLayoutHelper) getLayout()).getSectionHeight(this,
        height));
  }

  /**
   * Sums every row except the last; rows of 20, 30 and 40 give 50.
   */
  int getMinimiumHeight(ZTable table) {

    int height = 0;

    for (int i = 0; i < table.getRowCount() - 1; i++) {
      height += table.getRowHeight(i);
    }
    return height;
  }
  @Override
  public void setValue(String name, Object object, Class type) {

    ZSection section = (ZSection) getTarget();

    if (name != "Height" || !section.isSingleChild()) { //$NON-NLS-1$
      super.setValue(name, object, type);
      return;
    }

    int newHeight = (Integer) object;

    ZTable table = (ZTable) section.getChild(0);

    int height = getMinimiumHeight(table);

    ZTablePeer peer = (ZTablePeer) getChild(0);

    // With rows of 20, 30 and 40, a height of 100 gives the last row 50. A height of 40 sets the
    // last row to 0 and raises the section height to 50.
    if (height > newHeight) {
      peer.setRowHeight(table.getRowCount() - 1, 0);
      newHeight = height;
    } else {
      peer.setRowHeight(table.getRowCount() - 1, newHeight - height);
    }

    super.setValue(name, new Integer(newHeight), type);

    getParent().validate();
  }

  @Override
  public boolean isAcceptableChild(ZComponent component) {
    return !(component instanceof ZShape);
  }

}
