package com.alsatec.data.report.csv;

import com.alsatec.data.rowset.ColumnSet;
import com.alsatec.db.SqlTypes;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Vector;

public final class CsvReader {
	

	//read one record with String array
	public static String[] readRecord(
			BufferedReader br
			) throws IOException {
				//read Line by line
		String line ;
		// One record per physical line, so quoted fields cannot span lines. Blank lines are
		// skipped, and null means end of input.
		while((line = br.readLine())!= null){
			if(!line.trim().equals("") ){//To deal extraordinary last line
				return splitLine(line);
			}
		}
		return null;
	}

	//convert record to object 
	public static Object[] convertRecord(
			String[] record,
			ColumnSet cset
			) throws Exception{
		// Values are trimmed and parsed by column class. A count mismatch fails with all the
		// values listed.
		Object[] rec = new Object[record.length];
				//get the string value and translate to object value according to the ColumnSet 
		if(record.length==cset.getColumnCount()){
			for(int i = 0;i < rec.length; i ++){
				if(record[i]==null || record==null){
					continue;	
				}
				try{
					rec[i] =
					SqlTypes.parseValue(record[i].trim(), SqlTypes.toTypeCode(cset.getColumnClass(i)));
				}catch(Exception e){
					throw(new Exception("字符串:"+record[i]+",不能转化为类型为:"+cset.getColumnClass(i).getName()+" 的值"))	;
				}
			}
			return rec;
		}else{
			String names = record[0];
			for(int i = 1;i < record.length;i ++){
				names += ","+record[i];
			}
			throw(new Exception("csv数据源记录中的值的个数与要求的数目不等:\n"+names));
		}
	}
	
	
	//following method is to split a record(String) on ","
	
	private static String[] splitLine(final String line){
		
		
		StringBuffer word = new StringBuffer();
		Vector result = new Vector();
		int  i = 0;
		// The do-while yields at least one field, even for an empty line.
		do{
			word.setLength(0);
			//in csv the column contains space and "," must use '""' to quote
			
			if (i < line.length() && line.charAt(i) == '"') {
				//for quoted field
				++i; //skip quote
				i = readQuotedField( line,  word,  i);
				}else {
				//for the plain field
				i = readPlainField( line,  word,  i);
			}

			result.add(word.toString());
			// Steps over the comma that ended the field.
			++i;
		}while (i < line.length() || (i == line.length() && line.charAt(i - 1) == ','));

		return (String[])result.toArray(new String[0]);
	}

	/**
	 * Starts after the opening quote. A doubled quote adds one quote, so "a""b" gives a"b. A quote
	 * before a comma returns the comma's index, and a quote at line end returns its own index. Any
	 * other quote is kept.
	 */
	private static int readQuotedField(final String line, StringBuffer word, int st)	{
		int end = line.length();
		int  i;

		for (i = st; i < end; i++)	{
			if (line.charAt(i) == '"' && i+1<end) {
				if (line.charAt(i+1) == '"') {
					i++;
				}else if(line.charAt(i+1) == ',' ){
					i++;
					return(i);
				}
			}else if(line.charAt(i) == '"' && i+1==end){
				return(i);
			}
			word.append(line.charAt(i));
		}
		return(i);
	}


	//method for plain field to find the till there is a ",".
	private static int readPlainField(final String line, StringBuffer word, int st)
	{
		int comma_pos;


		if ((comma_pos = line.indexOf(',', st)) == -1) { //if no comma was found, take the rest of the line
			word.append(line.substring(st));
			return line.length();
		}
		word.append(line.substring(st, comma_pos));//append the string until comma
		return comma_pos;
	} 

}
