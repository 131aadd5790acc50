/* Stand-in for the point-of-sale model library (see README): written from the console's calls. */
package com.floreantpos.model.dao;

import java.util.Date;

import org.hibernate.Session;

public class StoreDAO extends GenericDAO {

	private static final StoreDAO instance = new StoreDAO();

	public static StoreDAO getInstance() {
		return instance;
	}

	/** The database's current time. */
	public static Date getServerTimestamp() {
		try (Session session = getInstance().createNewSession()) {
			return (Date) session.createNativeQuery("select localtimestamp").uniqueResult();
		}
	}
}
