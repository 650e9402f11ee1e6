/*
 * Keeps report components' endpoints tied to the section they lie in, so the points follow their
 * section when section positions change. computeSectionBounds stacks the sections as horizontal
 * bands, starting at the report's top and left margins. placeComponent finds the band holding each
 * endpoint and stores the point's offset inside that section, keyed by the point. updateAnchors
 * then recomputes the bands and moves every anchored point to its band origin plus its offset.
 * Bands must be computed before placing, which layoutAll does first.
 */
package com.alsatec.designer;

import com.alsatec.component.ZReport;
import com.alsatec.component.ZShape;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ComponentSectionMapper {

    /**
     * Maps each section peer to its current band; cleared and rebuilt on every
     * computeSectionBounds.
     */
    Map sectionBounds = new HashMap();

    /**
     * Maps each start or end ObservablePoint to its PointAnchor; placing a point again replaces
     * its anchor.
     */
    Map endpointAnchors = new HashMap();

    ZReportPeer reportPeer;

    ComponentSectionMapper(ZReportPeer owner) {
        this.reportPeer = owner;
    }

    public void layoutAll() {
        computeSectionBounds();

        // Re-anchors every child; a child that is not a shape, or has an endpoint outside all
        // sections, keeps its earlier anchors.
        for (int i = 0; i < reportPeer.getChildCount(); i++) {
            ZComponentPeer baseObject = (ZComponentPeer) reportPeer.getChild(i);

            layoutComponent(baseObject);
        }
    }

    void computeSectionBounds() {
        sectionBounds.clear();

        // Example: a top margin of 50 and sections of height 100 and 200 give bands from y 50 to
        // 150 and from 150 to 350, both starting at the left margin.
        int y = ((ZReport) reportPeer.getTarget()).getTopMargin();
        int x = ((ZReport) reportPeer.getTarget()).getLeftMargin();

        for (int k = 0; k < reportPeer.getSectionCount(); k++) {
            ZSectionPeer s = reportPeer.getSectionPeer(k);

            SectionBounds bounds = new SectionBounds(this, s, x, y, s
                .getHeight());

            y += bounds.height;

            sectionBounds.put(s, bounds);
        }
    }

    // x1, y1, x2, y2 are absolute point values
    public boolean placeComponent(ZComponentPeer source, int x1, int y1,
        int x2, int y2) {
        // Only shapes are anchored; a false return means nothing was stored.
        if (!(source.getTarget() instanceof ZShape)) {
            return false;
        }

        ZSectionPeer sp1 = findSectionAt(x1, y1);
        ZSectionPeer sp2 = findSectionAt(x2, y2);

        if (sp1 == null || sp2 == null) {
            return false;
        }

        Point point = new Point(x1, y1);

        // toSectionPoint rewrites point in place, and the section-relative result is what the
        // anchor keeps.
        source.getOwner().toSectionPoint(sp1, point);

        PointAnchor sa = new PointAnchor(source.getStartPoint(), point.x,
            point.y, sp1);
        endpointAnchors.put(source.getStartPoint(), sa);

        // The same Point is reused for the end, which may lie in a different section from the
        // start.
        point.setLocation(x2, y2);
        source.getOwner().toSectionPoint(sp2, point);
        PointAnchor ea = new PointAnchor(source.getEndPoint(), point.x, point.y,
            sp2);

        endpointAnchors.put(source.getEndPoint(), ea);

        return true;
    }

    synchronized ZSectionPeer findSectionAt(int x, int y) {
        // Bands are stacked edge to edge, so the unordered HashMap iteration does not change the
        // section a point falls in. Points above the first band, below the last band or left of
        // the left margin give null.
        Iterator iter = sectionBounds.values().iterator();

        while (iter.hasNext()) {
            SectionBounds sb = (SectionBounds) iter.next();

            if (sb.contains(x, y)) {
                return sb.section;
            }
        }
        return null;
    }

    public void updateAnchors() {
        computeSectionBounds();

        Iterator iter = endpointAnchors.values().iterator();

        while (iter.hasNext()) {
            PointAnchor a = (PointAnchor) iter.next();

            SectionBounds bs = (SectionBounds) sectionBounds.get(a.section);
            if (bs != null) {
                // Example: an offset of (10, 20) in a section whose band now starts at (30, 150)
                // moves the point to (40, 170). Anchors whose section is no longer listed stay
                // where they are.
                a.point.setPosition(bs.x + a.x, bs.y + a.y);
            }
        }
    }

    /**
     *  This method ensures that the given component is placed in the right section
     */
    public boolean layoutComponent(ZComponentPeer baseObject) {
        ObservablePoint start = baseObject.getStartPoint();
        ObservablePoint end = baseObject.getEndPoint();

        return placeComponent(baseObject, start.getX(), start.getY(), end.getX(),
            end.getY());
    }

    public void layoutComponents(ZComponentPeer[] components) {
        for (int i = 0; i < components.length; i++) {
            layoutComponent(components[i]);
        }
    }

    public void detachComponents(ZComponentPeer[] components) {
        for (int i = 0; i < components.length; i++) {
            detachComponent(components[i]);
        }
    }

    /**
     * Removes both anchors so later updateAnchors calls stop moving this component's points.
     */
    public void detachComponent(ZComponentPeer baseObject) {
        endpointAnchors.remove(baseObject.getStartPoint());
        endpointAnchors.remove(baseObject.getEndPoint());
    }

    // anchored point...
    class PointAnchor {
        ObservablePoint point;

        /**
         * Offset of the point from its section's band origin, as produced by toSectionPoint.
         */
        int x, y;

        ZSectionPeer section;

        PointAnchor(ObservablePoint point, int x, int y, ZSectionPeer section) {
            this.point = point;

            this.x = x;
            this.y = y;

            this.section = section;
        }
    }

    // section band with unlimited width
    static class SectionBounds extends Rectangle {
        private final ComponentSectionMapper mapper;

        ZSectionPeer section;

        SectionBounds(ComponentSectionMapper mapper, ZSectionPeer s, int x,
            int y, int height) {
            // A width of Integer.MAX_VALUE lets the band reach any x at or right of its left edge,
            // so only y decides the section.
            super(x, y, Integer.MAX_VALUE, height);
            this.mapper = mapper;

            section = s;
        }
    }
}
