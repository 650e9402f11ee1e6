/*
 * Reads every .java file under src/main/java except those listed as exclude entries in pom.xml,
 * and checks three kinds of literal against the class path: message keys, class names given to
 * class-loading calls, and resource paths. Each miss is collected, so a single failure lists them
 * all. Paths are relative, so the test must run from the directory that holds pom.xml.
 */
package com.alsatec.core;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;

/**
 * Every message key, class name and resource path that the built sources name as a literal
 * resolves on the class path.
 */
public class NamesResolveTest {
    /**
     * Group 1 is "Z" or empty, which chooses the bundle; the lookbehind rejects names such as
     * XMessages. Group 2 is the argument text up to the first ')' before a ';', so
     * ZMessages.getString("ZResultSetProxyEditor.8") gives group 2 "\"ZResultSetProxyEditor.8\"".
     */
    static final Pattern KEY = Pattern.compile("(?<!\\w)(Z?)Messages\\s*\\.\\s*getString\\s*\\(([^;]*?)\\)");
    /**
     * Escape sequences are matched but not decoded, so a key that contains escapes is looked up in
     * its source form.
     */
    static final Pattern LITERAL = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"");
    static final Pattern CLASS = Pattern.compile("(?:forName|loadClass\\w*|classForName)\\s*\\(\\s*\"([\\w.$\\[]+)\"");
    static final Pattern RESOURCE = Pattern.compile("\"(/com/alsatec/[^\"]+\\.\\w+)\"");

    @Test
    public void everyNameInTheBuiltSourcesResolves() throws Exception {
        String pom = new String(Files.readAllBytes(Paths.get("pom.xml")), "UTF-8");
        Set excluded = new HashSet();
        // An exclude entry skips a file only if it equals the walked path with forward slashes,
        // such as src/main/java/userx/SqlReaderEditor.java.
        for (Matcher m = Pattern.compile("<exclude>([^<]+)</exclude>").matcher(pom); m.find();)
            excluded.add(m.group(1));
        ResourceBundle z = ResourceBundle.getBundle("com.alsatec.resources.resources");
        ResourceBundle sqlb = ResourceBundle.getBundle("com.alsatec.sqlb.messages");
        List missing = new ArrayList();
        for (String root : new String[] { "src/main/java" }) {
            List<Path> files;
            try (Stream<Path> s = Files.walk(Paths.get(root))) {
                files = s.filter(p -> p.toString().endsWith(".java")).collect(Collectors.toList());
            }
            for (Path f : files) {
                if (excluded.contains(f.toString().replace(File.separatorChar, '/')))
                    continue;
                String src = new String(Files.readAllBytes(f), "UTF-8");
                // Without the Z prefix a key is checked against the sqlb messages bundle, and with
                // it against the resources bundle.
                for (Matcher m = KEY.matcher(src); m.find();)
                    for (Matcher l = LITERAL.matcher(m.group(2)); l.find();)
                        if (!(m.group(1).isEmpty() ? sqlb : z).containsKey(l.group(1)))
                            missing.add(f.getFileName() + ": key " + l.group(1));
                for (Matcher m = CLASS.matcher(src); m.find();)
                    if (!m.group(1).equals("com.alsatec.designer.DesignerLoader"))
                        try {
                            // Passing false for initialize loads the class without running its
                            // static initializers.
                            Class.forName(m.group(1), false, getClass().getClassLoader());
                        } catch (ClassNotFoundException e) {
                            missing.add(f.getFileName() + ": class " + m.group(1));
                        }
                for (Matcher m = RESOURCE.matcher(src); m.find();)
                    if (getClass().getResource(m.group(1)) == null)
                        missing.add(f.getFileName() + ": resource " + m.group(1));
            }
        }
        // Comparing the list's string form with "[]" makes a failure show every missing name.
        assertEquals("[]", missing.toString());
    }
}
