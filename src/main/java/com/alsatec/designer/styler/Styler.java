package com.alsatec.designer.styler;

import com.alsatec.core.ZReportDocument;

import javax.swing.Icon;

/**
 * A report generator offered in the designer. apply fills an already created document from the
 * properties the wizard collected.
 */
public interface Styler {
    /**
     * 生成报表
     * <p>
     * 
     * @param report
     *            生成的报表对象
     * @param props
     *            报表属性
     */
    public void apply(ZReportDocument report, ReportProperties props);

    /**
     * 返回生成器名字
     * 
     * @return String
     */
    public String getName();

    /**
     * 返回生成器图标
     * 
     * @return Icon
     */
    public Icon getIcon();

    /**
     * 描述
     * 
     * @return String
     */
    public String getDescription();

    /**
     * Styler 自带Wizard
     * <p>
     * 
     * @return WizardFactory
     */
    public WizardFactory getWizard();

}
