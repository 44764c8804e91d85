/*
 * Builds full urls from the paths the server gives. toImageUrl puts a path without a scheme under
 * App.getBaseUrl(0), and appendTimestamp adds a "t" query parameter to the result.
 */
package unnamed;

import android.text.TextUtils;

import com.cyrolix.smartbed.App;

/**
 * Url helpers: a cache-busting parameter, and the full url of a file the server names by a path.
 */
public class UrlUtils {

    /** The url (a server path taken under the base url) with "t=stamp" added, so that a changed file is not served from the cache. */
    public static String appendTimestamp(String url, String stamp) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // Done before the parameter is added, so a bare path becomes a full url first.
        url = toImageUrl(url);
        // Picks "&" when the url has a query already; for example "a.png?x=1" with stamp 9 gives
        // "a.png?x=1&t=9", and "a.png" gives "a.png?t=9".
        return url + (url.contains("?") ? "&" : "?") + "t=" + stamp;
    }

    /**
     * Music files follow the same rule as images.
     */
    public static String toMusicUrl(String url) {
        return toImageUrl(url);
    }

    /** A path the server gives without a host is taken under the service's base url. */
    public static String toImageUrl(String url) {
        // Any text containing "://" is treated as a full url and returned unchanged, as are null
        // and empty text.
        if (TextUtils.isEmpty(url) || url.contains("://")) {
            return url;
        }
        // One leading slash is dropped, so "/img/a.png" and "img/a.png" both become the base url
        // followed by "img/a.png".
        return App.getBaseUrl(0) + (url.startsWith("/") ? url.substring(1) : url);
    }
}
