/*
 * Runs tasks on a ThreadPoolExecutor with a bounded queue of 100 and a thread count taken from the
 * CPU entries under the Linux sysfs cpu directory. It adds a pause gate shared by all workers:
 * pause sets a flag under pauseLock. Before each task, a worker waits on the unpaused condition
 * while the flag is set, and resume clears it and wakes every waiter. Tasks already running are
 * not stopped by pause; only tasks that have not started yet wait.
 */
package unnamed;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.File;
import java.io.FileFilter;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;

public class CpuAwareThreadPool extends ThreadPoolExecutor {

    public static final String CPU_DIRECTORY = "/sys/devices/system/cpu/";
    /**
     * Computed once at class initialisation; CPU_DIRECTORY is a compile-time constant, so it is
     * already available here.
     */
    public static final int CPU_COUNT = countCpuCores();
    public static final int QUEUE_CAPACITY = 100;
    public boolean       paused;
    public ReentrantLock pauseLock = new ReentrantLock();
    public Condition     unpaused  = pauseLock.newCondition();

    public CpuAwareThreadPool(int corePoolSize, int maximumPoolSize) {
        // Keep-alive is zero. Once the 100 queue slots are full and all threads are busy, the
        // executor's default rejection policy applies.
        super(corePoolSize, maximumPoolSize,
                0L, TimeUnit.MILLISECONDS,
                new ArrayBlockingQueue<Runnable>(QUEUE_CAPACITY));
    }

    @SuppressFBWarnings("DMI_HARDCODED_ABSOLUTE_FILENAME")
    public static int countCpuCores() {
        // Counts entries whose whole name is cpu followed by digits, e.g. cpu0 or cpu12, so
        // entries such as cpufreq are not counted.
        int cores = countMatchingFiles(CPU_DIRECTORY, "cpu[0-9]+");
        if (cores <= 0) {
            cores = Runtime.getRuntime().availableProcessors();
        }

        // Two threads per core plus one, e.g. 4 cores give 9; a non-positive count still yields 1.
        return cores > 0 ? (1 + cores * 2) : 1;
    }

    public static int countMatchingFiles(String location, final String regex) {
        final Pattern pattern = Pattern.compile(regex);
        try {
            File[] files = new File(location).listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return pattern.matcher(pathname.getName()).matches();
                }
            });
            // listFiles returns null when the directory is missing or cannot be read, which yields
            // 0 and makes the caller fall back to availableProcessors.
            return files == null ? 0 : files.length;
        } catch (SecurityException ex) {
            return 0;
        }
    }

    public static CpuAwareThreadPool createDefault() {
        return new CpuAwareThreadPool(CPU_COUNT, CPU_COUNT);
    }

    public static CpuAwareThreadPool createSingle() {
        return new CpuAwareThreadPool(1, 1);
    }


    @Override
    public void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);

        pauseLock.lock();
        try {
            // The loop re-checks the flag after each wakeup, so a spurious wakeup or a pause
            // issued again keeps the worker waiting.
            while (paused) {
                unpaused.await();
            }
        } catch (InterruptedException ie) {
            // On interrupt the wait ends and the flag is restored on the worker thread; the task
            // then runs even though the pool may still be paused.
            t.interrupt();
        } finally {
            pauseLock.unlock();
        }
    }

    public void pause() {
        pauseLock.lock();
        try {
            paused = true;
        } finally {
            pauseLock.unlock();
        }
    }

    public void resume() {
        pauseLock.lock();
        try {
            paused = false;
            // signalAll is needed because several workers may be parked on the condition at once.
            unpaused.signalAll();
        } finally {
            pauseLock.unlock();
        }
    }

    public Future<?> submitTask(Runnable task) {
        return super.submit(new ExecutableWrapper(task));
    }
}
