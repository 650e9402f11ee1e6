package com.alsatec.component;

import com.alsatec.core.ReportGroup;
import com.alsatec.core.accessor.ZPropertyDescriptor;

/**
 * 分组区域，根据指定字段值的变化对数据进行分组
 * 
 */
public class ZGroupSection extends ZSection implements ReportGroup {
    /** 分组字段名称 */
    private String groupBy;
    
    /** 顺序 */
    private int order;

    /** 默认构造 */
    public ZGroupSection() {
    }

    /**
     * 指定分组类型的构造
     * 
     * @param y 传给 ZSection 构造的参数
     * @param type 分组类型
     */
    public ZGroupSection(int y, int type) {
        // The type sets whether this is a group header or a group footer.
        super(y);
        this.setType(type);
    }

    /**
     * 获取分组字段
     * 
     * @return Returns the groupBy.
     */
    public String getGroupBy() {
        // Name of the field whose change in value starts a new group.
        return groupBy;
    }

    /**
     * 设置属性列表
     */
    public ZPropertyDescriptor[] getRegistrableProperties() {
        return new ZPropertyDescriptor[] {
                // 子组件
                ZComponentConstants._CHILDREN,
                // 名字
                ZComponentConstants._NAME,
                // 背景色
                ZComponentConstants._BACK_COLOR,
                // 顶部,高度
                ZComponentConstants._X,
                ZComponentConstants._Y,
                ZComponentConstants._HEIGHT,
                // 分组字段
                ZComponentConstants._GROUP_BY,
                // 组头，组尾
                ZComponentConstants._TYPE,

                // 一个组占满一页
                ZComponentConstants._FILL_WHOLE_PAGE,
                // 单子组件
                ZComponentConstants._SINGLE_CHILD,
                // 属性列表
                ZComponentConstants._AFTERPRINT, ZComponentConstants._BEFOREPRINT,
                ZComponentConstants._CONSTRAINTS,};
    }

    /**
     * 设置分组字段
     * 
     * @param groupBy The groupBy to set.
     */
    public void setGroupBy(String groupBy) {
        this.groupBy = groupBy;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.alsatec.core.ReportGroup#getOrder()
     */
    public int getOrder() {
        // Position of this group among the report's groups.
        return order;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.alsatec.core.ReportGroup#setOrder(int)
     */
    public void setOrder(int order) {
        this.order = order;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.alsatec.component.ZSection#toString()
     */
    public String toString() {
        // A section with no group field prints as "[null]".
        return super.toString() + " [" + this.groupBy + "]";
    }

}
