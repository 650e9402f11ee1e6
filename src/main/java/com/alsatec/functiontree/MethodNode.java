/*
 * Wraps one reflected method as a checkable leaf whose label is its signature; changing its check
 * recomputes the parent class node's full or partial state.
 */
package com.alsatec.functiontree;

import com.alsatec.core.ZUtil;

import java.lang.reflect.Method;

import javax.swing.Icon;

/**
 * 
 * A static method of a class
 * 
 */
public final class MethodNode extends FunctionNode {

    public MethodNode(Method method) {
        setUserObject(method);

        setLeaf(true);

        checkable = true;
    }


    /**
     * Builds the return type name, a space, the method name, then the parameter type names joined
     * by commas inside parentheses; any exception becomes its text in angle brackets.
     */
    public final String toString() {
        Method m = (Method) getUserObject();

        try {
            StringBuffer s;
            ( s = new StringBuffer()).append( ZUtil
                                                    .getTypeName(m
                                                                    .getReturnType())
                                            + " ");
            s.append(m.getName() + "(");
            Class[] pts = m.getParameterTypes();
            for (int i = 0; i < pts.length; i++) {
                if (i > 0)
                    s.append(",");
                s.append(ZUtil.getTypeName(pts[i]));
            }
            s.append(")");

            return s.toString();

        } catch (Exception e) {
            return "<" + e + ">";
        }
    }


    public final void setChecked(boolean isChecked) {
        super.setChecked(isChecked);

        // The parent is used without a null check, so the node must already be attached. For a
        // class with three methods, two checked gives count 2, neither 0 nor 3, so the class turns
        // partial and keeps its own checked flag.
        FunctionNode node = (FunctionNode) getParent();

        int count = 0;
        for (int i = 0; i < node.getChildCount(); i++) {
            if (((FunctionNode) node.getChildAt(i)).isChecked()) {
                count += 1;
            }
        }

        node.setPartiallyChecked(false);
        
        if (count == 0) {
            node.setChecked(false);
        } else if (count == node.getChildCount()) {
            node.setChecked(true);
        } else {
            node.setPartiallyChecked(true);
        }

    }

	@Override
	public final Icon getIcon() {
		return staticIcon;
	}

}
