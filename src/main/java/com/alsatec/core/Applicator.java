/*
 * Callback that performs some action on a given target object.
 */
package com.alsatec.core;

public interface Applicator {

    public void apply(Object target);
}
