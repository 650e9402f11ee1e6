/*
 * Lists the classes of one jar whose entry names end in ".class" and contain no "$", keeping only
 * those that ClassNode.load leaves with at least one importable method. load opens the jar, loads
 * every such class eagerly and closes the jar; toString opens it again to get the file name used
 * as row label and selection key.
 */
package com.alsatec.functiontree;

import java.io.IOException;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.swing.Icon;

/**
 * 
 * Lists the top-level classes of a jar file
 * 
 */
public final class JarNode extends FunctionNode {

    public JarNode(String userObject) {
        super(userObject);
    }


    public final void load() {

        if (!isLoaded()) {
            java.util.jar.JarFile jarFile = null;
            try {
                jarFile = new java.util.jar.JarFile((String) getUserObject());
            } catch (IOException e) {
                e.printStackTrace();
            }
            // An unopenable jar returns without setting loaded, so a later load tries again.
            if (jarFile == null)
                return;
            try {
            for (Enumeration<JarEntry> e = jarFile.entries(); e
                            .hasMoreElements();) {
                JarEntry entry = e.nextElement();
                if (entry.getName().endsWith(".class")
                                && entry.getName().indexOf("$") == -1) {
                    ClassNode classNode = new ClassNode(entry.getName());
                    classNode.load();
                    // The class is loaded just above, so this setChecked reaches its method
                    // children.
                    if (isChecked())
                        classNode.setChecked(true);

                    if (!classNode.isLeaf())
                        add(classNode);
                }
            }
            } finally {
                try {
                    jarFile.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

            loaded = true;
        }
    }


	@Override
	public final Icon getIcon() {
		return jarIcon;
	}

	@Override
	public final String toString() {
		JarFile jarfile = null;

		try {
			jarfile = new JarFile((String) getUserObject());
		} catch (IOException e) {

			e.printStackTrace();
		}
		if (jarfile == null)
			return null;

		// Keeps the text after the last backslash; with no backslash n is -1 and the whole name is
		// returned.
		int n = jarfile.getName().lastIndexOf("\\");
		String name = jarfile.getName().substring(n + 1,
				jarfile.getName().length());
		try {
			jarfile.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return name;
	}

}
