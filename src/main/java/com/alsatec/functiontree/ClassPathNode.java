package com.alsatec.functiontree;

import javax.swing.Icon;

/**
 * 
 * Lists the jar files on the class path
 * 
 */
public final class ClassPathNode extends FunctionNode {

    /**
     * 排除列表.
     */
    private static String excludedSuffixes[] = {
    };


    public ClassPathNode(String userObject) {
        super(userObject);
    }


    public final void load() {
        if (!isLoaded()) {
            // Entries are split on the platform's path separator, and the first entry (index 0) is
            // always skipped; each remaining jar file that passes isIncluded becomes a JarNode.
            // Class folders are left out: a JarNode can open only a jar.
            String cpstr = System.getProperty("java.class.path");
            String[] jars = cpstr.split(java.io.File.pathSeparator);
            for (int i = 1; i < jars.length; i++) {
                String jar = jars[i];
                if (isIncluded(jar) && new java.io.File(jar).isFile())
                    add(new JarNode(jar));
            }

            loaded = true;
        }
    }


    /**
     * With an empty exclusion list every entry is included.
     */
    private static boolean isIncluded(String jar) {
        for (int i = 0; i < excludedSuffixes.length; i++) {
            if (jar.endsWith(excludedSuffixes[i])) {
                return false;
            }
        }
        return true;
    }


	@Override
	public final Icon getIcon() {		
		// Returns the shared library icon.
		return libraryIcon;
	}
}
