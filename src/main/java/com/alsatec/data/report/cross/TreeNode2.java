/*
 * Tree node for cross tab layout whose map entries are its children; label holds group or total
 * text, index is a sort key that layout replaces with a grid position, span counts covered slots,
 * and link only appears in toString.
 */
package com.alsatec.data.report.cross;

import java.util.HashMap;

public final class TreeNode2 extends HashMap implements Comparable
{
    public Object label, link;
    public int span, index;

    public TreeNode2(Object label, int index)
    {
        this.label = label;
        this.index = index;
    }

    public TreeNode2(Object label)
    {
        this(label, 0);
    }

    public final String toString()
    {
        return label + "[i=" + index + ",s=" + span + "] " + (link != null ? "  --> " + link : "");
    }

    public final int compareTo(Object o)
    {
        TreeNode2 tn = (TreeNode2) o;

        if (this.index > tn.index)
        {
            return 1;
        }
        else if (this.index < tn.index)
        {
            return -1;
        }
        else
        {
            return 0;
        }
    }

}
