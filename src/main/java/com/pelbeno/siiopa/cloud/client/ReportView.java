/*
 * Base class for report screens that checks a permission on entry and offers an export button
 * whose file is built only when a download is requested. When the check passes, enter creates the
 * button and then hands off to the parent view. Subclasses supply the file through
 * executeExportButtonAction and call one of the add...Filters methods to place a
 * DateSelectionView. The date getters, validation and clearing methods all delegate to that view.
 * Date changes and the Enter key both lead to updateView.
 */
package com.pelbeno.siiopa.cloud.client;

import com.floreantpos.PosLog;
import com.floreantpos.model.UserPermission;
import com.floreantpos.model.dao.StoreDAO;
import com.floreantpos.model.util.DateUtil;
import com.pelbeno.siiopa.cloud.ConsoleMessages;
import com.pelbeno.siiopa.cloud.client.crud.view.DateSelectionView;
import com.pelbeno.siiopa.cloud.server.security.CurrentSession;
import com.vaadin.event.ShortcutAction;
import com.vaadin.event.ShortcutListener;
import com.vaadin.navigator.ViewChangeListener;
import com.vaadin.server.FileDownloader;
import com.vaadin.server.StreamResource;
import com.vaadin.server.VaadinRequest;
import com.vaadin.server.VaadinResponse;
import com.vaadin.ui.Button;
import com.vaadin.ui.CssLayout;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

public abstract class ReportView extends SimpleView implements DateSelectionView.DateChangeListener {

	protected Button btnExportPdf;
	/**
	 * Stays null until enter passes the permission check. Each call to createExportPdfButton
	 * builds a new FileDownloader.
	 */
	protected FileDownloader downloader = null;
	/**
	 * When null, enter skips the permission check.
	 */
	protected UserPermission requiredPermission;
	/**
	 * Only the add...Filters methods set this field, and each call replaces the previous view.
	 * Until one of them runs, every delegating method here throws NullPointerException.
	 */
	private DateSelectionView dateSelectionView;

	public ReportView() {
		// Passes null, so any user may open the view.
		this(null);
	}

	public ReportView(UserPermission userPermission) {
		this.requiredPermission = userPermission;
	}

	@Override
	public void enter(ViewChangeListener.ViewChangeEvent event) {
		// On a denied permission the method returns before createExportPdfButton and super.enter,
		// so btnExportPdf and downloader stay null.
		if (requiredPermission != null && !CurrentSession.getUser().hasPermission(requiredPermission)) {
			setWidth("100%");
			addComponent(new ExceptionView());
			return;
		}
		// Runs before super.enter, so btnExportPdf already exists when the parent's enter code
		// runs.
		createExportPdfButton();
		super.enter(event);
	}

	private void createExportPdfButton() {
		btnExportPdf = CommonUIUtil.createColorButton(ConsoleMessages.getString("ReportView.0"));
		btnExportPdf.addStyleName("margin-top-five"); //$NON-NLS-1$

		// Starts as an empty stream. The FileDownloader below replaces the resource on every
		// request, so this stream is never what the user receives.
		StreamResource.StreamSource source = new StreamResource.StreamSource() {

			@Override
			public InputStream getStream() {
				return new ByteArrayInputStream(new byte[0]);
			}

		};
		StreamResource resource = new StreamResource(source, "");
		downloader = new FileDownloader(resource) {

			@Override
			public boolean handleConnectorRequest(VaadinRequest request, VaadinResponse response,
					String path) throws IOException {
				// the real export resource is built only when the download is requested
				downloader.setFileDownloadResource(executeExportButtonAction());
				// The parent handler serves the resource that was just set, so each click produces
				// a fresh export.
				return super.handleConnectorRequest(request, response, path);
			}
		};
		// Attaches the downloader so that a click on the button sends the download request.
		downloader.extend(btnExportPdf);
	}

	/**
	 * Called once per download request from inside handleConnectorRequest. The returned resource
	 * is what gets served.
	 */
	protected abstract StreamResource executeExportButtonAction();

	public void addDateFilters(CssLayout topLayout) {
		this.dateSelectionView = new DateSelectionView();
		this.dateSelectionView.setDateChangeListener(this);
		ShortcutListener enterKeyListener = createKeyPressListener();
		dateSelectionView.addEnterListener(enterKeyListener);
		topLayout.addComponent(dateSelectionView);
	}

	/**
	 * The three arguments go straight to the DateSelectionView constructor, and the rest of the
	 * wiring matches the no-argument variant.
	 */
	public void addDateFilters(CssLayout topLayout, int dateRangeMonth, int dateRangeDays,
			boolean isAllowFutureDate) {
		this.dateSelectionView = new DateSelectionView(dateRangeMonth, dateRangeDays, isAllowFutureDate);
		this.dateSelectionView.setDateChangeListener(this);
		ShortcutListener enterKeyListener = createKeyPressListener();
		dateSelectionView.addEnterListener(enterKeyListener);
		topLayout.addComponent(dateSelectionView);
	}

	public void addUserWiseSalesReportDateFilter(CssLayout topLayout) {
		// Uses the fixed constructor arguments 0, 1, false, true.
		this.dateSelectionView = new DateSelectionView(0, 1, false, true);
		this.dateSelectionView.setDateChangeListener(this);
		ShortcutListener enterKeyListener = createKeyPressListener();
		dateSelectionView.addEnterListener(enterKeyListener);
		topLayout.addComponent(dateSelectionView);
	}

	public void addAccountingDateFilters(CssLayout topLayout) {
		// Uses the fixed constructor arguments 6 and true.
		this.dateSelectionView = new DateSelectionView(6, true);
		this.dateSelectionView.setDateChangeListener(this);
		ShortcutListener enterKeyListener = createKeyPressListener();
		dateSelectionView.addEnterListener(enterKeyListener);
		topLayout.addComponent(dateSelectionView);
	}

	private ShortcutListener createKeyPressListener() {
		// Passing null modifiers means a plain Enter press with no modifier keys.
		return new ShortcutListener("Enter key pressed", ShortcutAction.KeyCode.ENTER, null) {
			@Override
			public void handleAction(Object sender, Object target) {
				PosLog.debug(ReportView.class, "date field shortcut listener fired");
				// The shortcut can fire from other components in scope. Only targets inside the
				// date view trigger a refresh.
				if(dateSelectionView.isTargetMatch(target)) {
					updateView();
				}
			}
		};
	}

	public Date getFromDate() {
		return dateSelectionView.getFromDate();
	}

	public Date getToDate() {
		return dateSelectionView.getToDate();
	}

	public Date getFromDateWithoutFormat() {
		return dateSelectionView.getFromDateWithoutFormat();
	}

	public Date getToDateWithoutFormat() {
		return dateSelectionView.getToDateWithoutFormat();
	}

	public void doUpdateUi(int reportType) {
		dateSelectionView.doUpdateUi(reportType);
	}

	public void validateDate() throws Exception {
		dateSelectionView.validateDate();
	}

	public void clearDateFields() {
		dateSelectionView.clearDateFields();
	}

	public void clearAccountDateFields(){
		dateSelectionView.clearDateFields();
		// The range end comes from server time, not the client clock.
		Date serverTimestamp = StoreDAO.getServerTimestamp();
		Calendar c = Calendar.getInstance();
		c.setTime(serverTimestamp);
		// Calendar.add clamps the day to fit the month. For example, 31 August plus 6 months
		// becomes the end of February, and that date is then passed to DateUtil.endOfMonth.
		c.add(Calendar.MONTH, 6);
		dateSelectionView.toDateRangeEnd(DateUtil.endOfMonth(c.getTime()));
	}

	@Override
	public void updateData() {
		updateView();
	}

}
