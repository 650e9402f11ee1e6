/*
 * Builds a button from an Action, drops the action's text, and fixes its preferred, minimum and
 * maximum size at 25 by 25 pixels.
 */
package com.alsatec.designer;

import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.JButton;

public final class SquareButton extends JButton {
    public SquareButton(final Action action) {
        super(action);
        this.setText(null);
        this.setPreferredSize(new Dimension(25, 25));
        this.setMinimumSize(this.getPreferredSize());
        this.setMaximumSize(this.getPreferredSize());
    }

    public SquareButton() {
        this(null);
    }
}
