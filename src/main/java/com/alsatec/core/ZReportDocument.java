/*
 * Holds a report's page geometry, visibility and script settings together with its top-level
 * components, and resolves named components and other variables through a ZVariableManager.
 * Components enter through add or setChildren, which keep a section list and a background table
 * beside the full component list. updateComponentVariables then re-declares every named component,
 * at any depth, in the manager. getPageFormat turns the page size, margins and orientation into a
 * java.awt.print.PageFormat. The static load and save methods move a document through ZXmlReader
 * and ZXmlWriter, and they record in a map shared by all documents the file each one last came
 * from or went to.
 */
package com.alsatec.core;

import com.alsatec.component.ZComponent;
import com.alsatec.component.ZComponentConstants;
import com.alsatec.component.ZSection;
import com.alsatec.core.accessor.ZPropertyAccessor;
import com.alsatec.core.accessor.ZPropertyDescriptor;
import com.alsatec.core.table.ZTable;
import com.alsatec.core.xml.ZXmlReader;
import com.alsatec.core.xml.ZXmlWriter;
import com.alsatec.data.ZFormula;
import com.alsatec.data.ZParameter;
import com.alsatec.data.rowset.ZRowsReader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.Element;

public class ZReportDocument implements ZPropertyAccessor {

	/**
	 * At 96 pixels per inch, 210 mm gives 793.7 and 297 mm gives 1122.5; they are kept here as 793
	 * by 1122.
	 */
	public static final Dimension A4 = new Dimension(793, 1122);// 210mm,297mm

	/**
	 * Document-to-File map shared by every instance; it stays null until the first load or save
	 * through a File creates it.
	 */
	static Map cachedFile;

	private int leftMargin = 20;

	private int topMargin = 20;

	private int rightMargin = 20;

	private int bottomMargin = 20;

	private int orientation = PageFormat.PORTRAIT;

	/**
	 * Both constructors overwrite these defaults with the given page size, and the no-argument one
	 * uses A4.
	 */
	private int pageWidth = 500;

	private int pageHeight = 800;

	private String rid = null;

	/**
	 * Holds only sections, each of which is also in componentCache; add and remove keep the two
	 * lists in step.
	 */
	private Vector sectionCache = new Vector();

	/**
	 * Holds every top-level component in add order, sections included; getChildren hands out this
	 * very Vector, so changes made through it bypass sectionCache and background-table tracking.
	 */
	private Vector componentCache = new Vector();

	private String description;

	/**
	 * Built with this document as owner; setVariableManager and setVariables replace it and point
	 * the new manager back at this document.
	 */
	private ZVariableManager variableManager = new ZVariableManager(this);

	private SimpleGroupSpec[] groups;

	private Color backColor;
	

	private boolean reportHeaderVisible = true;
	private boolean pageHeaderVisible = true;
	private boolean pageFooterVisible = true;
	private boolean reportFooterVisible = true;
	
	private int columnSpacing=5;
	
	private int columnCount =1;

	
	
	
	
	private String title;
	
	private ZAccessPermission permission ;

	private String beforePrint ;

	private String afterPrint ;
	
	/**
	 * add sets this to the latest ZTable added while closeback is false, and setBackgroundTable
	 * sets it directly; remove and removeAll leave it as it is.
	 */
	private ZTable backgroundTable ;

	private String freezingFlag;

	/** The "jar;class;method" keys of the functions the report's scripts import. */
	private Vector myScripts;
	
	public ZReportDocument()
	{
		this(A4);		
	}	
	
	public ZReportDocument(Dimension pageSize) {	
		pageWidth = pageSize.width;
		pageHeight = pageSize.height;
	}	
	
	/**
	 * @return Returns the afterPrint.
	 */
	public String getAfterPrint() {
		return afterPrint;
	}
	
	/**
	 * @param afterPrint The afterPrint to set.
	 */	
	public void setAfterPrint(String afterPrint) {
		this.afterPrint = afterPrint;
	}
	
	/**
	 * @return Returns the beforePrint.
	 */
	public String getBeforePrint() {
		return beforePrint;
	}
	
	/**
	 * @param beforePrint The beforePrint to set.
	 */
	public void setBeforePrint(String beforePrint) {
		this.beforePrint = beforePrint;
	}
	
	/**
	 * @return Returns the columnCount.
	 */
	public int getColumnCount() {
		return columnCount;
	}
	
	/**
	 * @param columnCount The columnCount to set.
	 */
	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}
	
	/**
	 * @return Returns the columnSpacing.
	 */
	public int getColumnSpacing() {
		return columnSpacing;
	}
	
	/**
	 * @param columnSpacing The columnSpacing to set.
	 */
	public void setColumnSpacing(int columnSpacing) {
		this.columnSpacing = columnSpacing;
	}
    
    public ZAccessPermission getPermission() {
        return permission;
    }
    public void setPermission(ZAccessPermission permission) {
        this.permission = permission;
    }
	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}	
	
	/**
	 * Appends to the current components rather than replacing them; each one goes through add, so
	 * section and background-table tracking apply, and names are re-declared once after the whole
	 * batch.
	 */
	public void setChildren(Vector children)
	{
		for(Iterator it=children.iterator();it.hasNext();)
		{
			this.add((ZComponent)it.next());
		}
		updateComponentVariables();
	}

	/**
	 * Drops the entries that removeAll(256) selects, then declares each named component, visiting
	 * each component before its children, so lookups match the current tree after each call.
	 */
	public void updateComponentVariables() {
		variableManager.removeAll(256);
		for(int i=0;i<getChildCount();i++)
		{
			declareComponentVariables(getChild(i),variableManager);
		}
	}	

	public void clearComponentVariables() {
		variableManager.removeAll(256);
	}
	
	/**
	 * Rebuilds the name table on every call, so components added or renamed since the last rebuild
	 * are still found; the cost grows with the size of the tree.
	 */
	public Object getChild(String id) {
		updateComponentVariables();
		return variableManager.getVariable(id);
	}	
	
	/**
	 * A component with a null name is not declared, but its children are still visited.
	 */
	private static void declareComponentVariables(ZComponent component, ZVariableManager vm)
	{		
		if(component.getName()!=null)
		{
			vm.declareVariable(component.getName(), component);
		}

		for(int i=0;i<component.getChildCount();i++)
		{
			declareComponentVariables(component.getChild(i),vm);
		}
	}	
	
	public Vector getChildren()
	{
		return componentCache;
	}
	
	/**
	 * Clears only the two component lists; backgroundTable and the declared variables stay as they
	 * were.
	 */
	public void removeAll()
	{
		sectionCache.clear();
		componentCache.clear();
	}

	/**
	 * A null id, a null content or a missing manager makes this call do nothing, with no error.
	 */
	public void declareVariable(String id, Object content)
	{
        if(content !=null && id!=null && variableManager!=null)
        {
            variableManager.declareVariable(id, content);
        }
	}
	
	public void undeclareVariable(String id)
	{
        if(variableManager!=null)
        {
            variableManager.undeclareVariable(id);
        }
	}
	
	public Iterator getVariableNames()
	{
		return variableManager.iterator();
	}
	
	
	public Object getVariable(String id)
	{
		return variableManager.get(id);
	}
    
	public PageFormat getPageFormat()
	{
        
		int orientation = getOrientation();
        
        int x,y,w,h,pw,ph;
        
        // Portrait uses the margins as given: A4 with all margins at 20 yields an imageable origin
        // of (20,20) and a size of 753 by 1082 on a 793 by 1122 paper.
        if(orientation == PageFormat.PORTRAIT)
        {
            x = getLeftMargin();
            y = getTopMargin();
            w = getPageWidth()-getRightMargin()-getLeftMargin();
            h = getPageHeight()-getTopMargin()-getBottomMargin();
            pw = getPageWidth();
            ph = getPageHeight();            
        }
        else{
            // For any other orientation the paper is swapped, to 1122 by 793 for A4. The imageable
            // area starts at (top margin, right margin) and its width is taken from the page
            // height, giving 1082 by 753 with 20-pixel margins.
            x = getTopMargin();
            y = getRightMargin();
            w = getPageHeight()- getTopMargin() - getBottomMargin();
            h = getPageWidth() - getLeftMargin()- getRightMargin();
            pw = getPageHeight();
            ph = getPageWidth();            
        }

        
		PageFormat ret = new PageFormat();
		ret.setOrientation(orientation);
		Paper paper = new Paper();
		paper.setImageableArea(x, y, w, h);
		paper.setSize(pw, ph);
		ret.setPaper(paper);
		return ret;
	}
	
	
	/**
	 * Sections also go into sectionCache. A ZTable becomes the background table only while
	 * closeback is false, and setBottomMargin turns it true, so tables added after any
	 * setBottomMargin call are plain components. Every component, whatever its type, is appended
	 * to componentCache.
	 */
	public void add(ZComponent component)
	{
		if(component instanceof ZSection)
			sectionCache.add(component);
        
        if(component instanceof ZTable && !closeback)
        {
            backgroundTable = (ZTable)component;
        }
			
		componentCache.add(component);
	}
	
	
	/**
	 * If the removed component is the background table, backgroundTable still refers to it.
	 */
	public void remove(ZComponent component)
	{
		if(component instanceof ZSection)
			sectionCache.remove(component);
			
		componentCache.remove(component);
	}
	
	/**
	 * The index counts sections too; an index out of range makes Vector.get throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public ZComponent getChild(int index)
	{
		return (ZComponent) componentCache.get(index);
	}

	public int getChildCount()
	{
		return componentCache.size();
	}	

	/**
	 * Returns the sections in the order they were added.
	 */
	public ZSection[] getSections() {
		return (ZSection[]) sectionCache.toArray(new ZSection[0]);
	}
	
	
	/**
	 * Works on a shallow clone so that componentCache keeps its sections; the result is the
	 * non-section components in add order.
	 */
	public ZComponent[] getComponents()
	{
		Vector all = (Vector) componentCache.clone();
		all.removeAll(sectionCache);		
		return (ZComponent[]) all.toArray(new ZComponent[0]);
	}
	
	public int getPageHeight() {
		return pageHeight;
	}

	public int getPageWidth() {
		return pageWidth;
	}
	
	public void setPageHeight(int pageHeight) {
		this.pageHeight = pageHeight;
	}

	public void setPageWidth(int pageWidth) {
		this.pageWidth = pageWidth;
	}

	public int getRightMargin() {
		return rightMargin;
	}
	
	public ZParameter[] getParameters() {
		return new ZParameter[0];
	}

	public ZFormula[] getFormulae() {
		return new ZFormula[0];
	}

	public int getTopMargin() {
		return topMargin;
	}


	public void setTopMargin(int topMargin) {
		this.topMargin = topMargin;
	}

	public void setRightMargin(int rightMargin) {
		this.rightMargin = rightMargin;
	}	
	
	public int getOrientation() {
		return orientation;
	}

	public int getLeftMargin() {
		return leftMargin;
	}

	public int getBottomMargin() {
		return bottomMargin;
	}

	public void setBottomMargin(int bottomMargin) {
		this.bottomMargin = bottomMargin;
        // Once this is set, add no longer picks later ZTable components as the background table.
        closeback = true;
	}

	public void setLeftMargin(int leftMargin) {
		this.leftMargin = leftMargin;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	/**
	 * The master data set is stored as the variable "$$master_dataset"; if another kind of object
	 * was declared under that name, the cast throws ClassCastException.
	 */
	public ZRowsReader getReader() {
		return (ZRowsReader) getVariable("$$master_dataset");
	}

	
	public void setReader(ZRowsReader rowsReader) {
        // A null reader is ignored, so any reader declared earlier stays in place.
        if(rowsReader !=null)
        declareVariable("$$master_dataset",rowsReader);

        
	}

	/**
	 * ReportDocumentUtil computes the groups from this document on each call.
	 */
	public GroupSpec[] getGroups()
	{
		return ReportDocumentUtil.getGroupSections(this);
	}
	
	
	public String toString()
	{		
		StringBuffer buffer = new StringBuffer();
        buffer.append("[ZReportDocument:");
        buffer.append(" leftMargin: ");
        buffer.append(leftMargin);
        buffer.append(" topMargin: ");
        buffer.append(topMargin);
        buffer.append(" rightMargin: ");
        buffer.append(rightMargin);
        buffer.append(" bottomMargin: ");
        buffer.append(bottomMargin);
        buffer.append(" orientation: ");
        buffer.append(orientation);
        buffer.append(" pageWidth: ");
        buffer.append(pageWidth);
        buffer.append(" pageHeight: ");
        buffer.append(pageHeight);
        buffer.append(" sectionCache: ");
        buffer.append(sectionCache);
        buffer.append(" componentCache: ");
        buffer.append(componentCache);
        buffer.append(" variableManager: ");
        buffer.append(variableManager);
        buffer.append(" rowsReader: ");
        buffer.append("]");
        return buffer.toString();
	}
	
	
    
    
    
    /* (non-Javadoc)
     * @see com.alsatec.core.accessor.ZPropertyAccessor#getRegistrableProperties()
     */
    public ZPropertyDescriptor[] getRegistrableProperties() {
        
        // Each descriptor names a property this accessor exposes. FreezingFlag and MyScripts are
        // built inline with their value types, and in this array only MyScripts carries the
        // SERIALIZABLE flag.
        return new ZPropertyDescriptor[]{
			
			ZComponentConstants.RID,
			ZComponentConstants.VARIABLES,
			ZComponentConstants.CHILDREN,
			ZComponentConstants.TITLE,
			
			ZComponentConstants.PERMISSION,
			
			ZComponentConstants.PAGE_HEIGHT,
			ZComponentConstants.PAGE_WIDTH,
			ZComponentConstants.BACK_COLOR,
			
			ZComponentConstants.LEFT_MARGIN,
			ZComponentConstants.TOP_MARGIN,
			ZComponentConstants.RIGHT_MARGIN,
			ZComponentConstants.BOTTOM_MARGIN,
			
			ZComponentConstants.READER,
			
			ZComponentConstants.COLUMN_COUNT,
			ZComponentConstants.COLUMN_SPACING,
			
			ZComponentConstants.ORIENTATION,
			
			
			ZComponentConstants.AFTER_PRINT,			
			ZComponentConstants.BEFORE_PRINT,
			new ZPropertyDescriptor("FreezingFlag", String.class),
			new ZPropertyDescriptor("MyScripts", Vector.class, ZPropertyDescriptor.SERIALIZABLE)
			
            
            
            
             
        };
    }
	/**
	 * @return Returns the backColor.
	 */
	public Color getBackColor() {
		return backColor;
	}
	/**
	 * @param backColor The backColor to set.
	 */
	public void setBackColor(Color backColor) {
		this.backColor = backColor;
	}
    
    
    
    /**
     * @return Returns the variableManager.
     */
    public ZVariableManager getVariableManager() {
        return variableManager;
    }
    
    
    
    /**
     * @param parentVariableManager The variableManager to set.
     */
    public void setVariableManager(ZVariableManager parentVariableManager) {
        // A null manager is accepted. Afterwards declareVariable and undeclareVariable skip their
        // work, while getVariable, getVariableNames, newName and updateComponentVariables throw
        // NullPointerException.
        this.variableManager = parentVariableManager;
        if(parentVariableManager!=null)
            parentVariableManager.setDocument(this);
    }
    
    
    public ZVariableManager getVariables()
    {
        return variableManager;
    }
    
    /**
     * Has the same effect as setVariableManager; getVariables and getVariableManager read the same
     * field.
     */
    public void setVariables(ZVariableManager vm) {
        this.variableManager = vm;
        if(this.variableManager!=null)
            variableManager.setDocument(this);
    }
    
    
    public String newName(String name){
        
        return variableManager.newName(name);
    }

	/**
	 * The stream is closed in the finally block even if parsing throws, and the file is cached
	 * only after a successful read.
	 */
	public static ZReportDocument load(File f) throws Exception {
		InputStream in = new FileInputStream(f);
		ZReportDocument ret;
		try {
			ret = load(in);
		} finally {
			in.close();
		}
		cacheFile(ret,f);
		return ret;
	}


    public static ZReportDocument load(InputStream in) throws Exception
    {
        // The cast fails if the XML root is some other type. Names are declared right after
        // reading so that getChild(String) and getVariable work at once.
        ZReportDocument ret = (ZReportDocument)ZXmlReader.read(in);
        ret.updateComponentVariables();
        in.close();
        return ret;    
    }
    
	/**
	 * If writing throws, the exception propagates after the close and the document is not mapped
	 * to f.
	 */
	public static void save(ZReportDocument report, File f)throws Exception {
		OutputStream out = new FileOutputStream(f);
		try {
			save(report, out);
		} finally {
			out.close();
		}
		cacheFile(report,f);
	}

    public static void save(ZReportDocument report, OutputStream out)throws Exception {
		ZXmlWriter.write(report, out);
    }
    
	/**
	 * Returns null when no file has been cached yet, or when this document was never loaded from
	 * or saved to a File.
	 */
	public static File getCachedFile(ZReportDocument doc) {
		return (File)(cachedFile!=null ? cachedFile.get(doc):null);
	}

	/**
	 * Remembers the file a document was loaded from or saved to.
	 */
	private static void cacheFile(ZReportDocument document, File f) {
		if(cachedFile==null)
			cachedFile = new HashMap();
			
		// Keys use the inherited identity equals and hashCode, so each instance maps to its own
		// file, and a later load or save of the same instance replaces the entry.
		cachedFile.put(document,f);
	}

	/**
	 * @return Returns the pageFooterVisible.
	 */
	public boolean isPageFooterVisible() {
		return pageFooterVisible;
	}
	/**
	 * @param pageFooterVisible The pageFooterVisible to set.
	 */
	public void setPageFooterVisible(boolean pageFooterVisible) {
		this.pageFooterVisible = pageFooterVisible;
	}
	/**
	 * @return Returns the pageHeaderVisible.
	 */
	public boolean isPageHeaderVisible() {
		return pageHeaderVisible;
	}
	/**
	 * @param pageHeaderVisible The pageHeaderVisible to set.
	 */
	public void setPageHeaderVisible(boolean pageHeaderVisible) {
		this.pageHeaderVisible = pageHeaderVisible;
	}
	/**
	 * @return Returns the reportFooterVisible.
	 */
	public boolean isReportFooterVisible() {
		return reportFooterVisible;
	}
	/**
	 * @param reportFooterVisible The reportFooterVisible to set.
	 */
	public void setReportFooterVisible(boolean reportFooterVisible) {
		this.reportFooterVisible = reportFooterVisible;
	}
	/**
	 * @return Returns the reportHeaderVisible.
	 */
	public boolean isReportHeaderVisible() {
		return reportHeaderVisible;
	}
	/**
	 * @param reportHeaderVisible The reportHeaderVisible to set.
	 */
	public void setReportHeaderVisible(boolean reportHeaderVisible) {
		this.reportHeaderVisible = reportHeaderVisible;
	}
	/**
	 * @return Returns the title.
	 */
	public String getTitle() {
		return title;
	}
	/**
	 * @param title The title to set.
	 */
	public void setTitle(String title) {
		this.title = title;
	}
    public String getFreezingFlag() {
        return freezingFlag;
    }

    public void setFreezingFlag(String freezingFlag) {
        this.freezingFlag = freezingFlag;
    }

    public Vector getMyScripts() {
        return myScripts;
    }

    public void setMyScripts(Vector myScripts) {
        this.myScripts = myScripts;
    }

    public void onLoad(Element e)
    {
        
    }
    
    /**
     * @return Returns the backgroundTable.
     */
    public ZTable getBackgroundTable() {
        return backgroundTable;
    }
    
    /**
     * Starts false and is set true by setBottomMargin; within this class only add reads it.
     */
    boolean closeback = false;
    
    /**
     * @param backgroundTable The backgroundTable to set.
     */
    public void setBackgroundTable(ZTable backgroundTable) {
        this.backgroundTable = backgroundTable;
    }


}
