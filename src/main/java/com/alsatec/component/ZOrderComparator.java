/*
 * Orders ZComponents for drawing by the sum of their index in the parent and their layer, with
 * lower sums first.
 */
package com.alsatec.component;

import java.util.Comparator;

/**
 * 比较两个对象的呈现顺序，以决定哪个覆盖于另一个之上。
 *
 */
final class ZOrderComparator implements Comparator {

  // Singleton 模式实现.
  private static ZOrderComparator instance;

  /**
   * Creates the shared instance on first use.
   */
  public static Comparator getInstance() {
    if (instance == null) {
      instance = new ZOrderComparator();
    }
    return instance;
  }

  public final int compare(Object a, Object b) {
    ZComponent a1 = (ZComponent) a;
    ZComponent b1 = (ZComponent) b;

    // E.g. index 2 and layer 1 give 3, while index 0 and layer 5 give 5, so the first sorts
    // earlier.
    return stackOrder(a1) - stackOrder(b1);
  }

  // 计算一个控件的综合“略图层下标”
  private static int stackOrder(ZComponent a) {
    // A component with no parent counts only its layer.
    int index = 0;
    ZComponent parent = a.getParent();
    if (parent != null) {
      index = parent.indexOf(a);
    }
    return index += a.getLayer();
  }

  public final boolean equals(Object a) {
    return false;
  }
}
