/* Stand-in for the point-of-sale model library (see README): written from the console's calls. */
package com.floreantpos.model;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;

import org.hibernate.annotations.Formula;

import com.floreantpos.model.util.DateUtil;

/** A payment of an outlet, optionally for a project; its subclass says what kind. */
@Entity
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
public class PosTransaction implements Serializable {

	@Id
	private String id;
	private Date transactionTime;
	private double amount;
	private Double roundingAmount;
	private String paymentType;
	private String outletId;
	private String projectId;
	private String userId;
	private String recepientId;
	private String note;
	@Formula("(select u.name from users u where u.id = userId)")
	private String serverName;
	@Formula("(select p.name from Project p where p.id = projectId)")
	private String projectNameDisplay;
	@Formula("(select r.name from PayoutRecepient r where r.id = recepientId)")
	private String recepientDisplay;

	public double getAmount() {
		return amount;
	}

	public double getAmountWithoutRoundingAmount() {
		return roundingAmount == null ? amount : amount - roundingAmount;
	}

	public String getPaymentTypeDisplayString() {
		return paymentType;
	}

	public String getDateDisplayString() {
		return DateUtil.formatReportDateWithBrowserTimeOffset(transactionTime);
	}

	public String getServerName() {
		return serverName;
	}

	/** The kind of transaction, from its class: "Expense", "Purchase", "Cash"... */
	public String getClassTypeDislay() {
		return getClass().getSimpleName().replace("Transaction", "");
	}

	public String getProjectNameDisplay() {
		return projectNameDisplay;
	}

	public String getNote() {
		return note;
	}

	public String getRecepientDisplay() {
		return recepientDisplay;
	}
}
