/* Stand-in for the point-of-sale model library (see README): written from the console's calls. */
package com.floreantpos.model.dao;

import java.util.List;

import com.floreantpos.model.PayoutSubReason;

public class PayoutSubReasonDAO extends GenericDAO {

	private static final PayoutSubReasonDAO instance = new PayoutSubReasonDAO();

	public static PayoutSubReasonDAO getInstance() {
		return instance;
	}

	public List<PayoutSubReason> findAll() {
		return findAll(PayoutSubReason.class);
	}
}
