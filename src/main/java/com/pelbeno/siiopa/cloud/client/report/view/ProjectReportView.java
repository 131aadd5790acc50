/*
 * Builds a project profit report. For the chosen outlet, project and date range it loads tickets,
 * purchase orders and project transactions. It turns them into grid rows and per-payment-type
 * totals, and fills seven read-only summary fields. updateView drives each refresh: it clears the
 * grid, calls doSearch, then shows the rows or hides the grid when there are none. doSearch resets
 * and refills shared fields (maps, row lists, grand totals, totalPaidAmount), and the PDF export
 * reads those fields back, merges them into a Velocity template and converts the HTML to PDF when
 * the stream is read.
 */
package com.pelbeno.siiopa.cloud.client.report.view;

import com.floreantpos.POSConstants;
import com.floreantpos.PosException;
import com.floreantpos.PosLog;
import com.floreantpos.model.CashTransaction;
import com.floreantpos.model.Challan;
import com.floreantpos.model.ChallanItemDto;
import com.floreantpos.model.CreditCardTransaction;
import com.floreantpos.model.CustomPaymentTransaction;
import com.floreantpos.model.DebitCardTransaction;
import com.floreantpos.model.ExpenseTransaction;
import com.floreantpos.model.Outlet;
import com.floreantpos.model.PosTransaction;
import com.floreantpos.model.Project;
import com.floreantpos.model.PurchaseOrder;
import com.floreantpos.model.PurchaseOrderItem;
import com.floreantpos.model.PurchaseTransaction;
import com.floreantpos.model.RefundTransaction;
import com.floreantpos.model.ShipmentStatus;
import com.floreantpos.model.Store;
import com.floreantpos.model.Ticket;
import com.floreantpos.model.TicketItem;
import com.floreantpos.model.User;
import com.floreantpos.model.UserPermission;
import com.floreantpos.model.dao.ChallanDAO;
import com.floreantpos.model.dao.GenericDAO;
import com.floreantpos.model.dao.PosTransactionDAO;
import com.floreantpos.model.dao.ProjectDAO;
import com.floreantpos.model.dao.PurchaseOrderDAO;
import com.floreantpos.model.dao.TicketDAO;
import com.floreantpos.model.util.DataProvider;
import com.floreantpos.model.util.DateUtil;
import com.floreantpos.report.ReceiptPrintService;
import com.floreantpos.report.SalesReportUtil;
import com.floreantpos.report.model.ByzlogicsProjectReportData;
import com.floreantpos.util.NumberUtil;
import com.itextpdf.html2pdf.HtmlConverter;
import com.pelbeno.siiopa.cloud.ConsoleMessages;
import com.pelbeno.siiopa.cloud.client.BeanGrid;
import com.pelbeno.siiopa.cloud.client.CloudNotification;
import com.pelbeno.siiopa.cloud.client.CommonUIUtil;
import com.pelbeno.siiopa.cloud.client.CustomLayoutComponent;
import com.pelbeno.siiopa.cloud.client.OutletCombobox;
import com.pelbeno.siiopa.cloud.client.ReportView;
import com.pelbeno.siiopa.cloud.client.SiiopaCombobox;
import com.pelbeno.siiopa.cloud.client.SiiopaTextField;
import com.pelbeno.siiopa.cloud.client.curd.grid.ProjectReportGrid;
import com.pelbeno.siiopa.cloud.client.report.CommonCloudReportService;
import com.pelbeno.siiopa.cloud.util.VelocityUtil;
import com.vaadin.server.FontAwesome;
import com.vaadin.server.StreamResource;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.hibernate.Session;

/**
 * The fields below hold the result of the latest search, so the export can reuse it without
 * querying again.
 */
public class ProjectReportView extends ReportView {
	public static final String VIEW_NAME = "Project report";
	private OutletCombobox cbOutlet;
	private VerticalLayout gridLayout;
	/**
	 * Project transactions from the latest search. doSearch walks them for paid totals and
	 * per-payment-type maps, and getExpenseDataList reads the expense ones.
	 */
	private List<PosTransaction> projectTransactions;
	/**
	 * Rows shown in the grid and sent to the template as projectData: sales rows, then purchase
	 * rows, then expense rows, in the order doSearch adds them.
	 */
	private List<ByzlogicsProjectReportData> reportGridDataList = new ArrayList<>();
	private ProjectReportGrid grid;
	private SiiopaCombobox cbProject;
	private SiiopaTextField tfTotalItemSales;
	private SiiopaTextField tfTotalItemSalesPaid;
	private SiiopaTextField tfTotalItemSalesDue;
	private SiiopaTextField tfTotalPurchaseSales;
	private SiiopaTextField tfTotalPurchasePaid;
	private SiiopaTextField tfTotalPurchaseDue;
	private SiiopaTextField tfTotalExpense;
	/**
	 * Sales payments summed per payment type display string. Refunds go under the same key plus "
	 * refund" with a negative total, and the export uses that sign to split them into a separate,
	 * later block.
	 */
	private Map<String, Double> salesMap = new HashMap<String, Double>();
	/**
	 * Purchase payments summed per payment type display string.
	 */
	private Map<String, Double> purchaseMap = new HashMap<String, Double>();
	/**
	 * Expense payments summed per payment type display string.
	 */
	private Map<String, Double> expenseMap = new HashMap<String, Double>();
	/**
	 * Per-kind rows. The export sorts the sales and purchase lists in place by ticket id, then
	 * item name.
	 */
	private List<ByzlogicsProjectReportData> salesDataList = new ArrayList<>();
	private List<ByzlogicsProjectReportData> purchaseDataList = new ArrayList<>();
	private List<ByzlogicsProjectReportData> expenseDataList = new ArrayList<>();
	/**
	 * Running totals filled as side effects of the row builders, not of the transaction loop. The
	 * export derives the project amount from them as sales minus purchases minus expenses.
	 */
	private double grandTotalSales;
	private double grandTotalPurchaseSales;
	private double grandTotalExpense;
	/**
	 * Net paid amount: ticket paid amounts are added, and purchase order paid amounts and expense
	 * amounts are subtracted. Example: tickets paid 800, purchases paid 500 and expenses 100 give
	 * 200.
	 */
	private double totalPaidAmount;
	/**
	 * Tickets of the latest search. getChallanDataList reads this field rather than querying
	 * again, so challans follow the last search.
	 */
	private List<Ticket> ticketList;

	/**
	 * Passes the project report permission to the base view.
	 */
	public ProjectReportView() {
		super(UserPermission.PROJECT_REPORT);
	}

	/**
	 * Builds the filter bar, the summary fields and the grid area. The grid added here is the
	 * field assigned in createItemGrid, so that method must run first. btnExportPdf comes from the
	 * base view.
	 */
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

		// Picking an outlet re-runs the report through outletSelected.
		cbOutlet = new OutletCombobox() {
			@Override
			protected void outletSelected() {
				ProjectReportView.this.updateView();
			}
		};

		cbProject = new SiiopaCombobox();
		// Projects are loaded once here, so the list is fixed for the life of this view.
		cbProject.addItems(ProjectDAO.getInstance().findAll());
		cbProject.setWidth("400px");
		cbProject.setNullSelectionAllowed(false);
		// The first project is picked before the listener is added, so this choice does not start
		// a search.
		cbProject.selectFirstComponent();
		cbProject.addValueChangeListener(event -> {
			updateView();
		});

		// The search button has only the icon, no caption.
		Button btnSearch = CommonUIUtil.createColorButton("");
		btnSearch.setIcon(FontAwesome.SEARCH);
		btnSearch.addClickListener(event -> {
			updateView();
		});

		Button btnClear = CommonUIUtil.createColorButton(ConsoleMessages.getString("TransactionReportView.4"));
		// The changes doClear makes can already search through the listeners. A value change
		// listener fires only when a value really changes, so the explicit updateView makes sure a
		// search still runs when the filters were already at their cleared values.
		btnClear.addClickListener(event -> {
			doClear();
			updateView();
		});

		topLayout.addComponent(CustomLayoutComponent.createLayout(ConsoleMessages.getString("OUTLET"), cbOutlet));
		topLayout.addComponent(CustomLayoutComponent.createSpacing());
		topLayout.addComponent(CustomLayoutComponent.createLayout("Project", cbProject));
		topLayout.addComponent(CustomLayoutComponent.createSpacing());
		addDateFilters(topLayout);
		topLayout.addComponent(CustomLayoutComponent.createSpacing());
		topLayout.addComponent(CustomLayoutComponent.createButtonLayout(btnSearch, btnClear));

		gridLayout = new VerticalLayout();
		gridLayout.addComponent(grid);
		gridLayout.setMargin(false);
		gridLayout.setSpacing(false);
		gridLayout.setSizeFull();
		// The grid takes the spare height, and the export button keeps its natural size.
		gridLayout.setExpandRatio(grid, 2);
		gridLayout.addComponent(btnExportPdf);
		gridLayout.setExpandRatio(btnExportPdf, 0);

		reportContainer.addComponents(gridLayout);
		reportContainer.setExpandRatio(gridLayout, 1);
		// Hidden until a search finds rows; updateView toggles it.
		gridLayout.setVisible(false);

		VerticalLayout mainTopLayout = new VerticalLayout();
		mainTopLayout.setWidth("100%");
		mainTopLayout.addStyleName("margin-bottom-5px");
		mainTopLayout.addComponents(CommonUIUtil.createViewNameSection(VIEW_NAME),
				CommonUIUtil.getSearchContainer(topLayout));

		mainContainer.addComponents(mainTopLayout, addProjectSummaryLayout(), reportContainer);
		mainContainer.setExpandRatio(reportContainer, 1);
		contentLayout.addComponent(mainContainer);

		// The outlet is set last, so any search it triggers through outletSelected finds every
		// component built, including the summary fields that doSearch writes.
		cbOutlet.setValue(DataProvider.get().getOutlet());
	}

	/**
	 * Seven display-only fields that doSearch fills with formatted amounts. The export reads their
	 * text back as template values, so what it gets is the formatted string, not a number.
	 */
	private Component addProjectSummaryLayout() {
		CssLayout summaryLayout = new CssLayout();
		summaryLayout.addStyleName("margin-bottom-5px");

		tfTotalItemSales = createTextField();
		tfTotalItemSalesPaid = createTextField();
		tfTotalItemSalesDue = createTextField();
		tfTotalPurchaseSales = createTextField();
		tfTotalPurchasePaid = createTextField();
		tfTotalPurchaseDue = createTextField();
		tfTotalExpense = createTextField();

		summaryLayout.addComponent(CustomLayoutComponent.createLayout("Sales: ", tfTotalItemSales));
		summaryLayout.addComponent(CustomLayoutComponent.createSpacing());
		summaryLayout.addComponent(CustomLayoutComponent.createLayout("Sales Paid: ", tfTotalItemSalesPaid));
		summaryLayout.addComponent(CustomLayoutComponent.createSpacing());
		summaryLayout.addComponent(CustomLayoutComponent.createLayout("Sales Due: ", tfTotalItemSalesDue));
		summaryLayout.addComponent(CustomLayoutComponent.createSpacing());
		summaryLayout.addComponent(CustomLayoutComponent.createLayout("Purchase Cost: ", tfTotalPurchaseSales));
		summaryLayout.addComponent(CustomLayoutComponent.createSpacing());
		summaryLayout.addComponent(CustomLayoutComponent.createLayout("Purchase Paid: ", tfTotalPurchasePaid));
		summaryLayout.addComponent(CustomLayoutComponent.createSpacing());
		summaryLayout.addComponent(CustomLayoutComponent.createLayout("Purchase Due: ", tfTotalPurchaseDue));
		summaryLayout.addComponent(CustomLayoutComponent.createSpacing());
		summaryLayout.addComponent(CustomLayoutComponent.createLayout("Expense: ", tfTotalExpense));
		summaryLayout.addComponent(CustomLayoutComponent.createSpacing());

		return summaryLayout;
	}

	private SiiopaTextField createTextField() {
		SiiopaTextField textField = new SiiopaTextField();
		textField.setFieldRightAligment();
		// Disabled so the amounts can only be shown, not typed.
		textField.setEnabled(false);
		textField.addStyleName("remove-opacity");
		textField.addStyleName("quick-menuitem-txtfield-cost");
		return textField;
	}

	protected void doClear() {
		// The dates go first: each change below searches, and a wrong range would fail every one.
		clearDateFields();
		// ALL is not an Outlet, so the next search passes a null outlet to the DAOs and to
		// SalesReportUtil.
		cbOutlet.setValue(POSConstants.ALL);
		cbProject.selectFirstComponent();
	}

	/**
	 * Recomputes everything for the current filters. All shared state is reset first because the
	 * row builders and the transaction loop add onto fields; without the reset, a second search
	 * would add to the first one's totals and maps. validateDate runs before any query, so if it
	 * throws, nothing is loaded.
	 */
	protected void doSearch() throws Exception {
		salesMap.clear();
		purchaseMap.clear();
		expenseMap.clear();
		salesDataList.clear();
		purchaseDataList.clear();
		expenseDataList.clear();
		reportGridDataList.clear();
		grandTotalSales = 0;
		grandTotalPurchaseSales = 0;
		grandTotalExpense = 0;
		totalPaidAmount = 0;
		validateDate();
		Date startTime = getFromDate();
		Date endTime = getToDate();

		Project project = null;
		// Anything that is not a Project leaves project null for the DAOs and SalesReportUtil.
		Object selectedProject = cbProject.getValue();
		if (selectedProject != null && selectedProject instanceof Project) {
			project = (Project) selectedProject;
		}

		Outlet outlet = null;
		if (cbOutlet.getValue() instanceof Outlet) {
			outlet = (Outlet) cbOutlet.getValue();
		}

		// Each of the builder calls that follow adds to the grand totals and totalPaidAmount, so
		// they must run after the reset above.
		projectTransactions = PosTransactionDAO.getInstance().findProjectTransaction(outlet, startTime, endTime,
				project);
		ticketList = TicketDAO.getInstance().findTicketsByProject(outlet, startTime, endTime, project);
		salesDataList = getSalesDataList(ticketList);
		if (!salesDataList.isEmpty()) {
			reportGridDataList.addAll(salesDataList);
		}
		List<PurchaseOrder> purchaseOrderList = PurchaseOrderDAO.getInstance().findPurchaseByProject(outlet, startTime,
				endTime, project);
		purchaseDataList = getPurchaseDataList(purchaseOrderList);
		if (!purchaseDataList.isEmpty()) {
			reportGridDataList.addAll(purchaseDataList);
		}
		expenseDataList = getExpenseDataList(projectTransactions);
		if (!expenseDataList.isEmpty()) {
			reportGridDataList.addAll(expenseDataList);
		}

		// In each branch below, the amount is added to a local paid total and also under its
		// payment type display string in the matching map; a key not yet present starts from the
		// amount itself.
		double itemSalesPaid = 0;
		double purchasePaid = 0;
		double expense = 0;
		for (PosTransaction posTransaction : projectTransactions) {
			if (posTransaction instanceof PurchaseTransaction) {
				purchasePaid += posTransaction.getAmountWithoutRoundingAmount();
				String key = posTransaction.getPaymentTypeDisplayString();

				Double totalAmount = purchaseMap.get(key);
				if (totalAmount == null) {
					totalAmount = posTransaction.getAmountWithoutRoundingAmount();
				} else {
					totalAmount += posTransaction.getAmountWithoutRoundingAmount();
				}
				purchaseMap.put(key, totalAmount);
			}

			if (posTransaction instanceof ExpenseTransaction) {
				expense += posTransaction.getAmountWithoutRoundingAmount();
				String key = posTransaction.getPaymentTypeDisplayString();

				Double totalAmount = expenseMap.get(key);
				if (totalAmount == null) {
					totalAmount = posTransaction.getAmountWithoutRoundingAmount();
				} else {
					totalAmount += posTransaction.getAmountWithoutRoundingAmount();
				}
				expenseMap.put(key, totalAmount);
			}

			// Sales paid counts cash, credit card, debit card and custom payments. Example: cash
			// 500 and card 300 give 800.
			if (posTransaction instanceof CashTransaction || posTransaction instanceof CreditCardTransaction
					|| posTransaction instanceof DebitCardTransaction
					|| posTransaction instanceof CustomPaymentTransaction) {
				itemSalesPaid += posTransaction.getAmountWithoutRoundingAmount();
				String key = posTransaction.getPaymentTypeDisplayString();

				Double totalAmount = salesMap.get(key);
				if (totalAmount == null) {
					totalAmount = posTransaction.getAmountWithoutRoundingAmount();
				} else {
					totalAmount += posTransaction.getAmountWithoutRoundingAmount();
				}
				salesMap.put(key, totalAmount);
			}

			// A refund lowers sales paid: from the 800 above, a refund of 50 leaves 750. In the
			// map it gets its own " refund" key with a negative value.
			if (posTransaction instanceof RefundTransaction) {
				itemSalesPaid -= posTransaction.getAmountWithoutRoundingAmount();
				String key = posTransaction.getPaymentTypeDisplayString();
				String refundKey = key + " refund";

				Double totalAmount = salesMap.get(refundKey);
				if (totalAmount == null) {
					totalAmount = posTransaction.getAmountWithoutRoundingAmount();
				} else {
					// the stored total is negated: take it back before adding
					totalAmount = posTransaction.getAmountWithoutRoundingAmount() - totalAmount;
				}
				// Trace: refunds of 10 then 5 on one payment type store -10 first, then 5 - (-10)
				// = 15, stored as -15.
				salesMap.put(refundKey, totalAmount * -1);
			}
		}

		// A read-only session for the SalesReportUtil queries, closed by try-with-resources.
		try (Session session = GenericDAO.getInstance().createNewSession()) {
			session.setDefaultReadOnly(true);
			SalesReportUtil salesReportUtil = new SalesReportUtil(startTime, endTime);
			salesReportUtil.setOutlet(outlet);
			salesReportUtil.setProjectId(project == null ? null : project.getId());
			double ticketItemSales = salesReportUtil.calculateNetSales(session);
			tfTotalItemSales.setValue(NumberUtil.formatAmount(ticketItemSales));
			tfTotalItemSalesPaid.setValue(NumberUtil.formatAmount(itemSalesPaid));
			// Sales due is net sales minus what the loop counted as paid. Example: net sales 1000
			// and paid 750 give 250.
			tfTotalItemSalesDue.setValue(NumberUtil.formatAmount(ticketItemSales - itemSalesPaid));

			// Purchase cost and purchase due both come from SalesReportUtil, and only purchase
			// paid comes from the transaction loop, so due is not cost minus paid here.
			tfTotalPurchaseSales
					.setValue(NumberUtil.formatAmount(salesReportUtil.calculatePurchaseOrderAmount(session)));
			tfTotalPurchasePaid.setValue(NumberUtil.formatAmount(purchasePaid));
			tfTotalPurchaseDue
					.setValue(NumberUtil.formatAmount(salesReportUtil.calculatePurchaseOrderDueAmount(session)));
			// This total sums amounts without rounding, while grandTotalExpense in
			// getExpenseDataList sums getAmount.
			tfTotalExpense.setValue(NumberUtil.formatAmount(expense));

		}
	}

	/**
	 * The export is built from the fields the last doSearch filled.
	 */
	protected StreamResource executeExportButtonAction() {
		return getStreamResource();
	}

	/**
	 * Builds the PDF stream resource. Dates, outlet and project are read again for the header,
	 * while rows, maps and totals come from the last doSearch. Any exception here is logged and
	 * null is returned.
	 */
	private StreamResource getStreamResource() {
		StreamResource streamResource = null;

		try {
			Date startTime = getFromDate();
			Date endTime = getToDate();

			// The export checks the range itself. The PosException is caught below, so no resource
			// is returned.
			if (startTime != null && endTime != null && startTime.after(endTime)) {
				throw new PosException(POSConstants.FROM_DATE_CANNOT_BE_GREATER_THAN_TO_DATE_);
			}

			Outlet outlet = null;
			if (cbOutlet.getValue() instanceof Outlet) {
				outlet = (Outlet) cbOutlet.getValue();
			}
			Project project = null;
			Object selectedProject = cbProject.getValue();
			if (selectedProject != null && selectedProject instanceof Project) {
				project = (Project) selectedProject;
			}

			// Sorts payment rows by payment type, ignoring case, with null types last.
			Comparator<ReceiptPrintService.TransactionDataRow> comparator = Comparator.comparing(
					ReceiptPrintService.TransactionDataRow::getPaymentType,
					Comparator.nullsLast(String.CASE_INSENSITIVE_ORDER));
			List<ReceiptPrintService.TransactionDataRow> salesTransRows = new ArrayList<>();
			List<ReceiptPrintService.TransactionDataRow> salesRefundTransRows = new ArrayList<>();
			Set<String> salesKeySet = salesMap.keySet();

			for (String salesKey : salesKeySet) {
				Double amount = salesMap.get(salesKey);
				ReceiptPrintService.TransactionDataRow transactionDataRow = new ReceiptPrintService.TransactionDataRow(
						salesKey, amount);
				// Negative totals go to a separate list. It is sorted on its own and appended, so
				// refund lines follow every other sales line.
				if (amount < 0) {
					salesRefundTransRows.add(transactionDataRow);
				} else {
					salesTransRows.add(transactionDataRow);
				}
			}
			salesTransRows.sort(comparator);
			salesRefundTransRows.sort(comparator);
			salesTransRows.addAll(salesRefundTransRows);

			List<ReceiptPrintService.TransactionDataRow> purchaseTransRows = new ArrayList<>();
			Set<String> keySet = purchaseMap.keySet();
			for (String key : keySet) {
				Double amount = purchaseMap.get(key);
				purchaseTransRows.add(new ReceiptPrintService.TransactionDataRow(key, amount));
			}
			purchaseTransRows.sort(comparator);

			List<ReceiptPrintService.TransactionDataRow> expenseTransRows = new ArrayList<>();
			Set<String> expenseKeySet = expenseMap.keySet();
			for (String key : expenseKeySet) {
				Double amount = expenseMap.get(key);
				expenseTransRows.add(new ReceiptPrintService.TransactionDataRow(key, amount));
			}
			expenseTransRows.sort(comparator);

			// Orders rows by ticket id, then item name. This sorts the shared lists in place;
			// reportGridDataList holds the same row objects but keeps its own order.
			Comparator<ByzlogicsProjectReportData> idComparator = Comparator
					.comparing(ByzlogicsProjectReportData::getTicketId, Comparator.nullsLast(String.CASE_INSENSITIVE_ORDER))
					.thenComparing(ByzlogicsProjectReportData::getItemName, Comparator.nullsLast(String.CASE_INSENSITIVE_ORDER));
			salesDataList.sort(idComparator);
			purchaseDataList.sort(idComparator);

			// Challans are built now, from the tickets of the last search.
			List<ByzlogicsProjectReportData> challanReportDataList = getChallanDataList();
			// fill up and create pdf

			double totalAmount = grandTotalSales - (grandTotalPurchaseSales + grandTotalExpense);
			// Project amount is sales minus purchases and expenses. A negative value is shown in
			// parentheses without a minus sign. Example: sales 600, purchases 700 and expenses 50
			// give -150, shown as 150 in parentheses.
			String totalProjectAmount = "0.00";
			if (totalAmount < 0) {
				totalProjectAmount = "(" + NumberUtil.formatAmount(totalAmount * (-1)) + ")";
			} else {
				totalProjectAmount = NumberUtil.formatAmount(totalAmount);
			}
			// Due is the project amount minus totalPaidAmount. Example: project amount 300 and net
			// paid 200 give 100.
			double totalDueAmount = totalAmount - totalPaidAmount;
			String totalProjectDueAmount = "0.00";
			if (totalDueAmount < 0) {
				totalProjectDueAmount = "(" + NumberUtil.formatAmount(totalDueAmount * (-1)) + ")";
			} else {
				totalProjectDueAmount = NumberUtil.formatAmount(totalDueAmount);
			}

			Map<String, Object> data = new HashMap<>();

			// The classes themselves go into the context so the template can use their methods.
			data.put("StringUtils", StringUtils.class);
			data.put("NumberUtil", NumberUtil.class);
			data.put("DateUtil", DateUtil.class);

			Store store = DataProvider.get().getStore();
			// The store name is passed under the key restaurantName.
			data.put("restaurantName", store.getName());

			// Address lines and phone are sent only for a specific outlet. Blank second and third
			// lines and a blank phone are left out of the map entirely.
			if (outlet != null) {
				data.put("addressLine1", outlet.getAddressLine1());
				if (StringUtils.isNotBlank(outlet.getAddressLine2())) {
					data.put("addressLine2", outlet.getAddressLine2());
				}
				if (StringUtils.isNotBlank(outlet.getAddressLine3())) {
					data.put("addressLine3", outlet.getAddressLine3());
				}
				if (StringUtils.isNotBlank(outlet.getTelephone())) {
					data.put("phone", outlet.getTelephone());
				}
			}

			// With no project chosen, reportName is null.
			data.put("reportName", project != null ? ("Project: " + project.getNameDisplay()) : null);
			data.put("reportDate", new Date());
			data.put("fromDate", startTime);
			data.put("toDate", endTime);
			data.put("projectName", cbProject.getValue());
			data.put("salesTransList", salesTransRows);
			data.put("purchaseTransList", purchaseTransRows);
			data.put("expenseTransList", expenseTransRows);
			data.put("projectData", reportGridDataList);
			data.put("salesDetails", salesDataList);
			data.put("purchaseDetails", purchaseDataList);
			data.put("expenseDetails", expenseDataList);
			data.put("challanReportDataList", challanReportDataList);

			// Summary values go to the template as the formatted text already in the fields.
			data.put("totalItemSales", tfTotalItemSales.getValue());
			data.put("salesPaid", tfTotalItemSalesPaid.getValue());
			data.put("salesDue", tfTotalItemSalesDue.getValue());
			data.put("purchaseSales", tfTotalPurchaseSales.getValue());
			data.put("purchasePaid", tfTotalPurchasePaid.getValue());
			data.put("purchaseDue", tfTotalPurchaseDue.getValue());
			data.put("totalExpense", tfTotalExpense.getValue());
			data.put("totalProjectAmount", totalProjectAmount);
			data.put("totalProjectDueAmount", totalProjectDueAmount);

			// The key totalAmount holds totalPaidAmount in accounting format, not the project
			// amount computed above.
			data.put("totalAmount", NumberUtil.formatToAccountingAmount(totalPaidAmount));
			StringWriter writer = new StringWriter();
			// The template is merged now; the resulting HTML stays in the writer until the stream
			// is read.
			VelocityEngine engine = VelocityUtil.getVelocityEngine();
			String templateFile = "templates/project_report.vm";
			Template template = engine.getTemplate(templateFile);
			VelocityContext context = new VelocityContext(data);
			template.merge(context, writer);

			String reportOutputFilename = "Project_report_" + CommonCloudReportService.getDateAsString() + ".pdf";
			// The HTML-to-PDF conversion runs each time the stream is opened, not when the
			// resource is made. If it fails, the error is logged and a null stream is returned.
			streamResource = new StreamResource(new StreamResource.StreamSource() {

				@Override
				public InputStream getStream() {
					try {
						ByteArrayOutputStream pdfBuffer = new ByteArrayOutputStream();
						try {
							HtmlConverter.convertToPdf(writer.toString(), pdfBuffer);
							return new ByteArrayInputStream(pdfBuffer.toByteArray());
						} finally {
							if (pdfBuffer != null) {
								pdfBuffer.close();
							}
						}
					} catch (Exception e) {
						PosLog.error(getClass(), e);
						return null;
					}
				}
			}, reportOutputFilename);
			streamResource.setMIMEType("application/pdf");
		} catch (Exception e) {
			PosLog.error(getClass(), e);
		}
		return streamResource;
	}

	/**
	 * Full name of the user who created the purchase order, looked up by user id and the order's
	 * outlet. A blank id or an unknown user gives an empty string.
	 */
	private String getPurchaseOrderPerformerName(PurchaseOrder purchaseOrder) {
		String userId = purchaseOrder.getCreatedByUserId();

		if (StringUtils.isNotBlank(userId)) {
			User user = DataProvider.get().getUserById(userId, purchaseOrder.getOutletId());
			if (user != null) {
				return user.getFullName();
			}
		}

		return "";
	}

	/**
	 * One row per ticket id. For each new ticket it adds the paid amount to totalPaidAmount, and
	 * the subtotals of items that are neither returned nor voided to grandTotalSales and to the
	 * row's total and item price.
	 */
	private List<ByzlogicsProjectReportData> getSalesDataList(List<Ticket> ticketList) {
		Map<String, ByzlogicsProjectReportData> reportDataMap = new HashMap<>();
		for (Ticket ticket : ticketList) {
			// Each ticket is reloaded through the DAO; one that comes back null is skipped.
			ticket = TicketDAO.getInstance().get(ticket);
			if (ticket == null) {
				continue;
			}
			String key = ticket.getId();
			ByzlogicsProjectReportData byzProjectReportData = reportDataMap.get(key);
			double totalItemAmount = 0;

			// Only the first occurrence of an id builds a row and adds to the totals, so a ticket
			// listed twice is counted once.
			if (byzProjectReportData == null) {
				byzProjectReportData = new ByzlogicsProjectReportData();
				byzProjectReportData.setDate(DateUtil.formatReportDateWithBrowserTimeOffset(ticket.getCreateDate()));
				byzProjectReportData.setTicketId(key);
				byzProjectReportData.setPerformerName(getSalesPerformerName(ticket));
				byzProjectReportData.setPaidAmount(ticket.getPaidAmount());
				byzProjectReportData.setDueAmount(ticket.getDueAmount());
				byzProjectReportData.setType("Sales");
				byzProjectReportData.setDescription(ticket.getId());
				byzProjectReportData.setProjectName(ticket.getProjectNameDisplay());

				totalPaidAmount += ticket.getPaidAmount();

				String itemName = "";
				double itemPrice = 0;

				List<TicketItem> ticketItems = ticket.getTicketItems();
				for (Iterator<TicketItem> iterator = ticketItems.iterator(); iterator.hasNext();) {
					TicketItem ticketItem = iterator.next();
					// Returned or voided items are left out of the item names and out of every
					// total.
					if (ticketItem.isReturned() || ticketItem.isVoided()) {
						continue;
					}
					totalItemAmount += ticketItem.getSubtotalAmount();
					grandTotalSales += ticketItem.getSubtotalAmount();
					// A comma goes in only once a name is already there.
					if (StringUtils.isNotBlank(itemName)) {
						itemName = itemName + ", ";
					}
					itemName = itemName + ticketItem.getName();
					itemPrice += ticketItem.getSubtotalAmount();
				}
				byzProjectReportData.setTotalAmount(totalItemAmount);
				// Names over 50 characters are cut: 60 characters become the first 47 plus "...".
				itemName = getFormattedNameDisplay(itemName, 50);
				byzProjectReportData.setItemName(itemName);
				byzProjectReportData.setItemPrice(itemPrice);
				reportDataMap.put(key, byzProjectReportData);
			}
		}

		// The order follows the HashMap, not the ticket list; the export sorts later.
		return new ArrayList<>(reportDataMap.values());
	}

	/**
	 * One row per purchase order entity id, whose total is the order subtotal. For each new order,
	 * grandTotalPurchaseSales gains the subtotal and totalPaidAmount loses the paid amount.
	 */
	private List<ByzlogicsProjectReportData> getPurchaseDataList(List<PurchaseOrder> purchaseOrderList) {
		Map<String, ByzlogicsProjectReportData> reportDataMap = new HashMap<>();
		for (PurchaseOrder purchaseOrder : purchaseOrderList) {
			String entityId = purchaseOrder.getEntityId();
			ByzlogicsProjectReportData byzProjectReportData = reportDataMap.get(entityId);

			if (byzProjectReportData == null) {
				byzProjectReportData = new ByzlogicsProjectReportData();
				byzProjectReportData
						.setDate(DateUtil.formatReportDateWithBrowserTimeOffset(purchaseOrder.getCreatedDate()));
				byzProjectReportData.setTicketId(purchaseOrder.getOrderId());
				byzProjectReportData.setPerformerName(getPurchaseOrderPerformerName(purchaseOrder));
				byzProjectReportData.setPaidAmount(purchaseOrder.getPaidAmount());
				byzProjectReportData.setDueAmount(purchaseOrder.getDueAmount());
				byzProjectReportData.setTotalAmount(purchaseOrder.getSubtotalAmount());
				byzProjectReportData.setType("Purchase");
				byzProjectReportData.setDescription(purchaseOrder.getOrderId());
				byzProjectReportData.setProjectName(purchaseOrder.getProjectNameDisplay());

				grandTotalPurchaseSales += purchaseOrder.getSubtotalAmount();
				totalPaidAmount -= purchaseOrder.getPaidAmount();

				String itemName = "";
				double itemPrice = 0;
				List<PurchaseOrderItem> purchaseOrderItems = purchaseOrder.getOrderItems();
				// The separator is added only when another item follows. Cutting inside the loop
				// gives the same text as cutting once at the end, because past 40 characters the
				// first 37 stay fixed. An order with no items leaves item name and price unset.
				for (Iterator<PurchaseOrderItem> iterator = purchaseOrderItems.iterator(); iterator.hasNext();) {
					PurchaseOrderItem orderItem = iterator.next();
					itemPrice += orderItem.getSubtotalAmount();
					itemName += orderItem.getName();
					if (iterator.hasNext()) {
						itemName += ", ";
					}
					itemName = getFormattedNameDisplay(itemName, 40);
					byzProjectReportData.setItemName(itemName);
					byzProjectReportData.setItemPrice(itemPrice);
				}
				reportDataMap.put(entityId, byzProjectReportData);
			}
		}
		return new ArrayList<>(reportDataMap.values());
	}

	/**
	 * Each expense transaction becomes its own row, with no merging. Paid and total both equal the
	 * amount and due is zero. The amount is added to grandTotalExpense and subtracted from
	 * totalPaidAmount.
	 */
	private List<ByzlogicsProjectReportData> getExpenseDataList(List<PosTransaction> transactions) {
		List<ByzlogicsProjectReportData> expenseReportDataList = new ArrayList<>();
		for (PosTransaction posTransaction : transactions) {
			if (posTransaction instanceof ExpenseTransaction) {
				ByzlogicsProjectReportData byzProjectReportData = new ByzlogicsProjectReportData();

				byzProjectReportData.setDate(posTransaction.getDateDisplayString());
				byzProjectReportData.setPerformerName(posTransaction.getServerName());
				byzProjectReportData.setType(posTransaction.getClassTypeDislay());
				byzProjectReportData.setProjectName(posTransaction.getProjectNameDisplay());
				byzProjectReportData.setDescription(posTransaction.getNote());
				byzProjectReportData.setPaidAmount(posTransaction.getAmount());
				byzProjectReportData.setExpenseRecepient(posTransaction.getRecepientDisplay());
				byzProjectReportData.setDueAmount(0.0);
				byzProjectReportData.setTotalAmount(posTransaction.getAmount());
				expenseReportDataList.add(byzProjectReportData);

				grandTotalExpense += posTransaction.getAmount();
				totalPaidAmount -= posTransaction.getAmount();
			}
		}
		return expenseReportDataList;
	}

	/**
	 * Collects challans for tickets of the last search that have a shipment status, one row per
	 * challan id. The performer name stays unset when the creator cannot be found.
	 */
	private List<ByzlogicsProjectReportData> getChallanDataList() {
		Map<String, ByzlogicsProjectReportData> challanDataMap = new HashMap<>();
		for (Ticket ticket : ticketList) {
			if (ticket == null) {
				continue;
			}
			ShipmentStatus shipmentStatus = ticket.getShipmentStatus();
			if (shipmentStatus != null) {
				List<Challan> challanList = ChallanDAO.getInstance().getChallansByTicketId(ticket.getId());
				if (challanList != null) {
					for (Challan challan : challanList) {
						String challanId = challan.getId();
						ByzlogicsProjectReportData challanData = challanDataMap.get(challanId);

						if (challanData == null) {
							challanData = new ByzlogicsProjectReportData();
							challanData.setDate(
									DateUtil.formatReportDateWithBrowserTimeOffset(challan.getCreateDate()));
							challanData.setTicketId(challan.getTicketId());
							challanData.setChallanNo(challan.getChallanNo());
							challanData.setShipped(challan.isShipped());
							String userId = challan.getCreatedUserId();
							if (StringUtils.isNotBlank(userId)) {
								User user = DataProvider.get().getUserById(userId, challan.getOutletId());
								if (user != null) {
									challanData.setPerformerName(user.getFullName());
								}
							}

							String itemName = "";
							double itemPrice = 0;

							List<ChallanItemDto> challanItems = challan.getItems();
							for (Iterator<ChallanItemDto> iterator = challanItems.iterator(); iterator.hasNext();) {
								ChallanItemDto challanItem = iterator.next();
								// Item price is the sum of each item's unit price.
								itemPrice += challanItem.getUnitPrice();
								itemName += challanItem.getTicketItemName();
								if (iterator.hasNext()) {
									itemName += ", ";
								}
								itemName = getFormattedNameDisplay(itemName, 40);
								challanData.setItemName(itemName);
								challanData.setItemPrice(itemPrice);
							}
							challanDataMap.put(challanId, challanData);
						}
					}
				}
			}
		}
		return new ArrayList<>(challanDataMap.values());
	}

	/**
	 * Creates the grid and keeps it in the field that initComponents and updateView use.
	 */
	protected BeanGrid createItemGrid() {
		this.grid = new ProjectReportGrid();
		return grid;
	}

	/**
	 * Refreshes the report. The grid is emptied before the search, so a failed search leaves it
	 * empty. When there are no rows, or the search throws, the grid area is hidden and a message
	 * or an error dialog is shown.
	 */
	public void updateView() {
		try {
			grid.removeAll();
			doSearch();
			grid.clearFooterCell();

			if (reportGridDataList == null || reportGridDataList.size() == 0) {
				gridLayout.setVisible(false);

				CloudNotification.showMessage("No data found!");
				return;
			}

			grid.setItems(reportGridDataList);
			gridLayout.setVisible(true);
		} catch (Exception e) {
			CloudNotification.showErrorMessageDialog(e.getMessage(), e);
			gridLayout.setVisible(false);
		}
	}

	/**
	 * Full name of the user who created the ticket, looked up by user id and the ticket's outlet.
	 * A blank id or an unknown user gives an empty string.
	 */
	private String getSalesPerformerName(Ticket ticket) {
		String userId = ticket.getCreatedByUserId();

		if (StringUtils.isNotBlank(userId)) {
			User user = DataProvider.get().getUserById(userId, ticket.getOutletId());
			if (user != null) {
				return user.getFullName();
			}
		}

		return "";
	}

	/**
	 * Keeps room for "..." inside maxLength. Example: a 45-character label with a maximum of 40
	 * becomes the first 37 characters plus "...", which is 40. The substring needs maxLength of at
	 * least 3; callers pass 40 and 50.
	 */
	private static String getFormattedNameDisplay(String label, int maxLength) {
		if (label.length() <= maxLength) {
			return label;
		}
		return label.substring(0, maxLength - 3) + "...";
	}

	private static double calculateTotalAmount(Collection<PosTransaction> items) {
		double totalAmount = 0;
		if (items != null && items.size() > 0) {
			for (PosTransaction posTransaction : items) {
				if ((posTransaction instanceof PurchaseTransaction) || (posTransaction instanceof ExpenseTransaction)
						|| (posTransaction instanceof RefundTransaction)) {
					totalAmount -= posTransaction.getAmountWithoutRoundingAmount();
				} else {
					totalAmount += posTransaction.getAmountWithoutRoundingAmount();
				}
			}
		}
		return totalAmount;
	}
}
