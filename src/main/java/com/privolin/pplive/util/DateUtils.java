/*
 * Returns the number of days in month 1 to 12 of a year, using the Gregorian leap-year rule; any
 * other month value gives 0.
 */
package com.privolin.pplive.util;

public class DateUtils {

	public static int numberOfDays(int year, int month) {

		int theDays = 0;
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			theDays = 31;
			break;

		case 2:
			if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
				theDays = 29;
			} else {
				theDays = 28;
			}

			break;

		case 4:
		case 6:
		case 9:
		case 11:
			theDays = 30;
			break;
		}

		return theDays;
	}
}
