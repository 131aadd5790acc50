/*
 * Checks the project report against the fixture: one row each for sales, purchase and expense, the
 * footer totals, the seven summary fields, and the exported PDF.
 */
package com.pelbeno.siiopa.cloud.client.report.view;

import static java.util.Arrays.asList;
import static java.util.stream.Collectors.toList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.floreantpos.report.model.ByzlogicsProjectReportData;
import com.pelbeno.siiopa.cloud.ConsoleTestSupport;
import com.pelbeno.siiopa.cloud.client.SiiopaTextField;
import com.pelbeno.siiopa.cloud.client.curd.grid.ProjectReportGrid;
import com.vaadin.ui.Grid;
import com.vaadin.ui.renderers.TextRenderer;

import java.util.List;

import org.junit.Test;

public class ProjectReportViewTest extends ConsoleTestSupport {

	private List<String> summary() {
		// The summary fields are read in component-tree order.
		return findAll(ui, SiiopaTextField.class).stream().map(SiiopaTextField::getValue).collect(toList());
	}

	@Test
	public void listsProjectSalesPurchasesAndExpensesWithTotals() {
		start("u1", ProjectReportView.VIEW_NAME);
		ProjectReportGrid grid = find(ProjectReportGrid.class);
		// Every column uses plain text rendering.
		grid.getColumns().forEach(column -> assertTrue(column.getRenderer() instanceof TextRenderer));
		assertEquals(asList("Sales", "Purchase", "Expense"), grid.getContainerDataSource().getItemIds().stream()
				.map(row -> ((ByzlogicsProjectReportData) row).getType()).collect(toList()));
		Grid.FooterRow footer = grid.getFooterRow(0);
		// The footer sums the three rows: 300.00 total less 200.00 paid leaves 100.00 due.
		assertEquals(asList("300.00", "200.00", "100.00"), asList(footer.getCell("totalAmount").getText(),
				footer.getCell("paidAmount").getText(), footer.getCell("dueAmount").getText()));
		// net sales leave out the voided and the returned item; paid amounts leave out rounding and refunds
		assertEquals(asList("1,000.00", "650.00", "350.00", "600.00", "400.00", "200.00", "100.00"), summary());

		select("Outlet", "All");
		// Choosing all outlets raises the second summary value from 650.00 to 740.00.
		assertEquals("740.00", summary().get(1));
	}

	@Test
	public void exportedPdfHoldsProjectAndItsRows() throws Exception {
		start("u1", ProjectReportView.VIEW_NAME);
		String text = pdfText(find(ProjectReportView.class).executeExportButtonAction());
		// The expected strings come from the fixture, among them the project name, the joined item
		// names and the refund row.
		for (String expected : new String[] { "Project: Bridge", "Cement, Steel", "Bricks",
				"crane rent, ask Al <al@example.com>", "CH-1", "Cash refund-50.00" }) {
			assertTrue(text, text.contains(expected));
		}
	}
}
