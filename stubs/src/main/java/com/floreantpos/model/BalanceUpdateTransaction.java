/* Stand-in for the point-of-sale model library (see README): written from the console's calls. */
package com.floreantpos.model;

import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;

import org.hibernate.annotations.Formula;

import com.floreantpos.model.base.BaseBalanceUpdateTransaction;
import com.floreantpos.model.util.DateUtil;

@Entity
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
public class BalanceUpdateTransaction extends BaseBalanceUpdateTransaction {

	public static final String STORE_ACCOUNT_NO = "1";

	@Formula("(select u.name from users u where u.id = accountNumber)")
	private String accountUserName;
	@Formula("(select p.name from Project p where p.id = projectId)")
	private String projectDisplay;
	@Formula("(select r.name from PayoutRecepient r where r.id = recepientId)")
	private String recepientDisplay;
	@Formula("(select r.name from PayoutReason r where r.id = reasonId)")
	private String reasonDisplay;
	@Formula("(select r.name from PayoutSubReason r where r.id = subReasonId)")
	private String subCategoryDisplay;

	public String getAccountManager() {
		return STORE_ACCOUNT_NO.equals(accountNumber) ? "Store" : accountUserName;
	}

	public String getTransactionTimeDisplay() {
		return DateUtil.formatReportDateWithBrowserTimeOffset(transactionTime);
	}

	public String getEventTimeDisplay() {
		return DateUtil.formatReportDateWithBrowserTimeOffset(eventTime);
	}

	public String getProjectDisplay() {
		return projectDisplay;
	}

	public String getRecepientDisplay() {
		return recepientDisplay;
	}

	public String getReasonDisplay() {
		return reasonDisplay;
	}

	public String getSubCategoryDisplay() {
		return subCategoryDisplay;
	}

	public double getExpenseAmountDisplay() {
		return Math.abs(amount);
	}
}
