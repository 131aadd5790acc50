/* Stand-in for the point-of-sale model library (see README): written from the console's calls. */
package com.floreantpos.model.dao;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import com.floreantpos.model.BalanceUpdateTransaction;

public class BalanceUpdateTransactionDAO extends GenericDAO {

	private static final BalanceUpdateTransactionDAO instance = new BalanceUpdateTransactionDAO();

	public static BalanceUpdateTransactionDAO getInstance() {
		return instance;
	}

	/**
	 * The transactions in the range, of the account unless accountNo is empty, matching each id
	 * that is given, by transaction time.
	 */
	public List<BalanceUpdateTransaction> loadAccountsManagerPayment(Date from, Date to, String accountNo,
			String recipientId, String categoryId, String projectId, String subCategoryId) {
		return find(BalanceUpdateTransaction.class, "e.transactionTime", "e.transactionTime", from, to,
				"e.accountNumber", StringUtils.trimToNull(accountNo), "e.recepientId", recipientId, "e.reasonId",
				categoryId, "e.projectId", projectId, "e.subReasonId", subCategoryId);
	}
}
