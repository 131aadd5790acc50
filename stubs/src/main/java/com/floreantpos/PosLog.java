/* Stand-in for the point-of-sale model library (see README): written from the console's calls. */
package com.floreantpos;

import java.util.logging.Level;
import java.util.logging.Logger;

public class PosLog {

	public static void debug(Class<?> source, String message) {
		Logger.getLogger(source.getName()).fine(message);
	}

	public static void error(Class<?> source, Throwable error) {
		Logger.getLogger(source.getName()).log(Level.SEVERE, error.getMessage(), error);
	}
}
