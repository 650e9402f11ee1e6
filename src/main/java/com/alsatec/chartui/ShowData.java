/*
 * Bean pairing the row-set column whose values form one chart series with an optional Tip
 * template; ChartDataFiller clones that Tip per row and fills in its ${...} text.
 */
package com.alsatec.chartui;

import com.alsatec.core.xml.ZAutoAccessor;

public class ShowData extends ZAutoAccessor{
    String field;
    Tip tooltip;
    public ShowData(String field, Tip tooltip) {
        this.field = field;
        this.tooltip = tooltip;
    }
    
    public ShowData(){
    }

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public Tip getTooltip() {
		return tooltip;
	}

	public void setTooltip(Tip tooltip) {
		this.tooltip = tooltip;
	}
    
    
}
