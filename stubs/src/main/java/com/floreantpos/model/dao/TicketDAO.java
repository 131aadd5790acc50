/* Stand-in for the point-of-sale model library (see README): written from the console's calls. */
package com.floreantpos.model.dao;

import java.util.Date;
import java.util.List;

import com.floreantpos.model.Outlet;
import com.floreantpos.model.Project;
import com.floreantpos.model.Ticket;

public class TicketDAO extends GenericDAO {

	private static final TicketDAO instance = new TicketDAO();

	public static TicketDAO getInstance() {
		return instance;
	}

	/** The ticket reloaded with its items, or null when it is gone. */
	public Ticket get(Ticket ticket) {
		return get(Ticket.class, ticket.getId());
	}

	public List<Ticket> findTicketsByProject(Outlet outlet, Date from, Date to, Project project) {
		return findByProject(Ticket.class, "e.createDate", outlet, from, to, project);
	}
}
