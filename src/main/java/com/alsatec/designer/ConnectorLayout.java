/*
 * Anchors the endpoints of shape connectors to report sections so they follow the sections when
 * the layout changes. computeSectionBounds stacks the sections vertically from the report's top
 * margin into rectangles keyed by section peer. connect finds the section holding each endpoint,
 * converts the point with the owner's toLocal against that section, and stores one anchor per
 * endpoint. refresh rebuilds the bounds and moves each anchored point to its section's origin plus
 * the stored offset. Bounds must be computed, by layout or refresh, before connect can find any
 * section.
 */
package com.alsatec.designer;

import com.alsatec.component.ZReport;
import com.alsatec.component.ZShape;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * helper class to manage lines connected to shapes
 */
public class ConnectorLayout {

    ZReportPeer reportPeer;

    /**
     * Maps each section peer to its Rectangle in report coordinates; it is rebuilt from scratch on
     * every computeSectionBounds.
     */
    Map sectionBounds = new HashMap();
    /**
     * Maps an endpoint ObservablePoint to its ConnectorAnchor; a later put for the same point
     * replaces the earlier anchor.
     */
    Map connectors = new HashMap();

    ConnectorLayout(ZReportPeer reportPeer) {
        super();
        this.reportPeer = reportPeer;
    }

    /**
     * Bounds are rebuilt first because connect looks up sections in them; the result of each
     * connect is ignored, so non-shape children are simply skipped.
     */
    public final void layout() {
        this.computeSectionBounds();
        for (int i = 0; i < this.reportPeer.getChildCount(); i++)
            this.connect(this.reportPeer.getChild(i));
    }

    final void computeSectionBounds() {
        this.sectionBounds.clear();

        int left = ((ZReport) this.reportPeer.getTarget()).getLeftMargin();
        int top = ((ZReport) this.reportPeer.getTarget()).getTopMargin();
        for (int i = 0; i < this.reportPeer.getSectionCount(); i++) {
            ZSectionPeer p = this.reportPeer.getSectionPeer(i);
            Rectangle sb;
            // The x value is the left margin, the width is unbounded and the height is the
            // section's height, so only the vertical position decides the section; a point left of
            // the margin lies in no section.
            this.sectionBounds.put(p, sb = new Rectangle(left, top, Integer.MAX_VALUE, p.getHeight()) {
                // the section these bounds belong to
                ZSectionPeer section;

                {
                    section = p;
                }
            });

            // Each section starts directly below the previous one; with a top margin of 20 and
            // heights of 50 and 30, the sections cover y 20 to 69 and 70 to 99.
            top += sb.height;
        }
    }

    public final boolean connect(ZComponentPeer peer, int startX, int startY, int endX, int endY) {

        // Only shapes are anchored; any other target returns false and leaves the map unchanged.
        if (!(peer.getTarget() instanceof ZShape)) {
            return false;
        }
        ZSectionPeer start = this.findSection(startX, startY);
        ZSectionPeer end = this.findSection(endX, endY);
        // If either endpoint falls outside every section, nothing is stored and any earlier
        // anchors for this peer stay as they were.
        if (start != null && end != null) {
            Point location = new Point(startX, startY);

            // The same Point is converted in place and then reused for the end point.
            peer.getOwner().toLocal(start, location);
            ConnectorAnchor a = new ConnectorAnchor(this, peer.getStartPoint(), location.x,
                    location.y, start);
            this.connectors.put(peer.getStartPoint(), a);

            location.setLocation(endX, endY);
            peer.getOwner().toLocal(end, location);
            a = new ConnectorAnchor(this, peer.getEndPoint(), location.x, location.y, end);
            this.connectors.put(peer.getEndPoint(), a);
            return true;
        } else
            return false;

    }

    /**
     * Because the stacked rectangles do not overlap, at most one section contains a point, so the
     * HashMap's iteration order does not matter.
     */
    final synchronized ZSectionPeer findSection(int x, int y) {
        Rectangle r;
        for (Iterator itr = this.sectionBounds.entrySet().iterator(); itr.hasNext();) {
            Map.Entry m = (Entry) itr.next();

            r = (Rectangle) m.getValue();

            if (r.contains(x, y)) {
                return (ZSectionPeer) m.getKey();
            }
        }
        return null;
    }

    public final void refresh() {
        ConnectorAnchor a;
        Rectangle r;
        this.computeSectionBounds();

        for (Iterator itr = this.connectors.values().iterator(); itr.hasNext();) {
            a = (ConnectorAnchor) itr.next();

            // An anchor whose section no longer has bounds is skipped and keeps its old position;
            // it is not removed.
            if ((r = (Rectangle) this.sectionBounds.get(a.section)) != null) {
                a.point.setPosition(r.x + a.x, r.y + a.y);
            }
        }
    }

    /**
     * Anchors the peer at its endpoints' current coordinates, which is how a moved line is
     * re-anchored.
     */
    public final boolean connect(ZComponentPeer peer) {
        ObservablePoint start, end;

        start = peer.getStartPoint();
        end = peer.getEndPoint();
        return this.connect(peer, start.getX(), start.getY(), end.getX(), end.getY());
    }

    public final void connectAll(ZComponentPeer[] reportComponents) {
        for (int i = 0; i < reportComponents.length; i++)
            this.connect(reportComponents[i]);
    }

    public final void disconnectAll(ZComponentPeer[] reportComponents) {
        for (int i = 0; i < reportComponents.length; i++)
            this.disconnect(reportComponents[i]);
    }

    /**
     * After removal, refresh no longer repositions this peer's endpoints.
     */
    public final void disconnect(ZComponentPeer peer) {
        this.connectors.remove(peer.getStartPoint());
        this.connectors.remove(peer.getEndPoint());
    }

}
