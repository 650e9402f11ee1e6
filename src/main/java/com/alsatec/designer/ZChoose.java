package com.alsatec.designer;

public class ZChoose {
  /**
   * Does nothing; the class has no other members.
   */
  public static void main(String[] args) {
  }
}
