/*
 * Paints selection handles over the workspace. For each selected peer, it asks the peer to fill
 * the shared focusPoints array with handle centres, then draws a filled square with a black
 * outline at each point. The first selected peer's handles are green and those of every later peer
 * are cyan. The point array is static, so all painters reuse the same ten Point objects on every
 * paint.
 */
package com.alsatec.designer;

import com.alsatec.designer.interaction.FocusPaintable;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;

public class FocusBoxPainter implements FocusPaintable {

    /**
     * Allocated once for every instance and overwritten by each peer's getFocusedBoxes call.
     */
    static Point[] focusPoints = new Point[10];

    static {
        for (int i = 0; i < focusPoints.length; i++) {
            focusPoints[i] = new Point();
        }
    }

    int size;

    Stroke stroke;

    Color color;

    ReportPanel workspace;

    public FocusBoxPainter(ReportPanel workspace, int size, Color color) {
        this(workspace, size, color, new BasicStroke(1));
    }

    public FocusBoxPainter(ReportPanel workspace, int size, Color color, Stroke stroke) {
        this.workspace = workspace;
        this.size = size;
        this.color = color;
        this.stroke = stroke;
    }

    /**
     * A square centred on point with side 2 * radius: radius 3 at (10,10) fills (7,7,6,6).
     */
    static void fillBox(Graphics2D g, Point point, int radius) {
        int size = radius * 2;
        g.fillRect(point.x - radius, point.y - radius, size, size);
    }

    static void drawBox(Graphics2D g, Point point, int radius) {
        int size = radius * 2;
        g.drawRect(point.x - radius, point.y - radius, size, size);
    }

    static Color firstColor = new Color(0, 248, 0);

    static Color secondColor = new Color(0, 248, 248);

    public void paint(Graphics2D g) {
        ZComponentPeer[] peers = (ZComponentPeer[]) workspace.getSelectedPeers();

        g.setStroke(stroke);
        g.setColor(color);
        // Integer half of size: a size of 7 gives h = 3, and so 6 px boxes.
        int h = size / 2;
        for (int i = 0; i < peers.length; i++) {

            ZComponentPeer control = peers[i];

            // The number of entries in focusPoints that this peer filled; only those are drawn.
            int len = control.getFocusedBoxes(focusPoints);

            for (int j = 0; j < len; j++) {
                if (g.getColor() != control.getFocusColor()) {
                    g.setColor(control.getFocusColor());
                }
                // Index 0 is the first selected peer, which gets the green fill; every other peer
                // is cyan.
                g.setColor(i == 0 ? firstColor : secondColor);
                fillBox(g, focusPoints[j], h);
                // The black outline goes over the fill, and drawRect spans one pixel more than
                // fillRect of the same size.
                g.setColor(Color.BLACK);
                drawBox(g, focusPoints[j], h);
            }

        }
    }

}
