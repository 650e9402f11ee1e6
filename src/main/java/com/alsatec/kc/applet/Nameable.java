/*
 * Contract for objects that report a name through a single getName method.
 */
package com.alsatec.kc.applet;

public interface Nameable {

  public abstract String getName();
}
