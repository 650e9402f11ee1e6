package com.alsatec.functiontree;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import javax.swing.Icon;

/**
 * 
 * 
 * Lists the importable methods of a class
 * 
 */
public final class ClassNode extends FunctionNode {

    public ClassNode(String userObject) {
        super(userObject);
        this.checkable = true;
    }


    public final void load() {
        if (!isLoaded()) {
            Class clazz = null;
            try {
                // Class.forName initialises the class, so its static initialisers run here. Any
                // Exception or LinkageError is ignored, and a class that fails to load becomes a leaf.
                clazz = Class.forName(toString());
            } catch (Exception e) {
            } catch (LinkageError e) {
            }

            // a class that cannot be loaded has no methods to offer
            if (clazz == null) {
                setLeaf(true);
                loaded = true;
                return;
            }

            Method[] methods;
            try {
                methods = clazz.getDeclaredMethods();
            } catch (LinkageError e) {
                setLeaf(true);
                loaded = true;
                return;
            }

            for (int i = 0; i < methods.length; i++) {
                Method method = methods[i];

                int modifiers = method.getModifiers();
                // 只取公共,静态,无例外抛出的方法.
                if (method.getExceptionTypes().length != 0
                                || !Modifier.isStatic(modifiers)
                                || !Modifier.isPublic(modifiers))
                    continue;

                MethodNode methodNode = new MethodNode(method);
                if (isChecked())
                    methodNode.setChecked(true);
                add(methodNode);

            }
            // A class with no listed methods becomes a leaf, which JarNode uses to drop it.
            setLeaf(getChildCount() > 0 ? false : true);
            loaded = true;
        }
    }


    /**
     * Turns the jar entry name into a class name, e.g. "com/a/B.class" gives "com.a.B". The name
     * must end in ".class".
     */
    public final String toString() {
        String classname = (String) getUserObject();
        classname = classname.substring(0, classname.length() - ".class".length()).replace('/', '.');
        return classname;
    }


	@Override
	public final Icon getIcon() {
		return classIcon;
	}

}
