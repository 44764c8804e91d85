/*
 * Collects permission names on a requester, then request() checks which of them are not yet held.
 * If none is missing, the callback hears onGranted with all of them at once. Otherwise a view-less
 * RequestFragment is added to the activity's manager, or to the fragment's child manager. It asks
 * the system for the missing names in onCreate, and when the answer comes it removes itself and
 * reports onGranted and, if needed, onDenied.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for runtime permissions from an activity or a fragment and reports the outcome to a
 * PermissionCallback. Permissions already held are reported at once, without asking.
 */
public class PermissionRequester {
    private final Context context;
    private final FragmentManager fragmentManager;
    /**
     * Names accumulate across permission() calls and are never cleared, so a second request() on
     * the same requester asks again for everything given so far, duplicates included.
     */
    private final List<String> permissions = new ArrayList<>();

    private PermissionRequester(Context context, FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    public static PermissionRequester with(FragmentActivity activity) {
        return new PermissionRequester(activity, activity.getSupportFragmentManager());
    }

    public static PermissionRequester with(Fragment fragment) {
        // requireContext throws if the fragment is not attached; the child manager ties the
        // request fragment to this fragment.
        return new PermissionRequester(fragment.requireContext(), fragment.getChildFragmentManager());
    }

    public PermissionRequester permission(String... names) {
        permissions.addAll(Arrays.asList(names));
        return this;
    }

    public PermissionRequester permissions(String... names) {
        return permission(names);
    }

    public void request(PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            // An empty name list also ends here, with onGranted(an empty list, true).
            callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        // A copy, so that names added to the requester later don't change what this request
        // reports.
        fragment.requested = new ArrayList<>(permissions);
        fragment.missing = missing;
        fragment.callback = callback;
        // commitAllowingStateLoss lets the add go through even after the host has saved its state;
        // onCreate runs once the transaction executes.
        fragmentManager.beginTransaction().add(fragment, "PermissionRequester").commitAllowingStateLoss();
    }

    /** A view-less fragment that makes the system request and receives its answer. */
    public static class RequestFragment extends Fragment {
        List<String> requested;
        List<String> missing;
        PermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                // Recreated by the system without its request: nothing to report to.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            // The request code is fixed at 1 and is not checked in the result.
            requestPermissions(missing.toArray(new String[0]), 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean never = false;
            // Every requested name is sorted in request order. A name held before counts as
            // granted although it was never asked for; an asked name is granted only if the answer
            // marks it PERMISSION_GRANTED.
            for (String p : requested) {
                int i = Arrays.asList(names).indexOf(p);
                // A name missing from the answer, for example when the arrays come back empty,
                // counts as denied.
                if (!missing.contains(p) || (i >= 0 && i < results.length && results[i] == PackageManager.PERMISSION_GRANTED)) {
                    granted.add(p);
                } else {
                    denied.add(p);
                    // A single denied permission whose rationale is not to be shown makes never
                    // true for the whole call.
                    never |= !shouldShowRequestPermissionRationale(p);
                }
            }
            PermissionCallback cb = callback;
            // The callback is taken out before the calls so the removed fragment no longer holds
            // it.
            callback = null;
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // For example, with A and B requested, A already held and B refused, the callback gets
            // onGranted([A], false) and then onDenied([B], never).
            cb.onGranted(granted, denied.isEmpty());
            if (!denied.isEmpty()) {
                cb.onDenied(denied, never);
            }
        }
    }
}
