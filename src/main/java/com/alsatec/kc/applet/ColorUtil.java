package com.alsatec.kc.applet;

import java.awt.Color;
import java.util.StringTokenizer;

/**
 * Reads colours written as "#rrggbb", "0xrrggbb", "r,g,b" or a name such as "red".
 */
public final class ColorUtil {

  private ColorUtil() {
  }

  /**
   * Returns null for null or empty text; text in none of the forms throws
   * IllegalArgumentException.
   */
  public static Color parseColor(String s) {
    if (s == null || (s = s.trim()).length() == 0)
      return null;
    if (s.indexOf(',') != -1) {
      StringTokenizer st = new StringTokenizer(s, ",");
      if (st.countTokens() < 3)
        throw new IllegalArgumentException("not a colour: " + s);
      return new Color(Integer.parseInt(st.nextToken().trim()), Integer.parseInt(st.nextToken()
          .trim()), Integer.parseInt(st.nextToken().trim()));
    }
    if (s.startsWith("#") || s.toLowerCase().startsWith("0x"))
      return Color.decode(s);
    try {
      return (Color) Color.class.getField(s.toLowerCase()).get(null);
    } catch (Exception e) {
      throw new IllegalArgumentException("not a colour: " + s);
    }
  }

  /**
   * The "#rrggbb" form that parseColor reads back.
   */
  public static String toString(Color c) {
    String hex = Integer.toHexString(c.getRGB() & 0xffffff);
    return "#000000".substring(0, 7 - hex.length()) + hex;
  }
}
