package unnamed;

import android.content.Context;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.joda.time.DateTime;

import java.util.List;

/**
 * Marks the read days like ReadDateDecorator, except the day picked in the calendar.
 */
public class MarkedDatesDecorator extends ReadDateDecorator {
    private CalendarDay selected;

    public MarkedDatesDecorator(List<DateTime> dates, Context context) {
        super(dates, context);
    }

    public void setSelectedDate(CalendarDay day) {
        selected = day;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return super.shouldDecorate(day) && !day.equals(selected);
    }
}
