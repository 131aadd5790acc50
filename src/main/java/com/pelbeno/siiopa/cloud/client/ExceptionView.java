/*
 * Holds only a margin and one fixed line of text, with no grid or filters.
 */
package com.pelbeno.siiopa.cloud.client;

import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

/** Shown instead of a report that the signed-in user may not open. */
public class ExceptionView extends VerticalLayout {

	public ExceptionView() {
		setMargin(true);
		addComponent(new Label("You are not allowed to open this report."));
	}
}
