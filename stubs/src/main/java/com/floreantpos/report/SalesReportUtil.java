/* Stand-in for the point-of-sale model library (see README): written from the console's calls. */
package com.floreantpos.report;

import java.util.Date;

import org.apache.commons.lang3.ArrayUtils;
import org.hibernate.Session;

import com.floreantpos.model.Outlet;
import com.floreantpos.model.dao.GenericDAO;

/** Sums over the sales and purchases of a date range, narrowed to an outlet and a project when set. */
public class SalesReportUtil {

	private final Date from;
	private final Date to;
	private Outlet outlet;
	private String projectId;

	public SalesReportUtil(Date from, Date to) {
		this.from = from;
		this.to = to;
	}

	public void setOutlet(Outlet outlet) {
		this.outlet = outlet;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	/** The subtotals of the ticket items that are neither voided nor returned. */
	public double calculateNetSales(Session session) {
		return sum(session, "select sum(i.subtotalAmount) from Ticket e join e.ticketItems i", "e.createDate",
				"i.voided", false, "i.returned", false);
	}

	public double calculatePurchaseOrderAmount(Session session) {
		return sum(session, "select sum(e.subtotalAmount) from PurchaseOrder e", "e.createdDate");
	}

	public double calculatePurchaseOrderDueAmount(Session session) {
		return sum(session, "select sum(e.dueAmount) from PurchaseOrder e", "e.createdDate");
	}

	private double sum(Session session, String select, String dateProperty, Object... propertyValues) {
		Object[] filters = ArrayUtils.addAll(new Object[] { "e.outletId", outlet == null ? null : outlet.getId(),
				"e.projectId", projectId }, propertyValues);
		Double sum = GenericDAO.createQuery(session, select, "", Double.class, dateProperty, from, to, filters)
				.uniqueResult();
		return sum == null ? 0 : sum;
	}
}
