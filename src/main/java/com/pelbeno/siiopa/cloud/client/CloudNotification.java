/*
 * Shows messages to the user as Vaadin notifications; the error form also writes the throwable to
 * the log before showing the text.
 */
package com.pelbeno.siiopa.cloud.client;

import com.floreantpos.PosLog;
import com.vaadin.ui.Notification;

public class CloudNotification {

	public static void showMessage(String message) {
		Notification.show(message);
	}

	/** An error message stays until the user closes it. */
	public static void showErrorMessageDialog(String message, Throwable error) {
		PosLog.error(CloudNotification.class, error);
		Notification.show(message, Notification.Type.ERROR_MESSAGE);
	}
}
