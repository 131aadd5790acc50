/* Stand-in for the point-of-sale model library (see README): written from the console's calls. */
package com.floreantpos.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.CollectionTable;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;

/** A delivery note of a sale. Its items are loaded with it. */
@Entity
public class Challan implements Serializable {

	@Id
	private String id;
	private String challanNo;
	private String ticketId;
	private Date createDate;
	private boolean shipped;
	private String createdUserId;
	private String outletId;
	@ElementCollection(fetch = FetchType.EAGER)
	@CollectionTable(name = "ChallanItem", joinColumns = @JoinColumn(name = "challanId"))
	private List<ChallanItemDto> items;

	public String getId() {
		return id;
	}

	public String getChallanNo() {
		return challanNo;
	}

	public String getTicketId() {
		return ticketId;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public boolean isShipped() {
		return shipped;
	}

	public String getCreatedUserId() {
		return createdUserId;
	}

	public String getOutletId() {
		return outletId;
	}

	public List<ChallanItemDto> getItems() {
		return items;
	}
}
