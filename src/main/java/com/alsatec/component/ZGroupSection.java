/*
 * Marks a report section that is tied to a group. It adds a groupBy expression and an order number
 * to ZSection, lists both among its registrable properties, and shows the groupBy value in
 * toString.
 */
package com.alsatec.component;

import com.alsatec.core.GroupSpec;
import com.alsatec.core.accessor.ZPropertyDescriptor;

public class ZGroupSection extends ZSection
    implements GroupSpec
{  
    /**
     * sect goes to the ZSection constructor, and groupPosition is stored as the section's type.
     */
    public ZGroupSection(int sect, int groupPosition)
    {
        super(sect);
        setType(groupPosition);
    }

    public ZGroupSection()
    {
    }

    public String getGroupBy()
    {
        return groupBy;
    }

    public com.alsatec.core.accessor.ZPropertyDescriptor[] getRegistrableProperties()
    {
        return new ZPropertyDescriptor[] {
            ZComponentConstants.CHILDREN, ZComponentConstants.NAME, ZComponentConstants.BACK_COLOR,
            ZComponentConstants.Y, ZComponentConstants.HEIGHT, ZComponentConstants.BORDER,
            ZComponentConstants.GROUP_BY, ZComponentConstants.ORDER, ZComponentConstants.TYPE,
            ZComponentConstants.PAGE_BREAK, ZComponentConstants.BEFORE_PRINT, ZComponentConstants.AFTER_PRINT,
            ZComponentConstants.PRINT_WHEN
        };
    }

    public void setGroupBy(String groupBy)
    {
        this.groupBy = groupBy;
    }

    public int getOrder()
    {
        return order;
    }

    public void setOrder(int order)
    {
        this.order = order;
    }

    /**
     * Appends the groupBy in brackets to ZSection's text, giving " [null]" when none has been set.
     */
    public String toString()
    {
        return (new StringBuffer()).append(super.toString()).append(" [").append(groupBy).append("]").toString();
    }



    private String groupBy;
    private int order;
}
