/*
 * Copies top-level children between a report and its document, each direction clearing the target
 * first, and collects the document's group sections.
 */
package com.alsatec.core;

import com.alsatec.component.ZGroupSection;
import com.alsatec.component.ZReport;
import com.alsatec.component.ZSection;

import java.util.Vector;

public final class ReportDocumentUtil
{
	public static void loadReportIntoDocument( ZReportDocument document, ZReport report )
	{
		document.removeAll();

		for( int i = 0; i < report.getChildCount(); i++ )
		{
			document.add( report.getChild( i ) );
		}
	}


	public static void saveDocumentToReport( ZReport report, ZReportDocument document )
	{
		report.clear();

		for( int i = 0; i < document.getChildCount(); i++ )
		{
			report.add( document.getChild( i ) );
		}
	}

	public static GroupSpec[] getGroupSections(ZReportDocument document) {
		ZSection[] sections = document.getSections();

		Vector v = new Vector();

		for( int i = 0; i < sections.length; i++ )
		{
			ZSection section = sections[i];

			// Headers are collected in document order, then footers from last to first, skipping
			// any section already collected.
			if( section.getType() == ZSection.GROUP_HEADER )
			{
				v.add( section );
			}
		}
		for( int i = sections.length -1; i >= 0; i-- )
		{
			ZSection section = sections[i];
			if( section.getType() == ZSection.GROUP_FOOTER )
			{
				if( !v.contains( section ) )
					v.add( section );
			}

		}

		// Each collected section must be a ZGroupSection, and ZGroupSection a GroupSpec, or
		// toArray or the cast throws.
		return (GroupSpec[]) v.toArray( new ZGroupSection[ 0 ] );
	}
}
