/* Stand-in for the point-of-sale model library (see README): written from the console's calls. */
package com.floreantpos.model.util;

import java.util.List;

import com.floreantpos.model.Outlet;
import com.floreantpos.model.Store;
import com.floreantpos.model.User;
import com.floreantpos.model.dao.GenericDAO;

/**
 * The data of the signed-in terminal. Sign-in is a stand-in too: the current user is the one whose
 * id the system property siiopa.user names.
 */
public class DataProvider {

	public static final String USER_PROPERTY = "siiopa.user";
	private static final DataProvider instance = new DataProvider();

	public static DataProvider get() {
		return instance;
	}

	public User getCurrentUser() {
		return getUserById(System.getProperty(USER_PROPERTY), null);
	}

	public String getOutletId() {
		User user = getCurrentUser();
		return user == null ? null : user.getOutletId();
	}

	public Outlet getOutlet() {
		return GenericDAO.getInstance().get(Outlet.class, getOutletId());
	}

	public Store getStore() {
		List<Store> stores = GenericDAO.getInstance().findAll(Store.class);
		return stores.isEmpty() ? null : stores.get(0);
	}

	/** User ids are unique across outlets here, so the outlet is not needed to find one. */
	public User getUserById(String id, String outletId) {
		return GenericDAO.getInstance().get(User.class, id);
	}
}
