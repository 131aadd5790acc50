/* Stand-in for the point-of-sale model library (see README): written from the console's calls. */
package com.floreantpos.util;

import java.util.Locale;

public class NumberUtil {

	/** Two decimals with grouping: 1234.5 gives "1,234.50". */
	public static String formatAmount(double amount) {
		return String.format(Locale.US, "%,.2f", amount);
	}

	/** As formatAmount, with a negative value in parentheses: -120.5 gives "(120.50)". */
	public static String formatToAccountingAmount(double amount) {
		return amount < 0 ? "(" + formatAmount(-amount) + ")" : formatAmount(amount);
	}
}
