// Stand-in for the date wheel's JudgeDate: whether a string parses with a date pattern.
package com.zyw.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class JudgeDate {
	public static boolean isDate(String date, String pattern) {
		try {
			new SimpleDateFormat(pattern).parse(date);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
}
