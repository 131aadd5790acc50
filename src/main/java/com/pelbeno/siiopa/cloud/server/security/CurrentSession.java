/*
 * Stores the user as a session attribute keyed by User.class; both methods need a current Vaadin
 * session on the calling thread.
 */
package com.pelbeno.siiopa.cloud.server.security;

import com.floreantpos.model.User;
import com.vaadin.server.VaadinSession;

/** The user signed in to the current Vaadin session. */
public class CurrentSession {

	public static User getUser() {
		return VaadinSession.getCurrent().getAttribute(User.class);
	}

	public static void setUser(User user) {
		VaadinSession.getCurrent().setAttribute(User.class, user);
	}
}
