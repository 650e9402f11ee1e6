/*
 * Evaluates BeanShell text, either a whole expression through _eval or a string with ${...}
 * placeholders through eval. Each engine has its own Interpreter, which holds the values passed to
 * setValue. Before any expression runs, _eval loads a statically cached bundled script into that
 * interpreter.
 */
package com.alsatec.core.printer;

import bsh.EvalError;
import bsh.Interpreter;

import com.alsatec.core.ZMessages;
import com.alsatec.core.ZUtil;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class ZScriptEngine {
  private static Logger log = Logger.getLogger("ZReportContext");

  private static String scriptCache = null;

  private Interpreter interpreter = new Interpreter();

  private boolean initialized = false;

  public Object eval(String value) {
    // Each ${...} is replaced by its evaluated text, with null becoming empty: "Sum ${a+b}" with
    // a=1 and b=2 gives "Sum 3". Braces cannot nest, and quoteReplacement keeps any $ or \ in
    // results literal.
    Pattern pt = Pattern.compile("(\\$\\{[^\\}]*\\})");

    Matcher m = pt.matcher(value);
    StringBuffer buf = new StringBuffer();

    while (m.find()) {
      String match = m.group();

      Object res = _eval(match.substring(2, match.length() - 1));

      m.appendReplacement(buf, Matcher.quoteReplacement(res != null ? res.toString() : ""));
    }
    m.appendTail(buf);

    return buf.toString();
  }

  public Object _eval(String value) {
    try {
      // The flag is set only after the script runs, so a failing script is retried on the next
      // call; any EvalError yields null.
      if (!initialized) {
        interpreter.eval(loadScriptText());
        initialized = true;
      }
      return interpreter.eval(value);

    } catch (EvalError ex) {
      ZUtil.debug(log, ZMessages.getString("ZReportContext.2") + ZUtil.toString(ex)); //$NON-NLS-1$
    }
    return null;
  }

  static String loadScriptText() {
    // A read failure leaves the cache null, so the next call reads the resource again.
    if (scriptCache == null) {
      try (InputStreamReader ins = new InputStreamReader(new BufferedInputStream(ZUtil.class.getResourceAsStream("/com/alsatec/icons/script.txt")))) { //$NON-NLS-1$
        StringBuffer buf = new StringBuffer();
        int size;
        char[] b = new char[4096];

        while ((size = ins.read(b)) > 0) {
          buf.append(b, 0, size);
        }
        scriptCache = buf.toString();
      } catch (IOException ie) {
        ZUtil.debug(log, ZMessages.getString("ZReportContext.4")); //$NON-NLS-1$
      }
    }
    return scriptCache;
  }

  public void setValue(String valueName, Object value) {
    try {
      interpreter.set(valueName, value);
    } catch (EvalError e) {
      e.printStackTrace();
    }
  }

}
