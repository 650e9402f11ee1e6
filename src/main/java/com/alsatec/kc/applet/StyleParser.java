package com.alsatec.kc.applet;

import java.awt.Font;
import java.util.StringTokenizer;

/**
 * Reads fonts written as "name,style,size" (style plain, bold, italic or bolditalic) or in the
 * form of Font.decode, such as "Serif-BOLD-12".
 */
public final class StyleParser {

  private StyleParser() {
  }

  public static Font parseFont(String s) {
    if (s.indexOf(',') == -1)
      return Font.decode(s);
    StringTokenizer st = new StringTokenizer(s, ",");
    String name = st.nextToken().trim();
    String style = st.hasMoreTokens() ? st.nextToken().trim().toLowerCase() : "plain";
    int size = st.hasMoreTokens() ? Integer.parseInt(st.nextToken().trim()) : 12;
    int bits = (style.indexOf("bold") != -1 ? Font.BOLD : 0)
        | (style.indexOf("italic") != -1 ? Font.ITALIC : 0);
    return new Font(name, bits, size);
  }
}
