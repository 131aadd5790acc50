/*
 * Checks navigation: u1 reaches each report, the project expense entry adds the project column,
 * and u2 gets the refusal view instead of any grid.
 */
package com.pelbeno.siiopa.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelbeno.siiopa.cloud.client.ExceptionView;
import com.pelbeno.siiopa.cloud.client.curd.grid.ExpenseReportGrid;
import com.pelbeno.siiopa.cloud.client.curd.grid.ProjectReportGrid;
import com.vaadin.ui.Grid;

import org.junit.Test;

public class ConsoleUITest extends ConsoleTestSupport {

	@Test
	public void menuEntriesOpenTheirReports() {
		start("u1", "");
		// An empty fragment opens the start view, which has no grid.
		assertTrue(findAll(ui, Grid.class).isEmpty());

		ui.getNavigator().navigateTo("Expense report");
		// The plain expense report omits the project column.
		assertNull(find(ExpenseReportGrid.class).getColumn("projectDisplay"));

		ui.getNavigator().navigateTo(ConsoleUI.PROJECT_EXPENSE_VIEW_NAME);
		assertNotNull(find(ExpenseReportGrid.class).getColumn("projectDisplay"));

		ui.getNavigator().navigateTo("Project report");
		assertEquals(1, findAll(ui, ProjectReportGrid.class).size());
	}

	@Test
	public void userWithoutPermissionGetsExceptionView() {
		start("u2", "Expense report");
		assertEquals(1, findAll(ui, ExceptionView.class).size());
		assertTrue(findAll(ui, Grid.class).isEmpty());

		ui.getNavigator().navigateTo("Project report");
		// There is still one refusal view, since navigating replaces the content.
		assertEquals(1, findAll(ui, ExceptionView.class).size());
		assertTrue(findAll(ui, Grid.class).isEmpty());
	}
}
