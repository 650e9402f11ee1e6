/*
 * Sorts ZComponent objects by a z-order value, their index within the parent plus their layer,
 * using one shared comparator that is created on first request.
 */
package com.alsatec.component;

import java.util.Comparator;

final class ZOrderComparator implements Comparator {
    private static ZOrderComparator instance;

    public static Comparator getInstance() {
        if (instance == null) {
            instance = new ZOrderComparator();
        }
        return instance;
    }

    public int compare(Object o1, Object o2) {
        ZComponent c1 = (ZComponent) o1;
        ZComponent c2 = (ZComponent) o2;

        return getZOrder(c1) - getZOrder(c2);
    }

    public static int getZOrder(ZComponent com) {
        int order = 0;
        ZComponent parent = com.getParent();
        if (parent != null) {
            // A component at index 2 with layer 1 gets 3, while one without a parent gets only its
            // layer.
            order = parent.indexOf(com);
        }

        return order + com.getLayer();
    }

    public boolean equals(Object obj) {
        return false;
    }
}
