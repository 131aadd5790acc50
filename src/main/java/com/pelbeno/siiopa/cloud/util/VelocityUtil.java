/*
 * Builds one Velocity engine lazily and shares it.
 */
package com.pelbeno.siiopa.cloud.util;

import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.app.event.implement.EscapeHtmlReference;
import org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader;

public class VelocityUtil {

	private static VelocityEngine velocityEngine;

	/** The engine, loading templates from the classpath; the values that templates insert are HTML-escaped. */
	public static synchronized VelocityEngine getVelocityEngine() {
		if (velocityEngine == null) {
			VelocityEngine engine = new VelocityEngine();
			engine.setProperty("resource.loaders", "class");
			engine.setProperty("resource.loader.class.class", ClasspathResourceLoader.class.getName());
			engine.setProperty("event_handler.reference_insertion.class", EscapeHtmlReference.class.getName());
			engine.init();
			// The field is set only after init succeeds, so a failed start leaves it null and the
			// next call tries again; the method lock stops two callers from building two engines.
			velocityEngine = engine;
		}
		return velocityEngine;
	}
}
