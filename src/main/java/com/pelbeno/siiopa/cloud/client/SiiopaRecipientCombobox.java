/*
 * Loads the recipients once, when built; recipients added later appear only in a new box.
 */
package com.pelbeno.siiopa.cloud.client;

import com.floreantpos.model.dao.PayoutRecepientDAO;

/** Every expense recipient. */
public class SiiopaRecipientCombobox extends SiiopaCombobox {

	public SiiopaRecipientCombobox() {
		addItems(PayoutRecepientDAO.getInstance().findAll());
	}
}
