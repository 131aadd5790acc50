/* Stand-in for the point-of-sale model library (see README): written from the console's calls. */
package com.floreantpos;

public class PosException extends RuntimeException {

	public PosException(String message) {
		super(message);
	}
}
