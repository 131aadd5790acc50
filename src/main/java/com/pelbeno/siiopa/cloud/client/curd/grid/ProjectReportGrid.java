/*
 * Shows project report rows with three right-aligned amount columns and one footer cell under each
 * amount. setItems loads the rows and then recomputes the footers as signed totals: Purchase and
 * Expense rows subtract, and all other types add. clearFooterCell sets the three footers back to
 * zero.
 */
package com.pelbeno.siiopa.cloud.client.curd.grid;

import com.floreantpos.report.model.ByzlogicsProjectReportData;
import com.pelbeno.siiopa.cloud.client.BeanGrid;
import com.pelbeno.siiopa.cloud.client.FooterSupportedBeanGrid;
import com.vaadin.ui.Grid;
import com.vaadin.ui.renderers.TextRenderer;

import java.util.Collection;

import org.apache.commons.lang3.StringUtils;

public class ProjectReportGrid extends FooterSupportedBeanGrid<ByzlogicsProjectReportData>{

	/**
	 * Created once in the constructor and reused for every update.
	 */
	private Grid.FooterCell totalAmountCell;
	private Grid.FooterCell totalPaidAmountCell;
	private Grid.FooterCell totalDueAmountCell;

	public ProjectReportGrid() {
		addColumn("Time", "date", String.class);
		addColumn("Performed by", "performerName", String.class);
		addColumn("Type", "type", String.class);
		addColumn("Project", "projectName", String.class);
		addColumn("Description", "description", String.class);
		addColumn("Total", "totalAmount", String.class, BeanGrid.DATA_ALIGN.RIGHT_ALIGN, true);
		addColumn("Paid amount", "paidAmount", String.class, BeanGrid.DATA_ALIGN.RIGHT_ALIGN, true);
		addColumn("Due amount", "dueAmount", String.class, BeanGrid.DATA_ALIGN.RIGHT_ALIGN, true);

		// Sets up the summary row for the non-amount columns. The three amount summary cells are
		// created right after it.
		showSummaryRow("date", "performerName", "type", "projectName", "description");

		totalAmountCell = createSummaryCell("totalAmount");
		totalPaidAmountCell = createSummaryCell("paidAmount");
		totalDueAmountCell = createSummaryCell("dueAmount");

		// Sorting is off, so rows keep the order of the given collection.
		getColumns().forEach(column -> column.setExpandRatio(1).setSortable(false)
				.setRenderer(new TextRenderer()));
	}

	@Override
	public void setItems(Collection<ByzlogicsProjectReportData> items) {
		// The footers are recomputed on every call, so they always match the rows just set.
		super.setItems(items);
		calculateTotalAmount(items);
	}

	public void calculateTotalAmount(Collection<ByzlogicsProjectReportData> projectReportDataList) {
		// A null or empty collection skips the loop and writes zero to all three footers.
		double totalAmount = 0.0;
		double totalPaidAmount = 0.0;
		double totalDueAmount = 0.0;
		if (projectReportDataList != null && projectReportDataList.size() > 0) {
			for (ByzlogicsProjectReportData projectReportData : projectReportDataList) {
				String type = projectReportData.getType();
				// purchases and expenses count against the project total
				if (StringUtils.isNotBlank(type)
						&& (type.equalsIgnoreCase("Purchase") || type.equalsIgnoreCase("Expense"))) {
					// Type is matched ignoring case, and a blank or null type falls to the adding
					// branch. For example, a Sale with 500/300/200 and an Expense with 120/120/0
					// give footers of 380, 180 and 200.
					totalAmount = totalAmount - projectReportData.getTotalAmount();
					totalPaidAmount = totalPaidAmount - projectReportData.getPaidAmount();
					totalDueAmount = totalDueAmount - projectReportData.getDueAmount();
				}
				else {
					totalAmount = totalAmount + projectReportData.getTotalAmount();
					totalPaidAmount = totalPaidAmount + projectReportData.getPaidAmount();
					totalDueAmount = totalDueAmount + projectReportData.getDueAmount();
				}
			}
		}
		// Writes each net total into its own footer cell.
		updateAccountingCellValue(totalAmountCell, totalAmount);
		updateAccountingCellValue(totalPaidAmountCell, totalPaidAmount);
		updateAccountingCellValue(totalDueAmountCell, totalDueAmount);
	}

	@Override
	public boolean hidePagination() {
		return false;
	}

	@Override
	public Class getReferenceClass() {
		return ByzlogicsProjectReportData.class;
	}
	@Override
	public void clearFooterCell() {
		// Resets only the footers and leaves the rows unchanged.
		updateCellValue(totalAmountCell, 0.0);
		updateCellValue(totalPaidAmountCell, 0.0);
		updateCellValue(totalDueAmountCell, 0.0);
	}
}
