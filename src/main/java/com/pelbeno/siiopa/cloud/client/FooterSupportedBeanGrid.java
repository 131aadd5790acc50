/*
 * Adds a totals footer to BeanGrid: showSummaryRow or showCSummaryRow creates the row, and the
 * update methods write formatted amounts into its cells.
 */
package com.pelbeno.siiopa.cloud.client;

import com.floreantpos.util.NumberUtil;

/** A bean grid with a footer row of totals. */
public abstract class FooterSupportedBeanGrid<T> extends BeanGrid<T> {

	private FooterRow summaryRow;
	private FooterCell valueCell;

	/** Adds the footer row; the listed columns are joined into one cell, captioned as the total. */
	public FooterCell showSummaryRow(String... joinedProperties) {
		// Each call appends another footer row; cells looked up later come from the latest one.
		summaryRow = appendFooterRow();
		FooterCell labelCell = summaryRow.join((Object[]) joinedProperties);
		labelCell.setText("Total");
		return labelCell;
	}

	/** Adds the footer row with the label, and the total that updateView sets in the value column. */
	public void showCSummaryRow(String valueProperty, String label, String... joinedProperties) {
		showSummaryRow(joinedProperties).setText(label);
		// Must follow showSummaryRow, since the cell comes from the row it stored; updateView then
		// needs the valueCell set here.
		valueCell = createSummaryCell(valueProperty);
		clearFooterCell();
	}

	public FooterCell createSummaryCell(String propertyId) {
		FooterCell cell = summaryRow.getCell(propertyId);
		cell.setStyleName(RIGHT_ALIGN_STYLE);
		return cell;
	}

	public void updateView(double total) {
		updateCellValue(valueCell, total);
	}

	public void clearFooterCell() {
		// Writes the formatted zero amount into the value cell rather than leaving it empty.
		updateView(0);
	}

	public void updateCellValue(FooterCell cell, double value) {
		cell.setText(NumberUtil.formatAmount(value));
	}

	public void updateAccountingCellValue(FooterCell cell, double value) {
		cell.setText(NumberUtil.formatToAccountingAmount(value));
	}
}
