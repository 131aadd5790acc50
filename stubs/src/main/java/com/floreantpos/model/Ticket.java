/* Stand-in for the point-of-sale model library (see README): written from the console's calls. */
package com.floreantpos.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;

import org.hibernate.annotations.Formula;

/** A sale. Its items are loaded with it. */
@Entity
public class Ticket implements Serializable {

	@Id
	private String id;
	private Date createDate;
	private double paidAmount;
	private double dueAmount;
	private String projectId;
	private String createdByUserId;
	private String outletId;
	@Enumerated(EnumType.STRING)
	private ShipmentStatus shipmentStatus;
	@Formula("(select p.name from Project p where p.id = projectId)")
	private String projectNameDisplay;
	@OneToMany(fetch = FetchType.EAGER)
	@JoinColumn(name = "ticketId")
	private List<TicketItem> ticketItems;

	public String getId() {
		return id;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public double getPaidAmount() {
		return paidAmount;
	}

	public double getDueAmount() {
		return dueAmount;
	}

	public String getProjectNameDisplay() {
		return projectNameDisplay;
	}

	public List<TicketItem> getTicketItems() {
		return ticketItems;
	}

	public String getCreatedByUserId() {
		return createdByUserId;
	}

	public String getOutletId() {
		return outletId;
	}

	public ShipmentStatus getShipmentStatus() {
		return shipmentStatus;
	}
}
