/*
 * Builds the console page for one browser window. It looks up the current user, records them in
 * the Vaadin session, lays a menu of report buttons beside a content area, and hands that area to
 * a Navigator. The navigator's provider turns a name from REPORTS into a new report view and
 * anything else into a start view, so the URL fragment and the menu buttons reach the same views.
 * The servlet class at the end serves this UI on every path.
 */
package com.pelbeno.siiopa.cloud;

import com.floreantpos.model.User;
import com.floreantpos.model.util.DataProvider;
import com.pelbeno.siiopa.cloud.client.report.view.ExpenseReportView;
import com.pelbeno.siiopa.cloud.client.report.view.ProjectReportView;
import com.pelbeno.siiopa.cloud.server.security.CurrentSession;
import com.vaadin.annotations.StyleSheet;
import com.vaadin.annotations.Theme;
import com.vaadin.annotations.VaadinServletConfiguration;
import com.vaadin.navigator.Navigator;
import com.vaadin.navigator.View;
import com.vaadin.navigator.ViewChangeListener;
import com.vaadin.navigator.ViewProvider;
import com.vaadin.server.VaadinRequest;
import com.vaadin.server.VaadinServlet;
import com.vaadin.ui.Button;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.themes.ValoTheme;

import java.util.Arrays;
import java.util.List;

import javax.servlet.annotation.WebServlet;

/**
 * The console: signs the user in, then shows a menu of the reports and the chosen report beside it.
 */
@Theme("valo")
@StyleSheet("console.css")
public class ConsoleUI extends UI {

	public static final String PROJECT_EXPENSE_VIEW_NAME = "Project expense report";
	/**
	 * Gives the menu order and the only names the provider accepts; each name needs a case in
	 * getView.
	 */
	private static final List<String> REPORTS = Arrays.asList(ExpenseReportView.VIEW_NAME, PROJECT_EXPENSE_VIEW_NAME,
			ProjectReportView.VIEW_NAME);

	@Override
	protected void init(VaadinRequest request) {
		User user = DataProvider.get().getCurrentUser();
		// Without a user nothing else is built, so no navigator exists and no report can open.
		if (user == null) {
			setContent(new Label("Sign-in failed: no user has the id that " + DataProvider.USER_PROPERTY + " names."));
			return;
		}
		CurrentSession.setUser(user);

		VerticalLayout menu = new VerticalLayout();
		menu.setWidthUndefined();
		menu.setMargin(true);
		for (String report : REPORTS) {
			// Each button navigates by its caption, so captions must equal the view names.
			Button button = new Button(report, event -> getNavigator().navigateTo(report));
			button.addStyleName(ValoTheme.BUTTON_LINK);
			menu.addComponent(button);
		}
		CssLayout content = new CssLayout();
		content.setSizeFull();
		HorizontalLayout root = new HorizontalLayout(menu, content);
		root.setSizeFull();
		// The content area takes all the width the menu leaves.
		root.setExpandRatio(content, 1);
		setContent(root);

		Navigator navigator = new Navigator(this, content);
		navigator.addProvider(new ViewProvider() {

			@Override
			public String getViewName(String viewAndParameters) {
				// Only an exact name matches. A fragment with parameters, or an unknown or empty
				// one, maps to "" and so to the start view.
				return REPORTS.contains(viewAndParameters) ? viewAndParameters : "";
			}

			@Override
			public View getView(String viewName) {
				// a fresh view each visit, since entering a view builds its components
				switch (viewName) {
					case ExpenseReportView.VIEW_NAME:
						return new ExpenseReportView();
					case PROJECT_EXPENSE_VIEW_NAME:
						return new ExpenseReportView(true);
					case ProjectReportView.VIEW_NAME:
						return new ProjectReportView();
					default:
						return new StartView();
				}
			}
		});
	}

	private static class StartView extends Label implements View {

		StartView() {
			super("Choose a report.");
		}

		@Override
		public void enter(ViewChangeListener.ViewChangeEvent event) {
		}
	}

	@WebServlet(urlPatterns = "/*", asyncSupported = true)
	@VaadinServletConfiguration(ui = ConsoleUI.class, productionMode = false)
	public static class ConsoleServlet extends VaadinServlet {
	}
}
