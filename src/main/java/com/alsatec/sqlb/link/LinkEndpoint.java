package com.alsatec.sqlb.link;

import java.awt.Point;

/**
 * Component that would like to have a link on it should extend this interface.
 */
public interface LinkEndpoint {

  /**
   * Get the anchor points for a connection.
   */
  public Point[] getAnchors(Object anchorKey);

  /**
   * Get the side where this tDest is according to this node.
   */
  public int sideOf(Point tDest);

  /**
   * Check whether there is a connection from the node to another node.
   */
  public Link linkTo(LinkEndpoint to);

  /**
   * Link calls getAnchors and sideOf. A sideOf result outside 0..3 leaves the bend on the anchor.
   */
  public Object getKey();
}
