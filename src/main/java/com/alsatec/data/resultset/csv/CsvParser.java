package com.alsatec.data.resultset.csv;

import com.alsatec.data.rows.MetaData;
import com.alsatec.db.DbUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Vector;

public class CsvParser {
	public static final char SEPARATOR = ',';


    /***
     * Reads the next non-blank record from the reader.
     *
     * @return String[] an array of values from the record, or null at the end of the input
     * @throws IOException if bad things happen during the read
     */
    public static String [] readRecord(BufferedReader reader)  throws IOException {

        String inputLine;
        // Blank and whitespace-only lines are skipped, so a returned record is never empty; null
        // from readLine means end of input.
        do {
        	inputLine = reader.readLine();
			if (inputLine==null) {
				return null;
			}
        }while (inputLine.trim().equals(""));

        return split(inputLine);

    }

    /**
     * Entries that are null stay null in the result. The others are trimmed and then parsed by the
     * type of the column at the same index.
     */
    public static Object[] toValues(String[] a, MetaData meta) throws Exception {
    	Object[] v  = new Object[a.length];
    	for(int i = 0; i < v.length; i++){
    		if(a[i] != null && a != null){
    			v[i] = DbUtil.parseValue(a[i].trim(), DbUtil.getValueType(meta.getColumnType(i)));
    		}
    	}
    	return v;
    }



    public static String [] split(String line) {
        StringBuffer sb = new StringBuffer();
    	Vector v  = new Vector();
    	int current = 0;
    	do {
    		sb.setLength(0);
	        // A field counts as quoted only when its first character is a quote. The bounds check
	        // matters because current can equal the line length.
	        if (current < line.length() && line.charAt(current) == '"') {
	            current++;
	            current = parseQuoted(line, sb, current);

	        } else {
	            current = parseUnquoted(line, sb, current);
	        }

	        v.add(sb.toString());
	        // Both parsers return the index of the separator or the line end, so stepping one past
	        // it starts the next field. For "a,b" the fields are "a" and "b". For "a," the
	        // trailing empty field is never produced.
	        current++;

    	}while (current < line.length());
        return (String[])v.toArray(new String[0]);
    }


    /**
     * Starts just after the opening quote and returns the index of the comma after the closing
     * quote, or of the last character. For "a""b",c it reads a"b and returns 6. A quote followed
     * by anything else is kept as text.
     */
    protected static int parseQuoted(String line, StringBuffer sb, int i) {
        int inQuotes = i;
        int len = line.length();
        int value = 0;
        for (value = inQuotes; value < len; value++) {
            if (line.charAt(value) == '"'  && (value + 1) < len) {
                if (line.charAt(value + 1) == '"') {
                    value++; // handle escaped (double) quote
                } else if (line.charAt(value + 1) == SEPARATOR) {
                    value++; // handle end of quoted string and bump past end of
                    // string marker
                    break;
                }
            }
            // the condition above skips over the first of 2 double quotes
            else if (line.charAt(value) == '"' && (value + 1) == len) {
            	break;
            }
            sb.append(line.charAt(value));
        }
        return value;
    }

    /***
     * Parses an out-of-quote value.
     *
     * @param line
     *            the current line
     * @param sb
     *            the StringBuffer where we temporarily hold the chars
     * @param inQuotes
     *            the current position on the line we're processing
     * @return the position of the next comma, or the line length if there is none
     */

    protected static int parseUnquoted(String line, StringBuffer sb, int inQuotes) {
        int value = line.indexOf(SEPARATOR, inQuotes);
        // if there are no more SEPARATOR left on this line, we can skip all this
        // work.
        if (value == -1) {
            sb.append(line.substring(inQuotes));
            return line.length();
        }

        sb.append(line.substring(inQuotes, value));

        return value;
    }
}
