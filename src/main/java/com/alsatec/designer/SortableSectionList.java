package com.alsatec.designer;

import com.alsatec.core.ZUtil;

import javax.swing.Icon;

/**
 * The section sort list's icons, which SectionCellRenderer shows for an ascending or descending
 * group.
 */
class SortableSectionList {

  static final Icon ascIcon = ZUtil.getIcon("/com/alsatec/icons/asc.gif");

  static final Icon descIcon = ZUtil.getIcon("/com/alsatec/icons/desc.gif");
}
