/* Stand-in for the point-of-sale model library (see README): written from the console's calls. */
package com.floreantpos.report;

public class ReceiptPrintService {

	/** A payment type and the amount paid with it. */
	public static class TransactionDataRow {

		private final String paymentType;
		private final Double amount;

		public TransactionDataRow(String paymentType, Double amount) {
			this.paymentType = paymentType;
			this.amount = amount;
		}

		public String getPaymentType() {
			return paymentType;
		}

		public Double getAmount() {
			return amount;
		}
	}
}
