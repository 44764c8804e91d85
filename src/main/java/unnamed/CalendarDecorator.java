package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import androidx.core.content.ContextCompat;

import com.cyrolix.smartbed.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

/**
 * Gives every day of the report calendar a round selection mark.
 */
public class CalendarDecorator implements DayViewDecorator {
    private final GradientDrawable selection = new GradientDrawable();

    public CalendarDecorator(Context context) {
        selection.setShape(GradientDrawable.OVAL);
        selection.setColor(ContextCompat.getColor(context, R.color.duration2_deep));
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return true;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setSelectionDrawable(selection);
    }
}
