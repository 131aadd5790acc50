/*
 * Shows expense transactions in a grid whose columns depend on a constructor flag, with a footer
 * row holding the total amount. Callers pass the rows together with an already-computed total, and
 * the grid displays that total without summing the rows itself.
 */
package com.pelbeno.siiopa.cloud.client.curd.grid;

import com.floreantpos.model.BalanceUpdateTransaction;
import com.pelbeno.siiopa.cloud.client.BeanGrid;
import com.pelbeno.siiopa.cloud.client.FooterSupportedBeanGrid;
import com.vaadin.ui.renderers.TextRenderer;

import java.util.Collection;

public class ExpenseReportGrid extends FooterSupportedBeanGrid<BalanceUpdateTransaction> {

	/**
	 * A true flag adds Project Name and Sub category and labels reasonDisplay as "Category".
	 * Otherwise reasonDisplay is labelled "Expense reason". Both modes show the recipient column.
	 */
	public ExpenseReportGrid(boolean isByzlogicsExpense) {
		super.setUseNormalFont(true);
		addColumn("Store / Accounts Manager", "accountManager", String.class);
		addColumn("Time", "transactionTimeDisplay", String.class);
		addColumn("Event date", "eventTimeDisplay", String.class);
		if (isByzlogicsExpense) {
			addColumn("Project Name", "projectDisplay", String.class);
			addColumn("Expense Recepient", "recepientDisplay", String.class);
			addColumn("Category", "reasonDisplay", String.class);
			addColumn("Sub category", "subCategoryDisplay", String.class);
		}
		else {
			addColumn("Expense Recepient", "recepientDisplay", String.class);
			addColumn("Expense reason", "reasonDisplay", String.class);
		}
		addColumn("Note", "description", String.class);
		addColumn("Amount", "expenseAmountDisplay", Double.class, BeanGrid.DATA_ALIGN.RIGHT_ALIGN, true);


		if (isByzlogicsExpense) {
			// This is called after every column exists, with the amount property first and then
			// the non-amount properties of the chosen mode.
			showCSummaryRow("expenseAmountDisplay", "Total expense :", "accountManager", "recepientDisplay",
					"transactionTimeDisplay", "eventTimeDisplay", "reasonDisplay", "description",
					"projectDisplay", "reasonDisplay", "subCategoryDisplay");
		}
		else {
			showCSummaryRow("expenseAmountDisplay", "Total expense :", "accountManager",
					"recepientDisplay", "transactionTimeDisplay", "eventTimeDisplay", "reasonDisplay",
					"description");
		}
		// Runs after all columns are added, so it covers Amount too. With sorting disabled, rows
		// appear in the order they were given.
		getColumns().forEach(column -> column.setExpandRatio(1).setSortable(false)
				.setRenderer(new TextRenderer()));
		// Columns are looked up by the property names passed to addColumn.
		getColumn("expenseAmountDisplay").setMinimumWidth(180.0);
		getColumn("transactionTimeDisplay").setMaximumWidth(165);
	}

	/**
	 * The total is trusted as given, so the caller must compute it from the same collection for
	 * the footer to match the rows.
	 */
	public void setItems(Collection<BalanceUpdateTransaction> items, double totalAmount) {
		super.setItems(items);
		super.updateView(totalAmount);
	}

	@Override
	public boolean hidePagination() {
		return false;
	}

	@Override
	public Class getReferenceClass() {
		return BalanceUpdateTransaction.class;
	}
}
