/* Stand-in for the point-of-sale model library (see README): written from the console's calls. */
package com.floreantpos.model;

public enum UserPermission {
	EXPENSE_REPORT, PROJECT_REPORT
}
