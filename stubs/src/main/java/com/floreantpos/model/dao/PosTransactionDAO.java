/* Stand-in for the point-of-sale model library (see README): written from the console's calls. */
package com.floreantpos.model.dao;

import java.util.Date;
import java.util.List;

import com.floreantpos.model.Outlet;
import com.floreantpos.model.PosTransaction;
import com.floreantpos.model.Project;

public class PosTransactionDAO extends GenericDAO {

	private static final PosTransactionDAO instance = new PosTransactionDAO();

	public static PosTransactionDAO getInstance() {
		return instance;
	}

	public List<PosTransaction> findProjectTransaction(Outlet outlet, Date from, Date to, Project project) {
		return findByProject(PosTransaction.class, "e.transactionTime", outlet, from, to, project);
	}
}
