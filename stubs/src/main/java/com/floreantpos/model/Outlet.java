/* Stand-in for the point-of-sale model library (see README): written from the console's calls. */
package com.floreantpos.model;

import javax.persistence.Entity;

import com.floreantpos.model.base.BaseEntity;

@Entity
public class Outlet extends BaseEntity {

	private String addressLine1;
	private String addressLine2;
	private String addressLine3;
	private String telephone;

	public String getAddressLine1() {
		return addressLine1;
	}

	public String getAddressLine2() {
		return addressLine2;
	}

	public String getAddressLine3() {
		return addressLine3;
	}

	public String getTelephone() {
		return telephone;
	}
}
