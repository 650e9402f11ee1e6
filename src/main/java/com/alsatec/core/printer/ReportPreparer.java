/*
 * Fills an ExpressionContext from a report document before printing. bindVariables binds the
 * variable manager and each of its variables, connects formulas, data dictionaries and group
 * calculations back to the context, and then binds each parameter to a caller-supplied value or to
 * the parameter object itself. collectParameters gathers parameters from the manager and from its
 * row readers, keyed by name.
 */
package com.alsatec.core.printer;

import com.alsatec.core.ZReportDocument;
import com.alsatec.core.ZVariableManager;
import com.alsatec.data.ZDataDictionary;
import com.alsatec.data.ZFormula;
import com.alsatec.data.ZParameter;
import com.alsatec.data.fun.ZGroupCalc;
import com.alsatec.data.rows.ZRowsReader;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class ReportPreparer implements Printable2
{
    public static final String VARIABLE_PREFIX = "$";

    public static void bindVariables(ZReportDocument doc, ExpressionContext context, Map parameterMap)
    {
        ZVariableManager vm = doc.getVariableManager();

        // Sets the variable manager before the loop so scripts can use it under
        // VARIABLE_MANAGER_VAR.
        context.setValue(VARIABLE_MANAGER_VAR, vm);


        for(Iterator i = vm.getNames(); i.hasNext();)
        {
            String varName = (String) i.next();
            Object var = vm.getVariable(varName);
            // context.setValue also registers each ZGroupCalc for markRange's group totals.
            context.setValue(varName, var);

            if(var instanceof ZFormula)
            {
                ((ZFormula) var).setCalculator(context);
            } else if(var instanceof ZDataDictionary)
            {
                ((ZDataDictionary) var).setContext(context);
            } else if(var instanceof ZGroupCalc)
            {
                ((ZGroupCalc) var).setDataProvider(context);
            }
        }

        // Parameters are bound after the variables, so a parameter with the same name as a
        // variable replaces it in the interpreter.
        for(Iterator i = collectParameters(doc); i.hasNext();)
        {
            ZParameter param = (ZParameter) i.next();

            Object value = null;
            if(parameterMap != null)
            {
                value = parameterMap.get(param.getName());

                // Only String values are converted, and only when the parameter's type is not
                // String; other values are bound unchanged.
                if(value != null && value instanceof String && param.type() != (stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass))
                {
                    try
                    {
                        // If the conversion fails, the trace is printed and the original string is
                        // bound.
                        value = ZParameter.castValue(param.getType1(), (String) value);
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }

            }

            // No map, no entry or a null entry binds the ZParameter object itself under its name.
            if(value == null)
            {
                value = param;
            }

            context.setValue(param.getName(), value);
        }
    }

    /**
     * Looked up once through loadClass on the first conversion check.
     */
    static Class stringClass;

    /**
     * Builds the union of parameters from three sources. Each source replaces earlier entries with
     * the same name, so reader parameters win over manager ones. The iteration order of the result
     * follows HashMap and is not guaranteed.
     */
    public static Iterator collectParameters(ZReportDocument doc)
    {
        ZVariableManager vm = doc.getVariableManager();

        Map result = new HashMap();

        // Items from getVariables(2) are cast to ZParameter, and items from getVariables(1) and
        // getVariables(64) below are cast to ZRowsReader; any other type throws
        // ClassCastException.
        for(Iterator i = vm.getVariables(2); i.hasNext();)
        {
            ZParameter param = (ZParameter) i.next();
            result.put(param.getName(), param);
        }

        for(Iterator i = vm.getVariables(1); i.hasNext();)
        {
            ZRowsReader reader = (ZRowsReader) i.next();
            Vector parameters = reader.parameters();

            for(Iterator i2 = parameters.iterator(); i2.hasNext();)
            {
                ZParameter param = (ZParameter) i2.next();
                result.put(param.getName(), param);
            }
        }

        for(Iterator i = vm.getVariables(64); i.hasNext();)
        {
            ZRowsReader reader = (ZRowsReader) i.next();
            Vector parameters = reader.parameters();

            for(Iterator i2 = parameters.iterator(); i2.hasNext();)
            {
                ZParameter param = (ZParameter) i2.next();
                result.put(param.getName(), param);
            }
        }

        return result.values().iterator();
    }

    static void init()
    {
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, which catch(Exception) blocks do not
     * catch.
     */
    static Class loadClass(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
