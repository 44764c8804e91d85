/*
 * Looks up a process by exact name among the phone's running processes and reports whether it runs
 * in front, behind, or not at all.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * The state of one of the phone's running processes, by process name.
 */
public class AppProcessUtil {

    /** 1 while the process is in the foreground, 2 while it runs behind, 0 when it does not run. */
    public static int getProcessState(Context context, String processName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        // A null list counts as no process running.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (processName.equals(process.processName)) {
                    // Only IMPORTANCE_FOREGROUND gives 1; a visible or service importance gives 2.
                    // The first matching name decides.
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ? 1 : 2;
                }
            }
        }
        return 0;
    }
}
