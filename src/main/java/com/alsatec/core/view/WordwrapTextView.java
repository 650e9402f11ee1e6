/*
 * Print view whose isWordwrap always returns true, whatever other settings it inherits.
 */
package com.alsatec.core.view;

public final class WordwrapTextView extends PrintableView {

    public final boolean isWordwrap() {
        return true;
    }
}
