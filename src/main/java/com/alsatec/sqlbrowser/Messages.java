/*
 * Looks up localized strings in the com.alsatec.sqlb.messages bundle, which is loaded once when
 * the class initializes; a missing key comes back wrapped in exclamation marks, so key "abc"
 * yields "!abc!".
 */
package com.alsatec.sqlbrowser;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages
{
    private static final String BUNDLE_NAME = "com.alsatec.sqlb.messages";

    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

    private Messages()
    {
    }

    public static String getString(String key)
    {
        try
        {
            return RESOURCE_BUNDLE.getString(key);
        }
        catch (MissingResourceException e)
        {
            return '!' + key + '!';
        }
    }
}
