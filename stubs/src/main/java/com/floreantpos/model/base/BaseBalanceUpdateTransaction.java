/* Stand-in for the point-of-sale model library (see README): written from the console's calls. */
package com.floreantpos.model.base;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

/**
 * A money movement on an account: the store's cash account (account number "1") or an accounts
 * manager's account (account number = the user's id). Money out is negative.
 */
@MappedSuperclass
public abstract class BaseBalanceUpdateTransaction implements Serializable {

	@Id
	protected String id;
	protected Date transactionTime;
	protected Date eventTime;
	protected double balanceBefore;
	protected double amount;
	protected String accountNumber;
	protected String recepientId;
	protected String reasonId;
	protected String subReasonId;
	protected String projectId;
	protected String description;

	public Date getTransactionTime() {
		return transactionTime;
	}

	public double getBalanceBefore() {
		return balanceBefore;
	}

	public double getAmount() {
		return amount;
	}

	public String getDescription() {
		return description;
	}
}
