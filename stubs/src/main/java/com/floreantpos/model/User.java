/* Stand-in for the point-of-sale model library (see README): written from the console's calls. */
package com.floreantpos.model;

import java.util.Arrays;

import javax.persistence.Entity;
import javax.persistence.Table;

import com.floreantpos.model.base.BaseEntity;

/**
 * A user; the name is the full name. The permissions are stored as a comma-separated list of
 * UserPermission names. An accounts manager holds an account whose number is the user's id.
 */
@Entity
@Table(name = "users")
public class User extends BaseEntity {

	private String outletId;
	private String permissions;
	private boolean accountsManager;
	private boolean expenseAccount;
	private double accountsManagerAmount;

	public String getOutletId() {
		return outletId;
	}

	public String getFullName() {
		return name;
	}

	public double getAccountsManagerAmount() {
		return accountsManagerAmount;
	}

	public boolean hasPermission(UserPermission permission) {
		return permissions != null && Arrays.asList(permissions.split("\\s*,\\s*")).contains(permission.name());
	}
}
