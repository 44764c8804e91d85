/*
 * Gives every day the same selection drawable. shouldDecorate always returns true, so the facade
 * that decorate fills in applies to all days of the calendar. The drawable is fetched from the
 * stored context each time decorate runs, so that context must still be usable then.
 */
package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.cyrolix.smartbed.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

/**
 * Base look of every day of the report calendars: the app's selector behind the picked day.
 */
public class CalendarDecorator implements DayViewDecorator {
    public Context context;

    public CalendarDecorator(Context context) {
        this.context = context;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return true;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setSelectionDrawable(ContextCompat.getDrawable(context, R.drawable.selector));
    }
}
