/*
 * Callback for reporting an x, y, dx, dy update, activation and refresh.
 */
package com.alsatec.designer;

public interface DesignerCallback {
    void update(int x, int y, int dx, int dy);

    boolean isActive();

    void activate();

    void refresh();
}
