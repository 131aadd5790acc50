/* Stand-in for the point-of-sale model library (see README): written from the console's calls. */
package com.floreantpos.model.dao;

import java.util.List;

import com.floreantpos.model.User;

public class UserDAO extends GenericDAO {

	private static final UserDAO instance = new UserDAO();

	public static UserDAO getInstance() {
		return instance;
	}

	/** The accounts managers of the outlet. */
	public List<User> findAccountsManager(String outletId) {
		return find(User.class, "e.name", null, null, null, "e.outletId", outletId, "e.accountsManager", true);
	}

	/** The users who hold an expense account; the given user only when includeUser is set. */
	public List<User> getExpenseUsers(User user, boolean includeUser) {
		List<User> users = find(User.class, "e.name", null, null, null, "e.expenseAccount", true);
		if (!includeUser) {
			users.remove(user);
		}
		return users;
	}
}
