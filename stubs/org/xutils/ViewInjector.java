// Stand-in for xUtils 3's view injector: sets or inflates the @ContentView layout, fills @ViewInject
// fields with views found by id and joins @Event methods to those views as listeners, by reflection.
package org.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ViewInjector {
    private static final String TAG = "ViewInjector";

    interface Finder {
        View find(int id);
    }

    public void inject(View view) {
        injectObject(view, view::findViewById);
    }

    public void inject(Activity activity) {
        int layout = contentLayout(activity.getClass());
        if (layout != 0) {
            activity.setContentView(layout);
        }
        injectObject(activity, activity::findViewById);
    }

    public void inject(Object handler, View view) {
        injectObject(handler, view::findViewById);
    }

    /** For fragments: inflates the @ContentView layout into container's params and injects it. */
    public View inject(Object fragment, LayoutInflater inflater, ViewGroup container) {
        int layout = contentLayout(fragment.getClass());
        if (layout == 0) {
            return null;
        }
        View view = inflater.inflate(layout, container, false);
        injectObject(fragment, view::findViewById);
        return view;
    }

    private static int contentLayout(Class<?> type) {
        for (Class<?> c = type; c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
            ContentView contentView = c.getAnnotation(ContentView.class);
            if (contentView != null) {
                return contentView.value();
            }
        }
        return 0;
    }

    private static boolean isFrameworkClass(Class<?> c) {
        String name = c.getName();
        return name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.");
    }

    private static void injectObject(Object handler, Finder finder) {
        for (Class<?> c = handler.getClass(); c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject viewInject = field.getAnnotation(ViewInject.class);
                if (viewInject == null) {
                    continue;
                }
                View view = finder.find(viewInject.value());
                if (view == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(handler, view);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    Log.e(TAG, "inject field " + field.getName(), e);
                }
            }
            for (Method method : c.getDeclaredMethods()) {
                Event event = method.getAnnotation(Event.class);
                if (event == null) {
                    continue;
                }
                for (int id : event.value()) {
                    View view = finder.find(id);
                    if (view != null) {
                        bindListener(handler, method, view, event.type());
                    }
                }
            }
        }
    }

    /** Calls view.set<ListenerType>(proxy); the proxy hands each listener call to the method. */
    private static void bindListener(Object handler, Method method, View view, Class<?> type) {
        method.setAccessible(true);
        Object listener = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                new ListenerHandler(handler, method));
        String setterName = "set" + type.getSimpleName();
        for (Class<?> c = view.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method setter = c.getDeclaredMethod(setterName, type);
                setter.setAccessible(true);
                setter.invoke(view, listener);
                return;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            } catch (IllegalAccessException | InvocationTargetException e) {
                Log.e(TAG, "bind " + method.getName(), e);
                return;
            }
        }
        Log.e(TAG, view.getClass().getName() + " has no " + setterName);
    }

    private static final class ListenerHandler implements InvocationHandler {
        private final Object handler;
        private final Method method;

        ListenerHandler(Object handler, Method method) {
            this.handler = handler;
            this.method = method;
        }

        @Override
        public Object invoke(Object proxy, Method called, Object[] args) throws Throwable {
            switch (called.getName()) {
                case "equals":
                    if (called.getParameterTypes().length == 1) {
                        return proxy == args[0];
                    }
                    break;
                case "hashCode":
                    if (called.getParameterTypes().length == 0) {
                        return System.identityHashCode(proxy);
                    }
                    break;
                case "toString":
                    if (called.getParameterTypes().length == 0) {
                        return "Event listener " + method.getName();
                    }
                    break;
                default:
                    break;
            }
            Object result;
            try {
                int count = method.getParameterTypes().length;
                result = count == 0 ? method.invoke(handler)
                        : method.invoke(handler, args == null ? new Object[count] : args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Class<?> returnType = called.getReturnType();
            if (returnType == boolean.class) {
                return result instanceof Boolean ? result : Boolean.FALSE;
            }
            return returnType == void.class ? null : result;
        }
    }
}
