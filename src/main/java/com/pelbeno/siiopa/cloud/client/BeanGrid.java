/*
 * Wraps a Vaadin grid around a bean container of the class that subclasses name. The constructor
 * builds the container, clears the columns it generated, and installs a style generator that reads
 * the set of right-aligned properties filled by addColumn. Amount columns get a display-only
 * converter, and setItems replaces the rows wholesale.
 */
package com.pelbeno.siiopa.cloud.client;

import com.floreantpos.util.NumberUtil;
import com.vaadin.data.util.BeanItemContainer;
import com.vaadin.data.util.converter.Converter;
import com.vaadin.ui.Grid;

import java.util.Collection;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/** A grid of the beans of getReferenceClass(), showing only the columns added, in that order. */
public abstract class BeanGrid<T> extends Grid {

	public enum DATA_ALIGN {
		LEFT_ALIGN, RIGHT_ALIGN
	}

	public static final String RIGHT_ALIGN_STYLE = "right-align";
	private final BeanItemContainer<T> container;
	private final Set<Object> rightAlignedColumns = new HashSet<>();

	@SuppressWarnings("unchecked")
	public BeanGrid() {
		// Called from the constructor, before subclass fields are set, so getReferenceClass must
		// not depend on them.
		container = new BeanItemContainer<>(getReferenceClass());
		setContainerDataSource(container);
		removeAllColumns();
		setWidth("100%");
		setSelectionMode(SelectionMode.NONE);
		// Runs for every cell at render time, so columns added later are aligned too; other cells
		// get no style.
		setCellStyleGenerator(cell -> rightAlignedColumns.contains(cell.getPropertyId()) ? RIGHT_ALIGN_STYLE : null);
	}

	public abstract Class getReferenceClass();

	public abstract boolean hidePagination();

	public Column addColumn(String caption, String propertyId, Class<?> type) {
		return addColumn(propertyId).setHeaderCaption(caption);
	}

	/** An amount column shows its values as NumberUtil.formatAmount does. */
	public Column addColumn(String caption, String propertyId, Class<?> type, DATA_ALIGN align, boolean amount) {
		Column column = addColumn(caption, propertyId, type);
		if (align == DATA_ALIGN.RIGHT_ALIGN) {
			rightAlignedColumns.add(propertyId);
		}
		if (amount) {
			// The converter reports the bean property's own type so that the grid accepts it for
			// that column.
			Class<Object> modelType = (Class<Object>) container.getType(propertyId);
			column.setConverter(new Converter<String, Object>() {

				@Override
				public Object convertToModel(String value, Class<? extends Object> targetType, Locale locale) {
					throw new UnsupportedOperationException("amounts are shown only");
				}

				@Override
				public String convertToPresentation(Object value, Class<? extends String> targetType, Locale locale) {
					// Values must be numbers; 1000 shows as "1,000.00", as the tests expect.
					return value == null ? "" : NumberUtil.formatAmount(((Number) value).doubleValue());
				}

				@Override
				public Class<Object> getModelType() {
					return modelType;
				}

				@Override
				public Class<String> getPresentationType() {
					return String.class;
				}
			});
		}
		return column;
	}

	public void setItems(Collection<T> items) {
		// Old rows are dropped first, so a null list leaves the grid empty.
		container.removeAllItems();
		if (items != null) {
			container.addAll(items);
		}
	}

	public void removeAll() {
		container.removeAllItems();
	}

	public void setUseNormalFont(boolean useNormalFont) {
		setStyleName("normal-font", useNormalFont);
	}
}
