/*
 * Holds two pop-up date fields and tells one listener whenever either changes. Readers call
 * getFromDate and getToDate for a day-aligned range, or the WithoutFormat getters for the raw
 * values. validateDate checks the range against the limits set in the constructor and throws
 * PosException with the message to show.
 */
package com.pelbeno.siiopa.cloud.client.crud.view;

import com.floreantpos.POSConstants;
import com.floreantpos.PosException;
import com.pelbeno.siiopa.cloud.client.CustomLayoutComponent;
import com.vaadin.event.ShortcutListener;
import com.vaadin.shared.ui.datefield.Resolution;
import com.vaadin.ui.DateField;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.PopupDateField;

import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.time.DateUtils;

/**
 * The from and to dates of a report; both start at today. Unless the time is kept, the range runs
 * from the start of the from day to the end of the to day. An empty field leaves that end open.
 */
public class DateSelectionView extends HorizontalLayout {

	public interface DateChangeListener {

		void updateData();
	}

	private final DateField fromDate = new PopupDateField("From");
	private final DateField toDate = new PopupDateField("To");
	private final int dateRangeMonth;
	private final int dateRangeDays;
	private final boolean isAllowFutureDate;
	private final boolean keepTime;
	private DateChangeListener dateChangeListener;

	public DateSelectionView() {
		this(0, 0, true, false);
	}

	public DateSelectionView(int dateRangeMonth, boolean isAllowFutureDate) {
		this(dateRangeMonth, 0, isAllowFutureDate, false);
	}

	public DateSelectionView(int dateRangeMonth, int dateRangeDays, boolean isAllowFutureDate) {
		this(dateRangeMonth, dateRangeDays, isAllowFutureDate, false);
	}

	/**
	 * The range may span at most dateRangeMonth months plus dateRangeDays days (no limit when both
	 * are 0); keepTime chooses times to the minute.
	 */
	public DateSelectionView(int dateRangeMonth, int dateRangeDays, boolean isAllowFutureDate, boolean keepTime) {
		this.dateRangeMonth = dateRangeMonth;
		this.dateRangeDays = dateRangeDays;
		this.isAllowFutureDate = isAllowFutureDate;
		this.keepTime = keepTime;
		Date today = new Date();
		// Both fields share the resolution and start value. The change listener is added only
		// after setValue, so the starting value does not trigger updateData.
		for (DateField field : new DateField[] { fromDate, toDate }) {
			field.setResolution(keepTime ? Resolution.MINUTE : Resolution.DAY);
			field.setValue(today);
			field.addValueChangeListener(event -> {
				// The listener may be set after construction, or never.
				if (dateChangeListener != null) {
					dateChangeListener.updateData();
				}
			});
		}
		setSpacing(true);
		addStyleName(CustomLayoutComponent.FILTER_STYLE);
		addComponents(fromDate, toDate);
	}

	public void setDateChangeListener(DateChangeListener dateChangeListener) {
		this.dateChangeListener = dateChangeListener;
	}

	public void addEnterListener(ShortcutListener shortcutListener) {
		// One listener serves both fields, so Enter in either can start a search; isTargetMatch
		// tells the listener whether the event came from one of them.
		fromDate.addShortcutListener(shortcutListener);
		toDate.addShortcutListener(shortcutListener);
	}

	public boolean isTargetMatch(Object target) {
		return target == fromDate || target == toDate;
	}

	public Date getFromDate() {
		Date from = fromDate.getValue();
		// Truncated to midnight, so 14:35 becomes 00:00:00.000 of the same day.
		return from == null || keepTime ? from : DateUtils.truncate(from, Calendar.DATE);
	}

	public Date getToDate() {
		Date to = toDate.getValue();
		return to == null || keepTime ? to : endOfDay(to);
	}

	public Date getFromDateWithoutFormat() {
		return fromDate.getValue();
	}

	public Date getToDateWithoutFormat() {
		return toDate.getValue();
	}

	private static Date endOfDay(Date date) {
		// Midnight of the next day less one millisecond, which is 23:59:59.999 of the given day.
		return DateUtils.addMilliseconds(DateUtils.addDays(DateUtils.truncate(date, Calendar.DATE), 1), -1);
	}

	public void validateDate() {
		Date from = getFromDate();
		Date to = getToDate();
		// The order check comes first. With from set to tomorrow and to set to today, from starts
		// after to ends, so this throws before the future check.
		if (from != null && to != null && from.after(to)) {
			throw new PosException(POSConstants.FROM_DATE_CANNOT_BE_GREATER_THAN_TO_DATE_);
		}
		// Any time today passes; only a later day counts as the future.
		Date endOfToday = endOfDay(new Date());
		if (!isAllowFutureDate && ((from != null && from.after(endOfToday)) || (to != null && to.after(endOfToday)))) {
			throw new PosException("A date cannot be after today");
		}
		// An open end skips this check. Example: from the 10th with 1 month and 5 days makes the
		// 15th of the next month the last day; a to date on that day passes, and a day later
		// throws.
		if ((dateRangeMonth > 0 || dateRangeDays > 0) && from != null && to != null) {
			Date lastDay = DateUtils.addDays(DateUtils.addMonths(DateUtils.truncate(from, Calendar.DATE), dateRangeMonth),
					dateRangeDays);
			if (DateUtils.truncate(to, Calendar.DATE).after(lastDay)) {
				throw new PosException("The date range cannot be longer than " + dateRangeMonth + " months and "
						+ dateRangeDays + " days");
			}
		}
	}

	public void clearDateFields() {
		// Each field change notifies the listener, so clearing can call updateData twice, the last
		// time with both ends open.
		fromDate.setValue(null);
		toDate.setValue(null);
	}

	/** The latest date that the to field accepts. */
	public void toDateRangeEnd(Date date) {
		toDate.setRangeEnd(date);
	}

	/** Report type 0 has no date range: the fields are hidden; any other type shows them. */
	public void doUpdateUi(int reportType) {
		setVisible(reportType != 0);
	}
}
