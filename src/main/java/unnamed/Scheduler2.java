/*
 * Abstract scheduler whose Worker builds periodic execution on top of a one-shot delayed schedule
 * that subclasses supply. schedulePeriodically wraps the caller's action in a local PeriodicAction
 * that runs the action, then, unless the returned handle reports unsubscribed, computes the next
 * tick from a fixed start time and reschedules itself through scheduleDelayed. Clock time comes
 * from now() in milliseconds converted to nanoseconds, and driftToleranceNanos decides when the
 * start time is rebased.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

import rx.annotations.Experimental;

public abstract class Scheduler2 {
    public abstract static class Worker implements SleepDataResponse {

        /**
         * Returns the current time in milliseconds.
         * @return the current time in milliseconds.
         */
        public long now() {
            return System.currentTimeMillis();
        }

        /**
         * 按固定周期重复执行动作，首次执行在初始延迟之后。
         * 当前时钟与上次执行时间的偏差超出漂移容差时，从当前时间重新对齐周期。
         */
        public SleepDataResponse schedulePeriodically(final TaskAction action, long initialDelay, long period, TimeUnit unit) {
            // Ticks aim at start plus n periods rather than last run plus one period, so time
            // spent inside action.call does not accumulate. Example: initialDelay 10 s, period 10
            // s, first now T: start is T+10 s, the first run asks for T+20 s, the next for T+30 s.
            final long periodInNanos = unit.toNanos(period);
            final long firstNowNanos = TimeUnit.MILLISECONDS.toNanos(now());
            final long firstStartInNanos = firstNowNanos + unit.toNanos(initialDelay);

            SleepDataGroup sleepDataGroup = new SleepDataGroup();
            final SleepDataGroup periodicSubscription = new SleepDataGroup(sleepDataGroup);

            class PeriodicAction implements TaskAction {

                private long count; // 已执行的周期数
                private long lastNowNanos = firstNowNanos;
                private long startInNanos = firstStartInNanos;

                @Override
                public void call() {
                    action.call();

                    if (!periodicSubscription.isUnsubscribed()) {
                        long nextTick;

                        long nowNanos = TimeUnit.MILLISECONDS.toNanos(now());

                        // 时钟回拨或跳过超过一个周期加容差时, 从当前时间重新计算起点
                        if (nowNanos + driftToleranceNanos < lastNowNanos || nowNanos >= lastNowNanos + periodInNanos + driftToleranceNanos) {
                            // Example with the default tolerance and a 10 s period: if now leaps
                            // from T+10 s to T+1 h, the next tick becomes T+1 h+10 s and
                            // startInNanos shifts so later ticks continue from there.
                            nextTick = nowNanos + periodInNanos;
                            startInNanos = nextTick - (periodInNanos * (++count));
                        } else {
                            nextTick = startInNanos + (++count * periodInNanos);
                        }

                        lastNowNanos = nowNanos;
                        long delay = nextTick - nowNanos;

                        periodicSubscription.replace(scheduleDelayed(this, delay, TimeUnit.NANOSECONDS));
                    }
                }
            }

            SleepDataResponse d = scheduleDelayed(new PeriodicAction(), initialDelay, unit);

            sleepDataGroup.replace(d);

            return periodicSubscription;
        }

        public abstract SleepDataResponse schedule(TaskAction action);

        public abstract SleepDataResponse scheduleDelayed(TaskAction action, long delayTime, TimeUnit unit);
    }

    /**
     * Read once at class load from the system property rx.scheduler.drift-tolerance, taken as
     * minutes, defaulting to 15.
     */
    public static final long driftToleranceNanos = TimeUnit.MINUTES.toNanos(Long.getLong("rx.scheduler.drift-tolerance", 15));

    public long now() {
        return System.currentTimeMillis();
    }

    @Experimental
    public <S extends Scheduler2 & SleepDataResponse> S hookOnSchedule(
            Mapper<EventStream<EventStream<CompletionSignal>>, CompletionSignal> onSchedule) {
        return (S) new DeferredScheduler(onSchedule, this);
    }

    public abstract Worker createWorker();

}
