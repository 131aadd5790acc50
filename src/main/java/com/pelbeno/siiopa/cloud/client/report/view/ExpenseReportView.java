/*
 * Builds a report screen that lists expense balance-update transactions and exports them as a PDF.
 * The rows can be narrowed by outlet, date range, recipient, reason, and store or accounts
 * manager, and the two-argument mode adds project and sub-category filters. Each combo change, the
 * search button and the clear button call updateView, which resets totalAmount and runs doSearch.
 * doSearch loads the rows through BalanceUpdateTransactionDAO and derives the running balance and
 * total, and updateView then fills the grid and the balance footer. The PDF export does not query
 * again: it reuses the last loaded list, totalAmount, and the footer field values and their
 * visibility.
 */
package com.pelbeno.siiopa.cloud.client.report.view;

import com.floreantpos.POSConstants;
import com.floreantpos.PosException;
import com.floreantpos.PosLog;
import com.floreantpos.model.BalanceForwardTransaction;
import com.floreantpos.model.BalanceUpdateTransaction;
import com.floreantpos.model.EndBalanceTransaction;
import com.floreantpos.model.Outlet;
import com.floreantpos.model.PayoutReason;
import com.floreantpos.model.PayoutRecepient;
import com.floreantpos.model.PayoutSubReason;
import com.floreantpos.model.Project;
import com.floreantpos.model.Store;
import com.floreantpos.model.User;
import com.floreantpos.model.UserPermission;
import com.floreantpos.model.base.BaseBalanceUpdateTransaction;
import com.floreantpos.model.dao.BalanceUpdateTransactionDAO;
import com.floreantpos.model.dao.PayoutSubReasonDAO;
import com.floreantpos.model.dao.ProjectDAO;
import com.floreantpos.model.dao.UserDAO;
import com.floreantpos.model.util.DataProvider;
import com.floreantpos.util.NumberUtil;
import com.pelbeno.siiopa.cloud.ConsoleMessages;
import com.pelbeno.siiopa.cloud.client.BeanGrid;
import com.pelbeno.siiopa.cloud.client.CloudNotification;
import com.pelbeno.siiopa.cloud.client.CommonUIUtil;
import com.pelbeno.siiopa.cloud.client.CustomLayoutComponent;
import com.pelbeno.siiopa.cloud.client.OutletCombobox;
import com.pelbeno.siiopa.cloud.client.ReportView;
import com.pelbeno.siiopa.cloud.client.SiiopaCombobox;
import com.pelbeno.siiopa.cloud.client.SiiopaPayoutReasonCombobox;
import com.pelbeno.siiopa.cloud.client.SiiopaRecipientCombobox;
import com.pelbeno.siiopa.cloud.client.SiiopaTextField;
import com.pelbeno.siiopa.cloud.client.curd.grid.ExpenseReportGrid;
import com.pelbeno.siiopa.cloud.client.report.CommonCloudReportService;
import com.vaadin.server.FontAwesome;
import com.vaadin.server.StreamResource;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import net.sf.jasperreports.engine.JasperPrint;

public class ExpenseReportView extends ReportView {

	public static final String VIEW_NAME = "Expense report";
	private OutletCombobox cbOutlet;
	private VerticalLayout gridLayout;
	/**
	 * Rows from the last doSearch; the grid shows them and the PDF export reuses them unchanged.
	 */
	private List<BalanceUpdateTransaction> balanceUpdateTransactions;
	private ExpenseReportGrid grid;
	private SiiopaCombobox cbStoreOrAccountsManager;
	private SiiopaRecipientCombobox cbRecipient;
	private SiiopaPayoutReasonCombobox cbReason;
	private SiiopaCombobox cbProject;
	private SiiopaCombobox cbSubCategory;
	/**
	 * Fixed at construction; it decides which filters appear, the Reason/Category label, the grid
	 * variant and where the accounts-manager list comes from.
	 */
	private boolean isByzlogicsExpense;
	private SiiopaTextField tfBalanceAfterExpense;
	private SiiopaTextField tfCurrentBalance;
	/**
	 * Balance right after the latest loaded transaction by time, or 0.0 when nothing matched; only
	 * a User selection shows it in the footer.
	 */
	private double balanceAfterExpense;
	/**
	 * Grows inside doSearch and must be reset to 0.0 before each search, which updateView does, or
	 * totals would build up across searches.
	 */
	private Double totalAmount = 0.0;
	private HorizontalLayout footerLayout;
	private VerticalLayout formLayout;

	/**
	 * Defaults to the plain expense mode, without the project and sub-category filters.
	 */
	public ExpenseReportView() {
		this(false);
	}

	public ExpenseReportView(boolean isByzlogicsExpense) {
		super(UserPermission.EXPENSE_REPORT);
		this.isByzlogicsExpense = isByzlogicsExpense;
	}

	@Override
	public void initComponents(HorizontalLayout contentLayout) {

		VerticalLayout mainContainer = new VerticalLayout();
		mainContainer.setSpacing(false);
		mainContainer.setMargin(true);
		mainContainer.setSizeFull();
		mainContainer.addStyleName("padding-bottom_5");

		VerticalLayout reportContainer = new VerticalLayout();
		reportContainer.setSpacing(false);
		reportContainer.setMargin(false);
		reportContainer.setSizeFull();

		CssLayout topLayout = new CssLayout();

		// The accounts-manager list depends on the outlet, so it is rebuilt before the new search
		// runs.
		cbOutlet = new OutletCombobox() {
			@Override
			protected void outletSelected() {
				updateAccountManagersCombo();
				updateView();
			}
		};

		cbStoreOrAccountsManager = new SiiopaCombobox();
		// cbOutlet has no value yet at this point, so the list is built from DataProvider's outlet
		// id.
		updateAccountManagersCombo();
		cbStoreOrAccountsManager.setWidth("400px");
		// In the plain mode the first entry is the "Store" string, so the report starts on the
		// store account.
		cbStoreOrAccountsManager.selectFirstComponent();
		cbStoreOrAccountsManager.addValueChangeListener(event -> updateView());

		cbRecipient = new SiiopaRecipientCombobox();
		cbRecipient.addValueChangeListener(event -> updateView());

		cbReason = new SiiopaPayoutReasonCombobox();
		cbReason.addValueChangeListener(event -> updateView());

		cbProject = new SiiopaCombobox();
		// Projects and sub-categories load once, when the view is built, and are not reloaded when
		// the outlet changes.
		cbProject.addItems(ProjectDAO.getInstance().findAll());
		cbProject.setWidth("400px");
		cbProject.addValueChangeListener(event -> updateView());

		cbSubCategory = new SiiopaCombobox();
		cbSubCategory.addItems(PayoutSubReasonDAO.getInstance().findAll());
		cbSubCategory.setWidth("400px");
		cbSubCategory.addValueChangeListener(event -> updateView());

		Button btnSearch = CommonUIUtil.createColorButton("");
		btnSearch.setIcon(FontAwesome.SEARCH);
		btnSearch.addClickListener(event -> updateView());
		Button btnClear = CommonUIUtil.createColorButton(ConsoleMessages.getString("TransactionReportView.4"));
		btnClear.addClickListener(event -> {
			doClear();
			updateView();
		});

		topLayout.addComponent(CustomLayoutComponent.createLayout(ConsoleMessages.getString("OUTLET"), cbOutlet));
		addDateFilters(topLayout);
		// The Project and Sub category filters are only placed on screen in the two-argument mode,
		// though their combos are always created and read by doSearch.
		if (isByzlogicsExpense) {
			topLayout.addComponent(CustomLayoutComponent.createSpacing());
			topLayout.addComponent(CustomLayoutComponent.createLayout("Project", cbProject));
		}
		topLayout.addComponent(CustomLayoutComponent.createSpacing());
		topLayout.addComponent(CustomLayoutComponent.createLayout("Recipient", cbRecipient));
		topLayout.addComponent(CustomLayoutComponent.createSpacing());
		topLayout.addComponent(CustomLayoutComponent.createLayout(isByzlogicsExpense ? "Category" : "Reason", cbReason));
		if (isByzlogicsExpense) {
			topLayout.addComponent(CustomLayoutComponent.createSpacing());
			topLayout.addComponent(CustomLayoutComponent.createLayout("Sub category", cbSubCategory));
		}
		topLayout.addComponent(CustomLayoutComponent.createSpacing());
		topLayout.addComponent(CustomLayoutComponent.createLayout("Accounts manager", cbStoreOrAccountsManager));
		topLayout.addComponent(CustomLayoutComponent.createSpacing());
		topLayout.addComponent(CustomLayoutComponent.createButtonLayout(btnSearch, btnClear));

		// Disabled, display-only fields; updateFooter fills them and their parent rows' visibility
		// decides what the PDF includes.
		tfBalanceAfterExpense = new SiiopaTextField();
		tfBalanceAfterExpense.setWidth("180px");
		tfBalanceAfterExpense.setFieldRightAligment();
		tfBalanceAfterExpense.setEnabled(false);
		tfBalanceAfterExpense.addStyleName("remove-opacity");
		tfBalanceAfterExpense.addStyleName("bold-style");

		tfCurrentBalance = new SiiopaTextField();
		tfCurrentBalance.setWidth("180px");
		tfCurrentBalance.setFieldRightAligment();
		tfCurrentBalance.setEnabled(false);
		tfCurrentBalance.addStyleName("remove-opacity");
		tfCurrentBalance.addStyleName("bold-style");

		formLayout = new VerticalLayout();
		formLayout.addStyleName("bold");

		Label lblBalanceAfterExpense = new Label("Balance after expense:");
		lblBalanceAfterExpense.addStyleName("bold");
		HorizontalLayout row1 = new HorizontalLayout();
		row1.setSpacing(true);
		row1.setDefaultComponentAlignment(Alignment.MIDDLE_RIGHT);
		row1.addComponents(lblBalanceAfterExpense, tfBalanceAfterExpense);

		Label lblCurrentBalance = new Label("Current balance:");
		lblCurrentBalance.addStyleName("bold");
		HorizontalLayout row2 = new HorizontalLayout();
		row2.addStyleName("margin-top-five");
		row2.setSpacing(true);
		row2.setDefaultComponentAlignment(Alignment.MIDDLE_RIGHT);
		row2.addComponents(lblCurrentBalance, tfCurrentBalance);

		formLayout.addComponents(row1, row2);
		formLayout.setComponentAlignment(row1, Alignment.MIDDLE_RIGHT);
		formLayout.setComponentAlignment(row2, Alignment.MIDDLE_RIGHT);

		// grid must already hold the instance from createItemGrid when this runs, since it is
		// added and given an expand ratio here.
		gridLayout = new VerticalLayout();
		gridLayout.addComponent(grid);
		gridLayout.setMargin(false);
		gridLayout.setSpacing(false);
		gridLayout.setSizeFull();
		gridLayout.setExpandRatio(grid, 3f);

		footerLayout = new HorizontalLayout();

		footerLayout.setWidth("100%");

		// The full-width empty label pushes the balance form to the right edge, leaving the export
		// button on the left.
		Label space = new Label();

		btnExportPdf.setWidthUndefined();
		space.setWidth("100%");
		formLayout.setWidthUndefined();

		footerLayout.addComponents(btnExportPdf, space, formLayout);
		footerLayout.setComponentAlignment(formLayout, Alignment.MIDDLE_RIGHT);
		gridLayout.addComponent(footerLayout);
		reportContainer.addComponents(gridLayout);
		reportContainer.setExpandRatio(gridLayout, 1f);
		// Hidden until a search succeeds; updateView shows it again and hides it on any error.
		gridLayout.setVisible(false);

		VerticalLayout mainTopLayout = new VerticalLayout();
		mainTopLayout.setWidth("100%");
		mainTopLayout.addStyleName("margin-bottom-5px");

		mainTopLayout.addComponents(CommonUIUtil.createViewNameSection(VIEW_NAME),
		        CommonUIUtil.getSearchContainer(topLayout));

		mainContainer.addComponents(mainTopLayout, reportContainer);
		mainContainer.setExpandRatio(reportContainer, 1f);

		contentLayout.addComponent(mainContainer);

		cbOutlet.setValue(DataProvider.get().getOutlet());
		// The refill above dropped the first entry selected at the top.
		cbStoreOrAccountsManager.selectFirstComponent();
	}

	/**
	 * Rebuilds the store/accounts-manager choices. In the plain mode the list is the "Store" entry
	 * followed by the accounts managers of the selected outlet. In the other mode it holds the
	 * expense users for the current user and does not use the outlet.
	 */
	public void updateAccountManagersCombo() {

		cbStoreOrAccountsManager.removeAllItems();

		ArrayList<Object> filterList = new ArrayList<Object>();

		String outletId = null;

		Object value = cbOutlet.getValue();

		// A null value or the ALL entry is not an Outlet, so the list falls back to the platform's
		// current outlet id.
		if (value instanceof Outlet) {
			outletId = ((Outlet) value).getId();
		}
		else {
			outletId = DataProvider.get().getOutletId();
		}

		if (!isByzlogicsExpense) {
			// A sentinel: doSearch and updateFooter treat any String selection as the store
			// account instead of a user.
			filterList.add("Store");
			filterList.addAll(UserDAO.getInstance().findAccountsManager(outletId));
		}
		else {
			filterList.addAll(UserDAO.getInstance().getExpenseUsers(DataProvider.get().getCurrentUser(), true));
		}

		cbStoreOrAccountsManager.addItems(filterList);

	}

	protected void doClear() {
		// The dates go first: each change below searches, and a wrong range would fail every one.
		clearDateFields();
		cbOutlet.setValue(POSConstants.ALL);
		cbStoreOrAccountsManager.clear();
		cbRecipient.clear();
		cbReason.clear();
		cbSubCategory.clear();
		cbProject.clear();
	}

	/**
	 * Turns the combo selections into ids for one DAO query, then derives balanceAfterExpense and
	 * adds to totalAmount. validateDate runs first, so a bad range throws before any query, and
	 * updateView reports it.
	 */
	protected void doSearch() throws Exception {

		validateDate();

		Date startTime = getFromDate();
		Date endTime = getToDate();
		// Stays empty when no store or manager is selected; the String sentinel maps to the store
		// account number and a User maps to its id.
		String accountNo = "";
		Object storeOrAMValue = cbStoreOrAccountsManager.getValue();

		if (storeOrAMValue != null) {

			if (storeOrAMValue instanceof String) {
				accountNo = BalanceUpdateTransaction.STORE_ACCOUNT_NO;
			}
			else if (storeOrAMValue instanceof User) {
				User user = (User) storeOrAMValue;
				accountNo = user.getId();
			}
		}

		// For this and the three filters below, null means that filter is left unset in the query.
		String recipientId = null;
		Object selectedRecipient = cbRecipient.getValue();
		if (selectedRecipient != null && selectedRecipient instanceof PayoutRecepient) {
			PayoutRecepient payoutRecepient = (PayoutRecepient) selectedRecipient;
			recipientId = payoutRecepient.getId();
		}

		String categoryId = null;
		Object selectedReason = cbReason.getValue();
		if (selectedReason != null && selectedReason instanceof PayoutReason) {
			PayoutReason payoutReason = (PayoutReason) selectedReason;
			categoryId = payoutReason.getId();
		}

		String projectId = null;
		Object selectedProject = cbProject.getValue();
		if (selectedProject != null && selectedProject instanceof Project) {
			Project project = (Project) selectedProject;
			projectId = project.getId();
		}

		String subCategoryId = null;
		Object selectedSubCategory = cbSubCategory.getValue();
		if (selectedSubCategory != null && selectedSubCategory instanceof PayoutSubReason) {
			PayoutSubReason subPayoutReason = (PayoutSubReason) selectedSubCategory;
			subCategoryId = subPayoutReason.getId();
		}
		balanceUpdateTransactions = BalanceUpdateTransactionDAO.getInstance().loadAccountsManagerPayment(startTime,
		        endTime, accountNo, recipientId, categoryId, projectId, subCategoryId);

		if (balanceUpdateTransactions != null && balanceUpdateTransactions.size() > 0) {
			// Passes a copy because the helper sorts it; that keeps the DAO's order for the grid.
			balanceAfterExpense = getBalanceAfterExpense(new ArrayList<>(balanceUpdateTransactions));

			// Balance-forward and end-balance rows are excluded from the total. For example, a
			// forward row, expenses of 20 and 30, and an end row give a total of 50.
			for (BalanceUpdateTransaction transaction : balanceUpdateTransactions) {
				if (!(transaction instanceof BalanceForwardTransaction)
				        && !(transaction instanceof EndBalanceTransaction)) {
					totalAmount += transaction.getExpenseAmountDisplay();
				}
			}
		}
		else {
			// totalAmount stays at the 0.0 that updateView set before the search.
			balanceAfterExpense = 0.0;
		}
	}

	/**
	 * Sorts by transaction time, oldest first, and returns the last transaction's balanceBefore
	 * plus its amount. For example, balanceBefore 500 and amount -120 give 380. The sort is
	 * stable, so among rows with equal times the one loaded last is used.
	 */
	private double getBalanceAfterExpense(List<BalanceUpdateTransaction> transactions) {

		if (transactions == null || transactions.isEmpty()) {
			return 0.0;
		}

		transactions.sort(Comparator.comparing(BaseBalanceUpdateTransaction::getTransactionTime));

		BalanceUpdateTransaction lastTransaction = transactions.get(transactions.size() - 1);

		return lastTransaction.getBalanceBefore() + lastTransaction.getAmount();
	}

	@Override
	protected StreamResource executeExportButtonAction() {
		return getStreamResource();
	}

	/**
	 * Checks the date order again here because export can run without a search. An ALL outlet is
	 * passed as null. Report failures are logged, and the method then returns null instead of
	 * throwing.
	 */
	private StreamResource getStreamResource() {
		Date startTime = getFromDate();
		Date endTime = getToDate();

		if (startTime != null && endTime != null && startTime.after(endTime)) {
			throw new PosException(POSConstants.FROM_DATE_CANNOT_BE_GREATER_THAN_TO_DATE_);
		}
		Outlet outlet = null;
		if (cbOutlet.getValue() instanceof Outlet) {
			outlet = (Outlet) cbOutlet.getValue();
		}
		StreamResource streamResource = null;
		try {
			// Whether each footer row's parent is visible tells the report which balance lines to
			// print, so the PDF matches what the footer showed.
			JasperPrint jasperPrint = CommonCloudReportService.getExpenseReportReportPrint(startTime, endTime,
			        outlet, balanceUpdateTransactions, isByzlogicsExpense, tfBalanceAfterExpense.getParent().isVisible(),
			        tfBalanceAfterExpense.getValue(), tfCurrentBalance.getParent().isVisible(), tfCurrentBalance.getValue(),
			        totalAmount);
			streamResource = CommonCloudReportService.getReportStream("expense-report", jasperPrint);
			streamResource.setMIMEType("application/pdf");
		} catch (Exception e) {
			PosLog.error(this.getClass(), e);
		}

		return streamResource;
	}

	@Override
	protected BeanGrid createItemGrid() {
		// Kept in a field so updateView and initComponents can reach the same grid instance.
		grid = new ExpenseReportGrid(isByzlogicsExpense);
		return grid;
	}

	@Override
	public void updateView() {
		try {
			// Empties the grid and resets the total before searching; if doSearch throws, the grid
			// stays empty and is hidden.
			grid.removeAll();
			totalAmount = 0.0;
			doSearch();

			// The old footer cell is cleared before setItems writes the new total.
			grid.clearFooterCell();
			grid.setItems(balanceUpdateTransactions, totalAmount);
			gridLayout.setVisible(true);
			updateFooter();
		} catch (Exception e) {
			CloudNotification.showErrorMessageDialog(e.getMessage(), e);
			gridLayout.setVisible(false);
		}

	}

	/**
	 * Sets the balance footer from the store/manager selection. With no selection both rows are
	 * hidden, at a 40px height. The store shows only its current cash balance at 40px. A user
	 * shows the current balance and the balance after expense at 80px.
	 */
	private void updateFooter() {
		Object storeOrAMValue = cbStoreOrAccountsManager.getValue();

		if (storeOrAMValue == null) {
			formLayout.setVisible(false);
			tfBalanceAfterExpense.getParent().setVisible(false);
			tfCurrentBalance.getParent().setVisible(false);
			footerLayout.setHeight("40px");
			return;
		}

		formLayout.setVisible(true);

		if (storeOrAMValue instanceof String) {
			Store store = DataProvider.get().getStore();

			// The zero test turns a negative zero into 0, so it never shows as -0.
			Double cashBalance = store.getCashBalance() == 0 ? 0 : store.getCashBalance();

			tfCurrentBalance.setValue(NumberUtil.formatAmount(cashBalance));
			tfCurrentBalance.getParent().setVisible(true);
			tfBalanceAfterExpense.getParent().setVisible(false);
			footerLayout.setHeight("40px");

			return;

		}
		else if (storeOrAMValue instanceof User) {
			User user = (User) storeOrAMValue;

			// Reloads the user by id and outlet, so the balance shown is current rather than the
			// one held by the combo item.
			user = DataProvider.get().getUserById(user.getId(), user.getOutletId());

			double accountsManagerAmount = user.getAccountsManagerAmount() == 0 ? 0
			        : user.getAccountsManagerAmount();

			tfCurrentBalance.setValue(NumberUtil.formatAmount(accountsManagerAmount));
			tfBalanceAfterExpense.getParent().setVisible(true);

			tfCurrentBalance.getParent().setVisible(true);
		}

		// Reached for a User selection, and for any selected value that is neither a String nor a
		// User.
		tfBalanceAfterExpense.setValue(NumberUtil.formatAmount(balanceAfterExpense));

		footerLayout.setHeight("80px");
	}

}
