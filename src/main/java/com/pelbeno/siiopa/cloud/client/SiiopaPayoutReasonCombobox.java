/*
 * Loads the reasons once, when built; reasons added later appear only in a new box.
 */
package com.pelbeno.siiopa.cloud.client;

import com.floreantpos.model.dao.PayoutReasonDAO;

/** Every expense reason. */
public class SiiopaPayoutReasonCombobox extends SiiopaCombobox {

	public SiiopaPayoutReasonCombobox() {
		addItems(PayoutReasonDAO.getInstance().findAll());
	}
}
