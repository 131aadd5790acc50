/*
 * Drives the expense report through its filters against the fixture data. It reads the grid's rows
 * by description, the footer total and the two balance fields, and checks validation, clearing and
 * the PDF export.
 */
package com.pelbeno.siiopa.cloud.client.report.view;

import static java.util.Arrays.asList;
import static java.util.stream.Collectors.toList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.floreantpos.POSConstants;
import com.floreantpos.model.BalanceUpdateTransaction;
import com.pelbeno.siiopa.cloud.ConsoleTestSupport;
import com.pelbeno.siiopa.cloud.ConsoleUI;
import com.pelbeno.siiopa.cloud.client.SiiopaTextField;
import com.pelbeno.siiopa.cloud.client.curd.grid.ExpenseReportGrid;
import com.vaadin.ui.Button;
import com.vaadin.ui.DateField;
import com.vaadin.ui.Notification;
import com.vaadin.ui.renderers.TextRenderer;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.time.DateUtils;
import org.junit.Test;

public class ExpenseReportViewTest extends ConsoleTestSupport {

	private List<String> rows() {
		return find(ExpenseReportGrid.class).getContainerDataSource().getItemIds().stream()
				.map(row -> ((BalanceUpdateTransaction) row).getDescription()).collect(toList());
	}

	private String total() {
		// The total lives in the first footer row, under the expense amount column.
		return find(ExpenseReportGrid.class).getFooterRow(0).getCell("expenseAmountDisplay").getText();
	}

	@Test
	public void filtersListMatchingExpensesWithTotalAndBalances() {
		start("u1", ExpenseReportView.VIEW_NAME);
		find(ExpenseReportGrid.class).getColumns()
				.forEach(column -> assertTrue(column.getRenderer() instanceof TextRenderer));
		// the Store entry is chosen at the start
		List<SiiopaTextField> balances = findAll(ui, SiiopaTextField.class);
		assertEquals(asList("carried forward", "fuel for truck"), rows());
		assertEquals("120.00", total());
		// The second text field holds the current balance; the first, the balance after expense,
		// is hidden while the Store entry is chosen.
		assertEquals("1,000.00", balances.get(1).getValue());
		assertFalse(balances.get(0).getParent().isVisible());

		select("Accounts manager", null);
		// today's rows; the balance forward is listed but is no expense
		assertEquals(asList("carried forward", "fuel for truck", "team lunch"), rows());
		// Adding team lunch moves the total from 120.00 to 170.00, so that row counts 50.00.
		assertEquals("170.00", total());

		select("Accounts manager", "Ann Admin");
		select("Recipient", "Cafe");
		select("Reason", "Food");
		assertEquals(asList("team lunch"), rows());
		// With one manager, recipient and reason chosen, the balance after expense shows: 250.00
		// against a current balance of 300.00.
		assertEquals("250.00", balances.get(0).getValue());
		assertEquals("300.00", balances.get(1).getValue());

		select("Outlet", "Uptown");
		// Choosing the Uptown outlet reloads the managers, leaving only the Store entry.
		assertEquals(asList("Store"), selectCaptioned("Accounts manager").getItemIds());
	}

	@Test
	public void projectModeNarrowsByProjectAndSubCategory() {
		start("u1", ConsoleUI.PROJECT_EXPENSE_VIEW_NAME);
		// Project mode lists the named managers instead of the Store entry.
		assertEquals("[Ann Admin, Bob Clerk]", selectCaptioned("Accounts manager").getItemIds().toString());

		select("Project", "Tower");
		assertEquals(asList("team lunch"), rows());
		select("Project", null);
		select("Accounts manager", null);
		select("Sub category", "Diesel");
		assertEquals(asList("fuel for truck"), rows());
	}

	@Test
	public void fromDateAfterToDateShowsErrorAndClearSearchesAgain() throws Exception {
		start("u1", ExpenseReportView.VIEW_NAME);
		List<DateField> dates = findAll(ui, DateField.class);
		// Setting the from field to tomorrow fires the change listener at once, so the search runs
		// and fails on the order check.
		dates.get(0).setValue(DateUtils.addDays(new Date(), 1));
		List<Notification> notifications = notifications();
		assertEquals(POSConstants.FROM_DATE_CANNOT_BE_GREATER_THAN_TO_DATE_,
				notifications.get(notifications.size() - 1).getCaption());
		// A failed check hides the grid's container.
		assertFalse(find(ExpenseReportGrid.class).getParent().isVisible());

		int shown = notifications.size();
		findAll(ui, Button.class).stream().filter(button -> "Clear".equals(button.getCaption())).findFirst().get()
				.click();
		// Clearing adds no notification, because both ends open pass validation.
		assertEquals(shown, notifications().size());
		assertNull(dates.get(0).getValue());
		// With no date limits, the older row, old fuel, appears too.
		assertEquals(asList("old fuel", "carried forward", "fuel for truck", "team lunch"), rows());
		assertTrue(find(ExpenseReportGrid.class).getParent().isVisible());
	}

	@Test
	public void exportedPdfHoldsTheRowsAndTotal() throws Exception {
		start("u1", ExpenseReportView.VIEW_NAME);
		// executeExportButtonAction returns the resource, and pdfText reads every page of its PDF.
		String text = pdfText(find(ExpenseReportView.class).executeExportButtonAction());
		for (String expected : new String[] { "fuel for truck", "120.00", "Current balance:" }) {
			assertTrue(text, text.contains(expected));
		}
		// the Store entry hides the balance after expense on the screen, and so in the PDF
		assertFalse(text, text.contains("Balance after"));
	}
}
