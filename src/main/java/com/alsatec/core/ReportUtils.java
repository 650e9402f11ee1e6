/*
 * Static helpers that copy child elements between a ZReportDocument and a ZReport, clearing the
 * target first, and that list a document's group sections.
 */
package com.alsatec.core;

import com.alsatec.component.ZGroupSection;
import com.alsatec.component.ZReport;
import com.alsatec.component.ZSection;

import java.util.Vector;

public final class ReportUtils {
	public static void fillDocument(ZReportDocument doc, ZReport rpt) {
		doc.removeAll();
		for (int i = 0; i < rpt.getChildCount(); i++) {
			// Children are added in index order, so the target keeps the source's ordering.
			doc.add(rpt.getChild(i));
		}
	}

	public static void fillReport(ZReport rpt, ZReportDocument doc) {
		rpt.clear();
		for (int i = 0; i < doc.getChildCount(); i++) {
			rpt.add(doc.getChild(i));
		}
	}

	/**
	 * 将文档下所有group列出来，先header，再footer（逆序）
	 * 
	 */
	public static ReportGroup[] getGroupSections(ZReportDocument document) {
		ZSection[] sections = document.getSections();
		Vector groups = new Vector();
		for (int i = 0; i < sections.length; i++) {
			ZSection section = sections[i];
			// First pass: type-2 sections in document order.
			if (section.getType() == 2) {
				groups.add(section);
			}
		}

		// Second pass walks backwards, so type-4 sections come out in reverse document order; any
		// section already listed is skipped.
		for (int i = sections.length - 1; i >= 0; i--) {
			ZSection section = sections[i];
			if (section.getType() == 4) {
				if (!groups.contains(section)) {
					groups.add(section);
				}
			}
		}
		// Every collected section must be a ZGroupSection, or toArray throws ArrayStoreException.
		return (ReportGroup[]) groups.toArray(new ZGroupSection[0]);
	}
}
