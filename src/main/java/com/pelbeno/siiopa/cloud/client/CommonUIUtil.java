/*
 * Builds small styled pieces shared by the report views: a primary button, a heading label and the
 * filter panel.
 */
package com.pelbeno.siiopa.cloud.client;

import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.Panel;
import com.vaadin.ui.themes.ValoTheme;

public class CommonUIUtil {

	public static Button createColorButton(String caption) {
		Button button = new Button(caption);
		button.addStyleName(ValoTheme.BUTTON_PRIMARY);
		return button;
	}

	public static Label createViewNameSection(String viewName) {
		Label label = new Label(viewName);
		label.addStyleName(ValoTheme.LABEL_H2);
		return label;
	}

	/** The filter bar: the filters side by side, wrapping. */
	public static Component getSearchContainer(CssLayout filtersLayout) {
		// The given layout is changed in place before the panel wraps it in the well style.
		filtersLayout.setWidth("100%");
		filtersLayout.addStyleName(ValoTheme.LAYOUT_HORIZONTAL_WRAPPING);
		Panel panel = new Panel(filtersLayout);
		panel.addStyleName(ValoTheme.PANEL_WELL);
		return panel;
	}
}
