/* Stand-in for the point-of-sale model library (see README): written from the console's calls. */
package com.floreantpos.model.dao;

import java.util.List;

import com.floreantpos.model.Outlet;

public class OutletDAO extends GenericDAO {

	private static final OutletDAO instance = new OutletDAO();

	public static OutletDAO getInstance() {
		return instance;
	}

	public List<Outlet> findAll() {
		return findAll(Outlet.class);
	}
}
