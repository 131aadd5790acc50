/*
 * Lists POSConstants.ALL first, so selectFirstComponent picks it. The listener runs on every
 * change, including a change to no value.
 */
package com.pelbeno.siiopa.cloud.client;

import com.floreantpos.POSConstants;
import com.floreantpos.model.dao.OutletDAO;

/** POSConstants.ALL and every outlet; choosing one calls outletSelected. */
public class OutletCombobox extends SiiopaCombobox {

	public OutletCombobox() {
		addItem(POSConstants.ALL);
		addItems(OutletDAO.getInstance().findAll());
		addValueChangeListener(event -> outletSelected());
	}

	protected void outletSelected() {
	}
}
