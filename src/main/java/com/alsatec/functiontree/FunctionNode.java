package com.alsatec.functiontree;

import com.alsatec.core.ZUtil;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Base of a lazily loaded tree. Children are added only by load(), and the leaf flag is kept apart
 * from the child count so an unloaded node can still show an expand handle.
 */
public  abstract class FunctionNode extends DefaultMutableTreeNode {

   
	public abstract Icon getIcon();
	
	final static Icon jarIcon = ZUtil.getIcon("/com/alsatec/icons/jarfile.gif");

	final static Icon classIcon = ZUtil.getIcon("/com/alsatec/icons/class.gif");

	final static Icon libraryIcon = ZUtil.getIcon("/com/alsatec/icons/library.gif");

	final static Icon staticIcon = ZUtil.getIcon("/com/alsatec/icons/static.gif");

	final static Icon grayCheckIcon = ZUtil.getIcon("/com/alsatec/icons/graychk.gif");

	public final static Icon checkedIcon = ZUtil.getIcon("/com/alsatec/icons/checked.gif");

	public final static Icon uncheckedIcon = ZUtil.getIcon("/com/alsatec/icons/nocheck.gif");
	

    /**
     * False by default, so JTree treats every node as expandable until load() decides otherwise.
     */
    private boolean leaf = false;

    protected boolean loaded = false;

    /**
     * Only checkable nodes get a check box from NodeRenderer and react to clicks.
     */
    boolean checkable;

    /**
     * Drawn in place of the checked state. The check flag itself is left as it was.
     */
    boolean partiallyChecked;
    
   
 
    /**
     * Stores the check state for this Node
     */
    private boolean checked;

    // ----------------------------------------------------------
    public FunctionNode() {
        this(null);
    }

    // ----------------------------------------------------------
    /**
     * Creates a new, unchecked node
     * @param userObject
     */
    public FunctionNode(Object userObject) {
        this(userObject, true, false);
    }


    // ----------------------------------------------------------
    /**
     * Creates a new node
     * @param userObject
     * @param allowsChildren
     * @param isChecked
     */
    public FunctionNode(Object userObject, boolean allowsChildren,
                    boolean isChecked) {
        super(userObject, allowsChildren);
        this.checked = isChecked;
    }


    /**
     * <p>
     * Sets the check state for this node. Note: the direct children get the
     * same check state
     * </p>
     * @param isChecked
     */
    public void setChecked(boolean isChecked) {
        // Only direct children are updated, and their fields are written directly. This keeps a
        // MethodNode from recomputing its parent again, which would loop back here.
        checked = isChecked;
        if (children != null) {
            Enumeration enumeration = children.elements();
            while (enumeration.hasMoreElements()) {
                FunctionNode node = (FunctionNode) enumeration
                                .nextElement();
                // sets the field directly, so children do not cascade further
                node.checked = isChecked;
            }
        }
    }


    /**
     * <p>
     * Returns the check state for this node
     * </p>
     */
    public final boolean isChecked() {
        return checked;
    }
 

    public final boolean isLoaded() {
        return loaded;
    }


	/**
	 * Overrides the child-count test. Until setLeaf is called this returns false even when there
	 * are no children yet.
	 */
	public final boolean isLeaf() {	
		return leaf; 
    }

    protected final void setLeaf(boolean leaf) {
        this. leaf=leaf;
    }
    
    /**
     * Does nothing by default. Subclasses fill in children once and then set loaded.
     */
    public void load() {

    }


	public final boolean isPartiallyChecked() {
		return partiallyChecked;
	}


	public final void setPartiallyChecked(boolean partiallyChecked) {
		this.partiallyChecked = partiallyChecked;
	}

	
}
