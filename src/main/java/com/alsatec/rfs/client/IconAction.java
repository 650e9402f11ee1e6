/*
 * An abstract Swing action initialised with a display name and an icon.
 */
package com.alsatec.rfs.client;

import javax.swing.AbstractAction;
import javax.swing.Icon;

abstract class IconAction extends AbstractAction
{
	IconAction(HfsClientDialog dialog, String name, Icon icon)
	{
		super(name, icon);
	}
}
