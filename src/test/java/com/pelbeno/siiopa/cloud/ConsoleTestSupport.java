/*
 * Lets tests drive the console without a servlet. A static block loads the fixture when the class
 * loads. start builds a locked session, a ConsoleUI and a fake request that carries the view name
 * in the URL fragment. The helpers search the component tree, set selects by caption, read pending
 * notifications and extract text from exported PDFs.
 */
package com.pelbeno.siiopa.cloud;

import com.floreantpos.model.dao.GenericDAO;
import com.floreantpos.model.util.DataProvider;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.vaadin.server.Page;
import com.vaadin.server.StreamResource;
import com.vaadin.server.VaadinRequest;
import com.vaadin.server.VaadinSession;
import com.vaadin.ui.AbstractSelect;
import com.vaadin.ui.Component;
import com.vaadin.ui.HasComponents;
import com.vaadin.ui.Notification;
import com.vaadin.ui.UI;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.h2.tools.RunScript;
import org.hibernate.Session;

/** Starts the console as its servlet would, on the in-memory database filled with fixture.sql. */
public abstract class ConsoleTestSupport {

	protected UI ui;

	static {
		// Runs once, when the class loads and before any test; every subclass shares the same
		// data.
		try (Session session = GenericDAO.getInstance().createNewSession()) {
			session.doWork(connection -> RunScript.execute(connection,
					new InputStreamReader(ConsoleTestSupport.class.getResourceAsStream("/fixture.sql"))));
		}
	}

	/** Signs the user in and opens the console at the view. */
	protected void start(String userId, String viewName) {
		// The user is chosen by setting the property named by DataProvider.USER_PROPERTY before
		// the UI is built.
		System.setProperty(DataProvider.USER_PROPERTY, userId);
		ReentrantLock lock = new ReentrantLock();
		// The lock is taken and never released, so the test thread always holds the session lock
		// that Vaadin checks on session access.
		lock.lock();
		VaadinSession session = new VaadinSession(null) {

			@Override
			public Lock getLockInstance() {
				return lock;
			}
		};
		VaadinSession.setCurrent(session);
		ui = new ConsoleUI();
		ui.setSession(session);
		UI.setCurrent(ui);
		VaadinRequest request = (VaadinRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { VaadinRequest.class },
				(proxy, method, args) -> "v-loc".equals(args[0]) ? "http://localhost/#!" + viewName.replace(" ", "%20") : null);
		ui.doInit(request, 1, null);
	}

	/**
	 * Searches depth first, the root before its children, so find returns the outermost match.
	 */
	public static <T> List<T> findAll(Component root, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof HasComponents) {
			for (Component child : (HasComponents) root) {
				found.addAll(findAll(child, type));
			}
		}
		return found;
	}

	protected <T> T find(Class<T> type) {
		return findAll(ui, type).get(0);
	}

	protected AbstractSelect selectCaptioned(String caption) {
		return findAll(ui, AbstractSelect.class).stream().filter(select -> caption.equals(select.getCaption()))
				.findFirst().get();
	}

	/** Chooses the item shown as itemCaption, or none, in the select captioned selectCaption. */
	protected void select(String selectCaption, String itemCaption) {
		AbstractSelect select = selectCaptioned(selectCaption);
		// Items are matched by toString, so the caption must equal the item's text; no match
		// throws from get.
		select.setValue(itemCaption == null ? null
				: select.getItemIds().stream().filter(id -> itemCaption.equals(id.toString())).findFirst().get());
	}

	@SuppressWarnings("unchecked")
	protected List<Notification> notifications() throws ReflectiveOperationException {
		// Reads, through reflection on Page's private field, the list of notifications the page
		// holds for the client.
		Field field = Page.class.getDeclaredField("notifications");
		field.setAccessible(true);
		return (List<Notification>) field.get(ui.getPage());
	}

	protected static String pdfText(StreamResource resource) throws Exception {
		PdfReader reader = new PdfReader(resource.getStreamSource().getStream());
		StringBuilder text = new StringBuilder();
		for (int page = 1; page <= reader.getNumberOfPages(); page++) {
			text.append(new PdfTextExtractor(reader).getTextFromPage(page));
		}
		return text.toString();
	}
}
