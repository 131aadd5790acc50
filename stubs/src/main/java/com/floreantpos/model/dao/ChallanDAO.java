/* Stand-in for the point-of-sale model library (see README): written from the console's calls. */
package com.floreantpos.model.dao;

import java.util.List;

import com.floreantpos.model.Challan;

public class ChallanDAO extends GenericDAO {

	private static final ChallanDAO instance = new ChallanDAO();

	public static ChallanDAO getInstance() {
		return instance;
	}

	public List<Challan> getChallansByTicketId(String ticketId) {
		return find(Challan.class, "e.createDate", null, null, null, "e.ticketId", ticketId);
	}
}
