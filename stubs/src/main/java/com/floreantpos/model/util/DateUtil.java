/* Stand-in for the point-of-sale model library (see README): written from the console's calls. */
package com.floreantpos.model.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

	/** The last moment of the date's month. */
	public static Date endOfMonth(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		calendar.set(Calendar.MILLISECOND, 999);
		return calendar.getTime();
	}

	/** Date and time as reports show them, in the server's time zone; empty for no date. */
	public static String formatReportDateWithBrowserTimeOffset(Date date) {
		return date == null ? "" : new SimpleDateFormat("dd MMM yyyy, hh:mm a").format(date);
	}
}
