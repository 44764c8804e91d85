package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.cyrolix.smartbed.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import org.joda.time.DateTime;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Puts a grey dot under each day whose report was read.
 */
public class ReadDateDecorator implements DayViewDecorator {
    public final Set<CalendarDay> dates = new HashSet<>();
    private final int color;

    public ReadDateDecorator(List<DateTime> dates, Context context) {
        for (DateTime d : dates) {
            this.dates.add(CalendarDay.from(d.toDate()));
        }
        color = ContextCompat.getColor(context, R.color.color_8B9CA8);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new DotSpan(5, color));
    }
}
