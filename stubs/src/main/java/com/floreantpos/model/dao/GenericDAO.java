/* Stand-in for the point-of-sale model library (see README): written from the console's calls. */
package com.floreantpos.model.dao;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.hibernate.query.Query;

import com.floreantpos.model.*;

/**
 * Opens sessions on the one SessionFactory, which reads hibernate.properties (and -Dhibernate.*
 * settings) and creates the tables it lacks.
 */
public class GenericDAO {

	private static final GenericDAO instance = new GenericDAO();
	private static final Class<?>[] ENTITIES = { Outlet.class, Store.class, User.class, Project.class,
			PayoutReason.class, PayoutSubReason.class, PayoutRecepient.class, BalanceUpdateTransaction.class,
			BalanceForwardTransaction.class, EndBalanceTransaction.class, PosTransaction.class, CashTransaction.class,
			CreditCardTransaction.class, DebitCardTransaction.class, CustomPaymentTransaction.class,
			ExpenseTransaction.class, PurchaseTransaction.class, RefundTransaction.class, Ticket.class,
			TicketItem.class, PurchaseOrder.class, PurchaseOrderItem.class, Challan.class };
	private static SessionFactory sessionFactory;

	public static GenericDAO getInstance() {
		return instance;
	}

	public Session createNewSession() {
		return getSessionFactory().openSession();
	}

	private static synchronized SessionFactory getSessionFactory() {
		if (sessionFactory == null) {
			Configuration configuration = new Configuration();
			for (Class<?> entity : ENTITIES) {
				configuration.addAnnotatedClass(entity);
			}
			sessionFactory = configuration.buildSessionFactory();
		}
		return sessionFactory;
	}

	public <T> T get(Class<T> type, String id) {
		if (id == null) {
			return null;
		}
		try (Session session = createNewSession()) {
			return session.get(type, id);
		}
	}

	/** Every entity of a named type, by name. */
	public <T> List<T> findAll(Class<T> type) {
		return find(type, "e.name", null, null, null);
	}

	/**
	 * The entities of the type that pass the filters of createQuery, ordered by orderBy. Properties
	 * are named on the alias e.
	 */
	protected <T> List<T> find(Class<T> type, String orderBy, String dateProperty, Date from, Date to,
			Object... propertyValues) {
		try (Session session = createNewSession()) {
			return createQuery(session, "from " + type.getSimpleName() + " e", " order by " + orderBy, type,
					dateProperty, from, to, propertyValues).list();
		}
	}

	/** The entities of the outlet and the project within the range of dateProperty, by that date. */
	protected <T> List<T> findByProject(Class<T> type, String dateProperty, Outlet outlet, Date from, Date to,
			Project project) {
		return find(type, dateProperty, dateProperty, from, to, "e.outletId", outlet == null ? null : outlet.getId(),
				"e.projectId", project == null ? null : project.getId());
	}

	/**
	 * Adds to the select a where clause with named parameters: property = value for each pair of
	 * propertyValues whose value is not null, and dateProperty within from and to, where a null
	 * bound leaves that end open.
	 */
	public static <T> Query<T> createQuery(Session session, String select, String orderBy, Class<T> resultType,
			String dateProperty, Date from, Date to, Object... propertyValues) {
		StringBuilder hql = new StringBuilder(select).append(" where 1 = 1");
		Map<String, Object> parameters = new HashMap<>();
		for (int i = 0; i < propertyValues.length; i += 2) {
			addCondition(hql, parameters, propertyValues[i] + " =", propertyValues[i + 1]);
		}
		addCondition(hql, parameters, dateProperty + " >=", from);
		addCondition(hql, parameters, dateProperty + " <=", to);
		Query<T> query = session.createQuery(hql.append(orderBy).toString(), resultType);
		parameters.forEach(query::setParameter);
		return query;
	}

	private static void addCondition(StringBuilder hql, Map<String, Object> parameters, String test, Object value) {
		if (value != null) {
			String name = "p" + parameters.size();
			hql.append(" and ").append(test).append(" :").append(name);
			parameters.put(name, value);
		}
	}
}
