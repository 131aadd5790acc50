/*
 * Turns report data into JasperReports output for the console. The expense report's design is
 * compiled from the classpath once and kept; each call fills it with header parameters and one row
 * per transaction. getReportStream wraps a filled print in a download that exports to PDF when
 * requested.
 */
package com.pelbeno.siiopa.cloud.client.report;

import com.floreantpos.PosLog;
import com.floreantpos.model.BalanceUpdateTransaction;
import com.floreantpos.model.Outlet;
import com.floreantpos.model.util.DataProvider;
import com.floreantpos.model.util.DateUtil;
import com.floreantpos.util.NumberUtil;
import com.vaadin.server.StreamResource;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/** Fills the console's report designs and exports them as PDF downloads. */
public class CommonCloudReportService {

	private static JasperReport expenseReport;

	/**
	 * The expense report of the transactions; a balance line is printed only when its flag says
	 * it is shown.
	 */
	public static JasperPrint getExpenseReportReportPrint(Date from, Date to, Outlet outlet,
			List<BalanceUpdateTransaction> transactions, boolean isByzlogicsExpense, boolean showBalanceAfterExpense,
			String balanceAfterExpense, boolean showCurrentBalance, String currentBalance, Double totalAmount)
			throws JRException {
		Map<String, Object> parameters = new HashMap<>();
		parameters.put("storeName", DataProvider.get().getStore().getName());
		// A null outlet passes a null name rather than failing.
		parameters.put("outletName", outlet == null ? null : outlet.getName());
		parameters.put("dateRange", DateUtil.formatReportDateWithBrowserTimeOffset(from) + " - "
				+ DateUtil.formatReportDateWithBrowserTimeOffset(to));
		parameters.put("projectMode", isByzlogicsExpense);
		// A hidden balance is passed as null; the export test then finds no balance-after text.
		parameters.put("balanceAfterExpense", showBalanceAfterExpense ? balanceAfterExpense : null);
		parameters.put("currentBalance", showCurrentBalance ? currentBalance : null);
		// The total is formatted here, so the design receives it as text.
		parameters.put("totalAmount", NumberUtil.formatAmount(totalAmount));
		return JasperFillManager.fillReport(getExpenseReport(), parameters,
				new JRBeanCollectionDataSource(transactions));
	}

	/**
	 * Synchronized so that concurrent first fills compile the design only once; the compiled
	 * report is then shared by all sessions.
	 */
	private static synchronized JasperReport getExpenseReport() throws JRException {
		if (expenseReport == null) {
			expenseReport = JasperCompileManager
					.compileReport(CommonCloudReportService.class.getResourceAsStream("/reports/expense_report.jrxml"));
		}
		return expenseReport;
	}

	/** The PDF of the report; when the export fails, the error is logged and the stream is null. */
	public static StreamResource getReportStream(String name, JasperPrint jasperPrint) {
		return new StreamResource(() -> {
			try {
				// The export runs each time the download is read, not when the resource is made;
				// the timestamp in the file name is fixed at creation.
				return new ByteArrayInputStream(JasperExportManager.exportReportToPdf(jasperPrint));
			} catch (JRException e) {
				PosLog.error(CommonCloudReportService.class, e);
				return null;
			}
		}, name + "_" + getDateAsString() + ".pdf");
	}

	/** The current date and time, fit for a file name. */
	public static String getDateAsString() {
		// A new formatter per call, in the server's default time zone, with a 24-hour clock.
		return new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date());
	}
}
