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

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Puts a dot under each day that has a sleep report, leaving out the days already read.
 */
public class SleepDateDecorator implements DayViewDecorator {
    public final Set<CalendarDay> dates = new HashSet<>();
    public final Set<CalendarDay> readDates = new HashSet<>();
    private final int color;

    public SleepDateDecorator(List<DateTime> dates, Context context) {
        for (DateTime d : dates) {
            this.dates.add(CalendarDay.from(d.toDate()));
        }
        color = ContextCompat.getColor(context, R.color.tv_clear);
    }

    /** @param dates yyyy-MM-dd */
    public SleepDateDecorator(Context context, List<String> dates) {
        this(context, dates, new ArrayList<>());
    }

    /** @param dates days with a report, @param readDates days read (both yyyy-MM-dd) */
    public SleepDateDecorator(Context context, List<String> dates, List<String> readDates) {
        this(new ArrayList<>(), context);
        addAll(this.dates, dates);
        addAll(this.readDates, readDates);
    }

    private static void addAll(Set<CalendarDay> to, List<String> dates) {
        for (String d : dates) {
            to.add(CalendarDay.from(DateTime.parse(d, DateTimeFormat.forPattern("yyyy-MM-dd")).toDate()));
        }
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day) && !readDates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new DotSpan(5, color));
    }
}
