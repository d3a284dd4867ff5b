package so.i18n;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** Stand-in for the framework the page is written against, which can't be had here: localised texts. */
public final class IntlObj {
	private IntlObj() {
	}

	/** The bundle's text for the key, or the key itself where the resource has none. */
	public static String createMessage(String resource, String key) {
		try {
			return ResourceBundle.getBundle(resource).getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
