/*
 * Bolds the one calendar day equal to selectedDay; when none is set, no day matches.
 */
package unnamed;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Date;

/**
 * Marks the day last picked in a report calendar (bold). The owner sets the day and invalidates
 * the calendar's decorators.
 */
public class DecoratorList implements DayViewDecorator {
    public CalendarDay selectedDay;

    public void setSelectedDay(Date date) {
        selectedDay = date == null ? null : CalendarDay.from(date);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Comparing the given day with selectedDay means a null selection simply matches nothing.
        return day.equals(selectedDay);
    }

    @Override
    public void decorate(DayViewFacade view) {
        // Each matching day gets one bold style span.
        view.addSpan(new StyleSpan(Typeface.BOLD));
    }
}
