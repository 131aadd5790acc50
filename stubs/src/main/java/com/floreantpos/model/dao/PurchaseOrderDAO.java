/* Stand-in for the point-of-sale model library (see README): written from the console's calls. */
package com.floreantpos.model.dao;

import java.util.Date;
import java.util.List;

import com.floreantpos.model.Outlet;
import com.floreantpos.model.Project;
import com.floreantpos.model.PurchaseOrder;

public class PurchaseOrderDAO extends GenericDAO {

	private static final PurchaseOrderDAO instance = new PurchaseOrderDAO();

	public static PurchaseOrderDAO getInstance() {
		return instance;
	}

	public List<PurchaseOrder> findPurchaseByProject(Outlet outlet, Date from, Date to, Project project) {
		return findByProject(PurchaseOrder.class, "e.createdDate", outlet, from, to, project);
	}
}
