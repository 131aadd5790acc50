/* Stand-in for the point-of-sale model library (see README): written from the console's calls. */
package com.floreantpos.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;

import org.hibernate.annotations.Formula;

/** A purchase; the entity id is its key, the order id its number. Its items are loaded with it. */
@Entity
public class PurchaseOrder implements Serializable {

	@Id
	private String id;
	private String orderId;
	private Date createdDate;
	private String createdByUserId;
	private String outletId;
	private String projectId;
	private double paidAmount;
	private double dueAmount;
	private double subtotalAmount;
	@Formula("(select p.name from Project p where p.id = projectId)")
	private String projectNameDisplay;
	@OneToMany(fetch = FetchType.EAGER)
	@JoinColumn(name = "purchaseOrderId")
	private List<PurchaseOrderItem> orderItems;

	public String getEntityId() {
		return id;
	}

	public String getOrderId() {
		return orderId;
	}

	public Date getCreatedDate() {
		return createdDate;
	}

	public String getCreatedByUserId() {
		return createdByUserId;
	}

	public String getOutletId() {
		return outletId;
	}

	public double getPaidAmount() {
		return paidAmount;
	}

	public double getDueAmount() {
		return dueAmount;
	}

	public double getSubtotalAmount() {
		return subtotalAmount;
	}

	public String getProjectNameDisplay() {
		return projectNameDisplay;
	}

	public List<PurchaseOrderItem> getOrderItems() {
		return orderItems;
	}
}
