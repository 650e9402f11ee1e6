/*
 * Toolbox action that hands the chart component class to whatever target the toolbox has attached
 * under "toolbox.target".
 */
package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;
import com.alsatec.designer.toolbox.CompletionSource;

import java.awt.event.ActionEvent;

public class InsertChartAction extends PeerListener {

	public InsertChartAction(ActionContext context) {
		super(context, ZMessages.getString("ZInsertChartAction.0"), //$NON-NLS-1$
				loadIcon("/com/alsatec/icons/chart.gif")); //$NON-NLS-1$
		// The class is loaded once and cached in the static field; later instances reuse it. It is
		// stored as the action's "user.object".
		putValue("user.object", zChartClass == null ? (zChartClass = loadClass("com.alsatec.core.chart.ZChart")) : zChartClass);
	}

	public void actionPerformed(ActionEvent e) {
		// If no target has been attached, pressing the action does nothing.
		CompletionSource source = (CompletionSource) getValue("toolbox.target");
		if (source != null) {
			source.complete(getValue("user.object"));
		}
	}

	static Class zChartClass = null;

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// A missing class becomes an Error rather than a checked exception, so construction of
			// the action fails outright.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
