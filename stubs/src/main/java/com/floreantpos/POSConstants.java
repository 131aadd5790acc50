/* Stand-in for the point-of-sale model library (see README): written from the console's calls. */
package com.floreantpos;

public class POSConstants {

	public static final String ALL = "All";
	public static final String FROM_DATE_CANNOT_BE_GREATER_THAN_TO_DATE_ = "From date cannot be greater than to date";
}
