/* Stand-in for the point-of-sale model library (see README): written from the console's calls. */
package com.floreantpos.model;

import javax.persistence.Entity;

import com.floreantpos.model.base.BaseEntity;

@Entity
public class Store extends BaseEntity {

	private double cashBalance;

	public double getCashBalance() {
		return cashBalance;
	}
}
