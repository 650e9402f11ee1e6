/*
 * Holds one connector endpoint and its offset within a section, so the endpoint can follow that
 * section when it moves.
 */
package com.alsatec.designer;

final class ConnectorAnchor {

    ObservablePoint point;
    int x, y; // with reference to section's location
    ZSectionPeer section;

    ConnectorAnchor(ConnectorLayout layout, ObservablePoint point, int x, int y, ZSectionPeer section) {
        super();
        this.point = point;
        this.x = x;
        this.y = y;
        this.section = section;
    }

}
