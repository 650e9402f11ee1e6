/*
 * Checks ZDecimalFormat and ZDateFormat with the default locale switched to US for each test and
 * restored afterwards.
 */
package com.alsatec.formatter;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class FormatTest {

    private Locale locale;

    @Before
    public void useUsLocale() {
        // Saved so that restoreLocale can put back the default that any other test expects.
        locale = Locale.getDefault();
        Locale.setDefault(Locale.US);
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void decimalFormatFormatsNumbersAndNumericText() {
        ZDecimalFormat f = new ZDecimalFormat("#,##0.00");
        assertEquals("1,234.50", f.format(new Double(1234.5)));
        // Numeric text with a leading space is parsed and formatted, other text is returned
        // unchanged, and null becomes an empty string.
        assertEquals("12.30", f.format(" 12.3"));
        assertEquals("n/a", f.format("n/a"));
        assertEquals("", f.format(null));
        assertEquals("#,##0.00", f.toExcel());
    }

    @Test
    public void dateFormatFormatsDates() {
        Calendar c = Calendar.getInstance();
        // Clearing first leaves the seconds and milliseconds at zero.
        c.clear();
        c.set(2024, Calendar.MARCH, 5, 14, 7);
        ZDateFormat f = new ZDateFormat("yyyy-MM-dd HH:mm");
        assertEquals("2024-03-05 14:07", f.format(c.getTime()));
        assertEquals("05.03.2024", ZDateFormat.format(c.getTime(), "dd.MM.yyyy"));
        // A value that is not a date comes back as its plain text.
        assertEquals("42", f.format(new Integer(42)));
    }
}
