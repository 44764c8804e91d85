// Stand-in for the wheelpicker library's listener of a picked date.
package com.wheelpicker;

import java.util.Date;

public interface OnDatePickListener {
    void onDatePicked(Date date);
}
