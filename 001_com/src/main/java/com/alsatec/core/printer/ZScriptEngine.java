/*
 * Expands text containing ${...} placeholders by evaluating each one with a BeanShell interpreter
 * and inserting the string form of the result. Each engine owns its interpreter and, before its
 * first expression, runs a shared script read once from a classpath resource and cached in a
 * static field for all engines. Evaluation errors are logged and become null, so a failing
 * placeholder turns into an empty string. setValue binds variables that later expressions can
 * read.
 */
package com.alsatec.core.printer;

import bsh.EvalError;
import bsh.Interpreter;

import com.alsatec.core.ZMessages;
import com.alsatec.core.ZUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class ZScriptEngine {

    private static Logger LOG = Logger.getLogger("ZReportContext");

    private static String scriptCache;

    /**
     * The match ends at the first closing brace, e.g. in ${a}b} only ${a} is a placeholder.
     */
    private static final String PLACEHOLDER_PATTERN = "(\\$\\{[^\\}]*\\})";

    private Interpreter interpreter = new Interpreter();

    private boolean scriptLoaded;

    public Object eval(String input) {

        Pattern p = Pattern.compile(PLACEHOLDER_PATTERN);

        Matcher m = p.matcher(input);

        // 真正的模式匹配和替换过程

        StringBuffer buf = new StringBuffer();

        while (m.find()) {

            String el = m.group();

            // Drops the two-character ${ prefix and the trailing brace, e.g. ${x+1} becomes x+1.
            el = el.substring(2, el.length() - 1);

            Object v = this._eval(el);

            // quoteReplacement stops a $ or backslash in the result from being read as a group
            // reference.
            m.appendReplacement(buf, v == null ? "" : Matcher.quoteReplacement(v.toString()));
        }

        m.appendTail(buf);
        return buf.toString();
    }

    /**
     * Only ${...} parts are evaluated; the <% %> text and everything else is copied unchanged.
     */
    public static void main(String[] args) {
        System.out.println(new ZScriptEngine().eval("dsd4234 fsdaf423 ${format(new Date(),\"yyyy-MM-dd\")} ${format(new Date(),\"yyyy-MM-dd\")}" +
                "<%return \"234\"%>fasf"));
    }

    public Object _eval(String script) {
        try {
            // scriptLoaded is set only after the shared script evaluates without error, so a
            // failing script is run again on the next call.
            if (!scriptLoaded) {
                interpreter.eval(loadScript());
                scriptLoaded = true;
            }

            return interpreter.eval(script);
        } catch (EvalError e) {
            ZUtil.debug(LOG, //
                    new StringBuffer().append(ZMessages.getString("ZReportContext.2")).append(
                            ZUtil.toString(e, 1000)).toString());
            return null;
        }
    }

    static String loadScript() {
        // If reading throws an IOException, scriptCache stays null and the next call tries again.
        if (scriptCache == null) {
            InputStream in = null;
            try {
                in = ZUtil.class.getResourceAsStream(
                        "/com/alsatec/icons/script.txt");

                BufferedInputStream buffIn = new BufferedInputStream(in);
                ByteArrayOutputStream buff = new ByteArrayOutputStream();
                int len = -1;
                byte[] buf = new byte[4096];
                while ((len = buffIn.read(buf)) > 0) {
                    buff.write(buf, 0, len);
                }
                // Bytes are decoded with the platform default charset.
                scriptCache = new String(buff.toByteArray());
            } catch (IOException e) {

                ZUtil.debug(LOG, ZMessages.getString("ZReportContext.4"));
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        // ignore
                    }
                }
            }
        }
        return scriptCache;
    }

    public void setValue(String name, Object o) {
        try {
            interpreter.set(name, o);
        } catch (EvalError e) {
            // A failure is printed and otherwise ignored, leaving the variable unset.
            e.printStackTrace();
        }
    }
}
