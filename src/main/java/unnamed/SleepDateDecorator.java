/*
 * Keeps a set of calendar days and draws a coloured dot under each one that is still in the set.
 * The constructors turn the given dates into CalendarDay values through MonthDecorator.toDays and
 * remove the days already read. The calendar then asks shouldDecorate for each visible day and
 * calls decorate only for those that match. Equality and the hash both come from the day set, so
 * two decorators built from the same unread days count as one.
 */
package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.cyrolix.smartbed.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Puts a dot under the days that have a sleep report not yet read. Dates are "yyyy-MM-dd" strings
 * or joda DateTimes. Two decorators over the same dates are equal, so a new one removes an old one.
 */
public class SleepDateDecorator implements DayViewDecorator {
    public Context context;
    /**
     * The days to mark; shouldDecorate reads this set on every call, so a change made after
     * construction shows the next time the calendar redraws.
     */
    public Set<CalendarDay> days;

    public SleepDateDecorator(Context context, List<?> dates) {
        // An empty read list subtracts nothing, so every given date gets a dot.
        this(context, dates, Collections.emptyList());
    }

    /** Days in readDates keep no dot: their report was opened already. */
    public SleepDateDecorator(Context context, List<?> dates, List<?> readDates) {
        this.context = context;
        days = MonthDecorator.toDays(dates);
        // Subtraction happens once, here; for example, dates of days A and B with read days of B
        // leave only A dotted.
        days.removeAll(MonthDecorator.toDays(readDates));
    }

    /**
     * Same as the two-argument constructor with the arguments in the other order.
     */
    public SleepDateDecorator(List<?> dates, Context context) {
        this(context, dates);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return days.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        // DotSpan takes the radius first, so each dot is 6 pixels across its radius, in the app's
        // progress_good colour.
        view.addSpan(new DotSpan(6f, ContextCompat.getColor(context, R.color.progress_good)));
    }

    @Override
    public boolean equals(Object o) {
        // The context is not compared, so decorators for the same days from different screens are
        // still equal.
        return o instanceof SleepDateDecorator && days.equals(((SleepDateDecorator) o).days);
    }

    @Override
    public int hashCode() {
        // Kept in step with equals so that sets and maps of decorators treat equal day sets as one
        // entry.
        return days.hashCode();
    }
}
