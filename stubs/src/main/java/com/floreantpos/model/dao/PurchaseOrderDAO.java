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
		return find(PurchaseOrder.class, "e.createdDate", "e.createdDate", from, to, "e.outletId",
				outlet == null ? null : outlet.getId(), "e.projectId", project == null ? null : project.getId());
	}
}
