package com.alsatec.util;

/**
 * 辅助生成字节码的类
 *
 */
public class ClassDescriptors {

    /**
     * 生成类声明行
     */
    static String classHeader(Class c) {
        // Converts the dotted class name to slash form, e.g. com.test.Foo becomes com/test/Foo.
        return ".class " + c.getName().replace('.', '/') + " protected"; //$NON-NLS-1$
    }



    /**
     * <pre>
     * 生成
     * .field com/test/asm/SampleModel/serialVersionUID J
     * </pre>
     * 
     * @param c
     * @return
     * 
     */
    static String serialVersionField(Class c) {
        return ".field " + c.getName().replace('.', '/') + "/" + "serialVersionUID J";
    }
}
