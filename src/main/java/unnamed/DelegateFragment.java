/*
 * Fragment that lazily creates one FragmentDelegateImpl and hands out the StatusBarUtils it
 * produces. While the delegate exists, it receives the activity-created, resume, configuration and
 * destroy callbacks.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.Nullable;

public final class DelegateFragment extends Fragment {
    public FragmentDelegateImpl delegate;

    /**
     * The first getDelegate call picks the constructor. Later calls reuse the existing delegate
     * and ignore their arguments until onDestroy clears it.
     */
    public StatusBarUtils getDelegate(Activity activity, Dialog dialog) {
        if (delegate == null) {
            delegate = new FragmentDelegateImpl(activity, dialog);
        }
        return delegate.get();
    }

    public StatusBarUtils getDelegate(Object object) {
        if (delegate == null) {
            delegate = new FragmentDelegateImpl(object);
        }
        return delegate.get();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (null != delegate) {
            delegate.onActivityCreated(getResources().getConfiguration());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != delegate) {
            delegate.onResume();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (null != delegate) {
            delegate.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != delegate) {
            delegate.onDestroy();
            // Clearing the field makes the next getDelegate call build a fresh delegate and stops
            // later callbacks reaching the destroyed one.
            delegate = null;
        }
    }
}
