package com.alsatec.core.table;

/**
 * Plain holder for per-cell display values.
 */
public class CellAttributes {
  /**
   * Kind codes 0 to 3; they are not final, so code reading them sees any reassignment.
   */
  public static int intKind = 0;
  public static int ifKind = 1;
  public static int newKind = 2;
  public static int forKind = 3;
  
  int alignment;
  int style;
  int spacing;
  String label;

  /**
   * @return Returns the style.
   */
  public int getStyle() {
    return style;
  }

  /**
   * @param style The style to set.
   */
  public void setStyle(int style) {
    this.style = style;
  }

  /**
   * @return Returns the label.
   */
  public String getLabel() {
    return label;
  }

  /**
   * @param label The label to set.
   */
  public void setLabel(String label) {
    this.label = label;
  }

  /**
   * @return Returns the spacing.
   */
  public int getSpacing() {
    return spacing;
  }

  /**
   * @param spacing The spacing to set.
   */
  public void setSpacing(int spacing) {
    this.spacing = spacing;
  }

  /**
   * @return Returns the alignment.
   */
  public int getAlignment() {
    return alignment;
  }

  /**
   * @param alignment The alignment to set.
   */
  public void setAlignment(int alignment) {
    this.alignment = alignment;
  }
}
