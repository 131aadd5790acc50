/*
 * Wraps filter controls so each carries FILTER_STYLE, which DateSelectionView also uses, and so
 * lines up with the others in the wrapping filter bar.
 */
package com.pelbeno.siiopa.cloud.client;

import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

/** The pieces of a filter bar; each sits beside the others. */
public class CustomLayoutComponent {

	public static final String FILTER_STYLE = "filter-item";

	public static Component createLayout(String caption, Component component) {
		// The caption goes on the control, so the vertical layout shows it above the control.
		component.setCaption(caption);
		VerticalLayout layout = new VerticalLayout(component);
		layout.setWidthUndefined();
		layout.addStyleName(FILTER_STYLE);
		return layout;
	}

	public static Component createSpacing() {
		Label spacing = new Label();
		// Makes a fixed gap of 10 pixels between filters.
		spacing.setWidth("10px");
		spacing.addStyleName(FILTER_STYLE);
		return spacing;
	}

	public static Component createButtonLayout(Button... buttons) {
		HorizontalLayout layout = new HorizontalLayout(buttons);
		layout.setSpacing(true);
		layout.addStyleName(FILTER_STYLE);
		return layout;
	}
}
