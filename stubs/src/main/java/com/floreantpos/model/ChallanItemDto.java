/* Stand-in for the point-of-sale model library (see README): written from the console's calls. */
package com.floreantpos.model;

import java.io.Serializable;

import javax.persistence.Embeddable;

@Embeddable
public class ChallanItemDto implements Serializable {

	private String ticketItemName;
	private double unitPrice;

	public String getTicketItemName() {
		return ticketItemName;
	}

	public double getUnitPrice() {
		return unitPrice;
	}
}
