/*
 * Adds to the Vaadin combo box a way to choose its first item, in insertion order.
 */
package com.pelbeno.siiopa.cloud.client;

import com.vaadin.ui.ComboBox;

import java.util.Collection;

public class SiiopaCombobox extends ComboBox {

	public void selectFirstComponent() {
		Collection<?> itemIds = getItemIds();
		if (!itemIds.isEmpty()) {
			setValue(itemIds.iterator().next());
		}
	}
}
