/* Stand-in for the point-of-sale model library (see README): written from the console's calls. */
package com.floreantpos.model.dao;

import java.util.List;

import com.floreantpos.model.PayoutReason;

public class PayoutReasonDAO extends GenericDAO {

	private static final PayoutReasonDAO instance = new PayoutReasonDAO();

	public static PayoutReasonDAO getInstance() {
		return instance;
	}

	public List<PayoutReason> findAll() {
		return findAll(PayoutReason.class);
	}
}
