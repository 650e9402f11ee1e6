package com.alsatec.core.xml;

import com.alsatec.core.ZMap;
import com.alsatec.core.ZMessages;
import com.alsatec.core.ZReportDocument;
import com.alsatec.core.accessor.ZBaseAccessor;
import com.alsatec.core.table.ZTable;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.List;
import java.util.Properties;

/**
 * a factory for getting xmlhandler according to the given handler type
 */
public class ElementFactory {
  /**
   * getElement by the given type
   * 
   * @param type the type to persist
   * @return the handler for that type
   * @throws Exception if no handler supports the type
   */
  public static XmlElementHandler forType(Class type) throws Exception {
    // isPrimitive already covers the listed TYPE constants; wrappers are stored the same way.
    if (type.isPrimitive() || type == String.class || type == Integer.TYPE
        || type == Boolean.TYPE || type == Double.TYPE || type == Float.TYPE
        || type == Integer.class || type == Long.class || type == Double.class || type == Float.class
        || type == Short.class || type == Byte.class || type == Boolean.class || type == Character.class) {
      return new PrimitiveElement();
    } else {
      // Exact == checks do not match subclasses. For isAssignableFrom checks order matters: a
      // class that is both ZTable and ZBaseAccessor gets TableElement. Each call returns a new
      // handler.
      if (type == Color.class)
        return new ColorElement();
      else if (type == Point.class)
        return new PointElement();
      else if (type == Font.class)
        return new FontElement();
      else if (type == ZAutoObject.class)
        return new AutoObjectElement();
      else if (type == Rectangle.class)
        return new RectangleElement();
      else if (type == ZReportDocument.class)
        return new ReportDocumentElement();
      else if (ZMap.class.isAssignableFrom(type))
        return new ZMapElement();
      else if (ZTable.class.isAssignableFrom(type))
        return new TableElement();
      else if (ZBaseAccessor.class.isAssignableFrom(type))
        return new BeanElement();
      else if (List.class.isAssignableFrom(type))
        return new ZListElement();
      else if (type == int[].class)
        return new IntArrayElement();
      else if (Properties.class.isAssignableFrom(type))
        return new PropertiesElement();
      else
        throw new Exception(ZMessages.getString("ZElementFactory.0")
            + type.getName() + "]");
    }
  }
}
