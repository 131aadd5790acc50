/*
 * Defines the view's life cycle: each enter makes the grid first, then lets the subclass fill a
 * new full-size row layout, then adds that layout.
 */
package com.pelbeno.siiopa.cloud.client;

import com.vaadin.navigator.View;
import com.vaadin.navigator.ViewChangeListener;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

/** A view whose components are built when it is entered, around the grid that it creates. */
public abstract class SimpleView extends VerticalLayout implements View {

	@Override
	public void enter(ViewChangeListener.ViewChangeEvent event) {
		setSizeFull();
		// The returned grid is dropped here; subclasses keep it themselves, and initComponents may
		// rely on it existing.
		createItemGrid();
		HorizontalLayout contentLayout = new HorizontalLayout();
		contentLayout.setSizeFull();
		initComponents(contentLayout);
		addComponent(contentLayout);
	}

	public abstract void initComponents(HorizontalLayout contentLayout);

	protected abstract BeanGrid createItemGrid();

	public abstract void updateView();
}
