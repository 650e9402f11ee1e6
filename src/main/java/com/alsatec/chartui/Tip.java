package com.alsatec.chartui;

import com.alsatec.core.xml.ZAutoAccessor;

/**
 * The tooltip and link of a chart point. Text containing ${...} is evaluated for each row.
 */
public class Tip extends ZAutoAccessor implements Cloneable {
    public String tip;
    public String url;
    public String target;

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
