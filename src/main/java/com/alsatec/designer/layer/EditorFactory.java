/*
 * Chooses an in-place editor for a peer by the runtime type of the component it wraps, returning
 * null when no editor applies.
 */
package com.alsatec.designer.layer;

import com.alsatec.component.ZImage;
import com.alsatec.component.ZLabel;
import com.alsatec.component.ZSubReport;
import com.alsatec.component.ZText;
import com.alsatec.core.chart.ZChart;
import com.alsatec.designer.ZComponentPeer;

import userx.MyCheckBox;

public final class EditorFactory
{
  public static PeerFilter createEditor(final ZComponentPeer target)
  {
    // Text, image and MyCheckBox targets share VariableEditor; the two different ZChart classes
    // get separate editors, and EditLayer checks for the null result before use.
    if (target.getTarget() instanceof ZText || target.getTarget() instanceof ZImage||
        target.getTarget() instanceof MyCheckBox)
      return new VariableEditor();
    else if (target.getTarget() instanceof ZLabel)
      return new LabelEditor();
    else if (target.getTarget() instanceof ZChart)
      return new ChartEditAction();
    else if (target.getTarget() instanceof com.alsatec.kc.ZChart)
      return new GraphEditAction();
    else if (target.getTarget() instanceof ZSubReport)
      return new SubreportEditor();
    else
    	return null;
  }

}
