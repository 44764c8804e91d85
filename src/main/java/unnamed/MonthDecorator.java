/*
 * Turns a list of read-report dates into a set of CalendarDay and dots those days in a
 * MaterialCalendarView. toDays builds the set once, in the constructor. The calendar then calls
 * shouldDecorate for each day and decorate for the days that pass. selectedDate is the one mutable
 * input, and shouldDecorate reads it on every check.
 */
package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.cyrolix.smartbed.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Puts a grey dot under the days whose sleep report was already read, except the picked day.
 * Dates are "yyyy-MM-dd" strings or joda DateTimes.
 */
public class MonthDecorator implements DayViewDecorator {
    public Context context;
    public Set<CalendarDay> days;
    /**
     * This stays null until it is set; day.equals(null) is false, so with no picked day every
     * listed day gets its dot.
     */
    public CalendarDay selectedDate;

    public MonthDecorator(List<?> dates, Context context) {
        this.context = context;
        days = toDays(dates);
    }

    /**
     * Both argument orders build the same decorator; this constructor only forwards to the other
     * one.
     */
    public MonthDecorator(Context context, List<?> dates) {
        this(dates, context);
    }

    /**
     * Only stores the day; the change shows the next time the calendar asks shouldDecorate.
     */
    public void setSelectedDate(CalendarDay selectedDate) {
        this.selectedDate = selectedDate;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return days.contains(day) && !day.equals(selectedDate);
    }

    @Override
    public void decorate(DayViewFacade view) {
        // The dot has a radius of 6 and uses the colour resource resolved from the stored context.
        view.addSpan(new DotSpan(6f, ContextCompat.getColor(context, R.color.color_8B9CA8)));
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hash look only at the day set, so two decorators with the same days but
        // different picked days count as equal.
        return o instanceof MonthDecorator && days.equals(((MonthDecorator) o).days);
    }

    @Override
    public int hashCode() {
        return days.hashCode();
    }

    /** The calendar days of a list of dates; entries that are no date are left out. */
    public static Set<CalendarDay> toDays(List<?> dates) {
        Set<CalendarDay> days = new HashSet<>();
        // A null list gives an empty set, so the decorator then dots nothing.
        if (dates == null) {
            return days;
        }
        for (Object date : dates) {
            try {
                if (date instanceof DateTime) {
                    days.add(CalendarDay.from(((DateTime) date).toDate()));
                } else if (date instanceof Date) {
                    days.add(CalendarDay.from((Date) date));
                } else if (date != null && !date.toString().isEmpty()) {
                    days.add(CalendarDay.from(DateTime.parse(date.toString(), DateTimeFormat.forPattern("yyyy-MM-dd")).toDate()));
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return days;
    }
}
