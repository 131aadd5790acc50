/* Stand-in for the point-of-sale model library (see README): written from the console's calls. */
package com.floreantpos.model;

import javax.persistence.Entity;

import com.floreantpos.model.base.BaseEntity;

@Entity
public class TicketItem extends BaseEntity {

	private double subtotalAmount;
	private boolean returned;
	private boolean voided;

	public double getSubtotalAmount() {
		return subtotalAmount;
	}

	public boolean isReturned() {
		return returned;
	}

	public boolean isVoided() {
		return voided;
	}
}
