/*
 * Contract for showing a wizard under a frame and returning the report it builds.
 */
package com.alsatec.designer.styler;

import com.alsatec.core.ZReportDocument;

import java.awt.Frame;

/**
 * 使用Styler创建报表向导框架
 * 
 */
public interface WizardFactory {

    public ZReportDocument create(Frame frame, ReportProperties props);

}
