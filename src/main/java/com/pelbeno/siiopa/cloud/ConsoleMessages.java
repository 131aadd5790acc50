/*
 * Looks up console texts in the messages bundle loaded with the class; a missing key comes back as
 * "!key!" rather than failing.
 */
package com.pelbeno.siiopa.cloud;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ConsoleMessages {

	private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com.pelbeno.siiopa.cloud.messages");

	public static String getString(String key) {
		try {
			return BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
