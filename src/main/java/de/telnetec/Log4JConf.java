package de.telnetec;

import app.ui.Settings;

import org.apache.log4j.Category;
import org.apache.log4j.PropertyConfigurator;

/** The Log4J logging concept uses a hierarchical
    taxonoym for the category (= logger) names .
    This class should be used by all logger
    users.
 */
public class Log4JConf {

	private static Category cat = Category.getInstance("Logging");

	/**
	 * The configured flag makes configuration run only once, whether it is triggered by Cindy's
	 * static block or by getInstance. The flag is not synchronized.
	 */
	private static boolean configured = false;

	public static void configure() {
		if (configured)
			return;

		configured = true;

		PropertyConfigurator.configure(Settings.getPreferences().getProperties());

		cat.info("Configured logging from File.");
	}

	/**
	 * this method should be used to retrieve loggers in
	 * Cinderella code as it reports whether the logger
	 * is set to info or debug mode and configures logging
	 * if no configuration was loaded before
	 */
	public static Category getInstance(String s) {
		// Logging is configured before the category is fetched, so the levels reported below
		// reflect the loaded settings.
		configure();
		Category newcat = Category.getInstance(s);
		if (newcat.isInfoEnabled()) {
			cat.info("info messages on " + s);
		}
		if (newcat.isDebugEnabled()) {
			cat.info("debug messages on " + s);
		}
		return newcat;
	}
}
