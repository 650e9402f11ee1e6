/*
 * A JPopupMenu subclass that adds nothing of its own.
 */
package com.alsatec.designer;

import javax.swing.JPopupMenu;

public class ContextMenu extends JPopupMenu {
}
