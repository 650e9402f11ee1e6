/*
 * Declares a JDialog subclass that adds nothing to JDialog.
 */
package com.alsatec.designer;

import javax.swing.JDialog;

public class EmptyDialog extends JDialog {

}
