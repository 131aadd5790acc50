/* Stand-in for the point-of-sale model library (see README): written from the console's calls. */
package com.floreantpos.model.dao;

import java.util.List;

import com.floreantpos.model.PayoutRecepient;

public class PayoutRecepientDAO extends GenericDAO {

	private static final PayoutRecepientDAO instance = new PayoutRecepientDAO();

	public static PayoutRecepientDAO getInstance() {
		return instance;
	}

	public List<PayoutRecepient> findAll() {
		return findAll(PayoutRecepient.class);
	}
}
