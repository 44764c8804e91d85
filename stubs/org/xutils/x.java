// Stand-in for xUtils 3's entry class x: view injection (x.view()) and the app holder (x.Ext).
package org.xutils;

import android.app.Application;

public final class x {
    private static final ViewInjector VIEW_INJECTOR = new ViewInjector();

    private x() {
    }

    public static ViewInjector view() {
        return VIEW_INJECTOR;
    }

    public static Application app() {
        return Ext.app;
    }

    public static class Ext {
        private static Application app;

        public static void init(Application app) {
            Ext.app = app;
        }

        public static void setDebug(boolean debug) {
        }
    }
}
