/*
 * Returns ServiceLoader's first provider of the type; when several are registered, classpath order
 * picks which one is returned.
 */
package unnamed;

import java.util.Iterator;
import java.util.ServiceLoader;

/**
 * Loads the first implementation of a plug-in type listed under META-INF/services, or null.
 */
public class PluginLoader {
    public static <T> T load(Class<T> type) {
        Iterator<T> it = ServiceLoader.load(type).iterator();
        return it.hasNext() ? it.next() : null;
    }
}
