/*
 * Turns a report document into a JSF page in which text components become input fields and labels
 * become output text, each absolutely positioned. The walk keeps the current absolute position in
 * two static offsets. Each child's x and y are added before it is visited and subtracted after, so
 * the offsets always describe the component being appended.
 */
package com.alsatec.core;

import com.alsatec.component.ZComponent;
import com.alsatec.component.ZLabel;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Iterator;
import java.util.Vector;

public final class JspExporter
{
	public static void exportDocument( ZReportDocument document )
	{
		writeJspFile( document );
	}


	private static void appendComponents( ZReportDocument document, StringBuffer buffer )
	{
		Vector children = document.getChildren();
		Iterator itor = children.iterator();
		while( itor.hasNext() )
		{
			ZComponent comp = (ZComponent) itor.next();
			// Adding and then removing the same amounts restores the offsets, so each sibling
			// starts from the parent's position.
			offsetX += comp.getX();
			offsetY += comp.getY();
			appendComponent( comp, buffer );
			offsetX -= comp.getX();
			offsetY -= comp.getY();
		}
	}


	private static void appendComponent( ZComponent comp, StringBuffer buffer )
	{
		// Classes are compared exactly, so a subclass of ZText or ZLabel falls to the last branch
		// and only its children are emitted.
		if( comp.getClass() == ( textClass == null ? ( textClass = loadClass( "com.alsatec.component.ZText" ) )
													   : textClass ) )
		{
			// The id joins the offsets to a fixed prefix, so a field at (20,30) gets id
			// number12030; every field binds the same value and range check.
			buffer.append( "<h:inputText id=\"number1" + offsetX + "" + offsetY + "\" style=\"left: " + offsetX + "px; top: " + offsetY + "px;width: " + comp.getWidth() + "px;height:" + comp.getHeight() + "px; position: absolute\" value=\"#{calcForm.number1}\" maxlength=\"10\" size=\"25\" required=\"true\" >" + "<f:validateLongRange minimum=\"1\" maximum=\"10\" />" + "</h:inputText>" );
		}
		else if( comp.getClass() == ( labelClass == null ? ( labelClass = loadClass( "com.alsatec.component.ZLabel" ) )
														 : labelClass ) )
		{
			ZLabel label = (ZLabel) comp;
			buffer.append( "<h:outputText style=\"left: " + offsetX + "px; top: " + offsetY + "px;width: " + comp.getWidth() + "px;height:" + comp.getHeight() + "px; position: absolute\" value=\"" + label.getText() + "\"/>" );
		}
		else
		{
			// Any other component is treated as a container; one with no children writes nothing.
			int n = comp.getChildCount();
			for( int i = 0; i < n; ++i )
			{
				ZComponent child = comp.getChild( i );
				offsetX += child.getX();
				offsetY += child.getY();
				appendComponent( child, buffer );
				offsetX -= child.getX();
				offsetY -= child.getY();
			}
		}
	}


	// writes the generated JSF page to a fixed local path
	private static void writeJspFile( ZReportDocument document )
	{
		// The offsets are static, so they are reset before each export.
		offsetX = 0;
		offsetY = 0;

		StringBuffer buffer = new StringBuffer();
		buffer.append( "<%@ page session=\"false\" contentType=\"text/html;charset=gb2312\"%>" + "<%@ taglib uri=\"http://java.sun.com/jsf/html\" prefix=\"h\"%>" + "<%@ taglib uri=\"http://java.sun.com/jsf/core\" prefix=\"f\"%>" + "<%@ taglib uri=\"http://myfaces.sourceforge.net/tld/myfaces_ext_0_9.tld\" prefix=\"x\"%>" + "<html>" + "<body>" + "<f:view>" );
		appendComponents( document, buffer );
		buffer.append( "</f:view>" + "</body>" + "</html>" );

		Writer writer = null;
		try
		{
			// The writer uses gb2312 to match the charset declared in the page header.
			writer = new OutputStreamWriter( new FileOutputStream( "D:/jrs_2.1.eval_with_tomcat/webapps/myfaces-examples/test.jsp" ), "gb2312" );
			writer.write( buffer.toString() );
		}
		catch( FileNotFoundException ex )
		{
			ex.printStackTrace();
		}
		catch( IOException ex )
		{
			ex.printStackTrace();
		}
		finally
		{
			if( writer != null )
			{
				try
				{
					writer.close();
				}
				catch( IOException ex )
				{
					ex.printStackTrace();
				}
			}
		}
	}


	// absolute position of the component being visited
	static int offsetY = 0, offsetX = 0;
	static Class textClass;
	static Class labelClass;



	private static Class loadClass( String className )
	{
		try
		{
			return Class.forName( className );
		}
		catch( ClassNotFoundException ex )
		{
			throw new NoClassDefFoundError( ex.getMessage() );
		}
	}
}
