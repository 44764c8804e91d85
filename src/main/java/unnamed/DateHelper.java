/*
 * Converts between date strings, Date objects and epoch milliseconds using fixed patterns, and
 * builds the wheel pickers shown for strings, bed types and dates. Each parsing or formatting
 * method creates its own SimpleDateFormat, so no formatter is shared between calls or threads.
 * Every picker method starts from createPickerBuilder, adds a title and mode, builds the option
 * and hands it to DataPicker with the caller's listener or callback.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.cyrolix.smartbed.R;
import com.wheelpicker.DataPicker;
import com.wheelpicker.PickOption;
import com.wheelpicker.bean.BedType;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DateHelper {

    /**
     * Volatile so the double-checked lock in getInstance never publishes a reference before the
     * constructor has finished on another thread.
     */
    public static volatile DateHelper instance;
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String YEAR_MONTH_FORMAT = "yyyy-MM";
    public static final String TIME_FORMAT = "HH:mm:ss";

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * that both passed the first check from each building one.
     */
    public static DateHelper getInstance() {
        if (instance == null) {
            synchronized (DateHelper.class) {
                if (instance == null) {
                    instance = new DateHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 将"yyyy-MM-dd"格式字符串转换为Date
     *
     * @param date
     * @return
     */
    public Date parseDate(String date) {
        // Parse failures are only logged, so an unparseable string returns null rather than
        // throwing; callers must check for null.
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        Date dateResult = null;
        try {
            dateResult = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateResult;
    }

    /**
     * 将"yyyy-MM"格式字符串解析后重新格式化为"yyyy-MM"
     *
     * @param date
     * @return
     */
    public String formatYearMonth(String date) {
        // Parsing and then formatting with the same pattern normalises the text, so a month
        // written as 9 comes back zero-padded as 09; the input must parse, because a failed parse
        // leaves dateResult null for format.
        SimpleDateFormat sdf = new SimpleDateFormat(YEAR_MONTH_FORMAT);
        Date dateResult = null;
        String strResult = null;
        try {
            dateResult = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        strResult = sdf.format(dateResult);

        return strResult;
    }

    /**
     * 将"yyyy-MM-dd"转换为"09.26"
     *
     * @param date
     * @return
     */
    public String formatMonthDay(String date) {
        // Null or empty input yields the placeholder instead of reaching the parser.
        if (TextUtils.isEmpty(date)) {
            return "--.--";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        Date dateResult = null;
        try {
            dateResult = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Re-formatting before splitting guarantees a two-digit month and day at indexes 1 and 2
        // even if the input omitted leading zeros; the input must be a parseable yyyy-MM-dd
        // string.
        String temp = sdf.format(dateResult);
        // 将"yyyy-MM-dd"转换为"09.26"
        return (temp.split("-"))[1] + "." + (temp.split("-"))[2];
    }

    /**
     * 将"yyyy-MM-dd"格式的时间改变为long类型
     *
     * @param date
     * @return
     */
    public long parseTime(String date) {
        // Returns the epoch milliseconds of midnight at the start of that day in the default time
        // zone; an unparseable string leaves data null, so the input must match yyyy-MM-dd.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT);
        Date data = null;
        try {
            data = simpleDateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return data.getTime();
    }

    public String formatTime(long milliseconds, String pattern) {
        // DateFormat.format(Object) treats the boxed long as epoch milliseconds and formats it in
        // the default time zone with the caller's pattern, for example TIME_FORMAT; a formatting
        // exception is logged and the empty string returned.
        DateFormat sdf = new SimpleDateFormat(pattern);
        String time = "";
        try {
            time = sdf.format(milliseconds);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return time;
    }

    /**
     * 创建选择器的样式
     *
     * @param context
     *
     * @return
     */
    public final PickOption.Builder createPickerBuilder(Context context) {
        // Returns the unbuilt builder so each picker method can add its own title, mode and tip
        // before build(); the colours and sizes set here are shared by every picker this class
        // shows.
        return PickOption.newBuilder(context)
                .setVisibleItemCount(7)
                .setItemLineSpacing(1.0F)
                .setPickerHeight(ScreenAdapter.getPx(90))//选择器高度
                .setBackgroundColor(Color.WHITE)//背景色

                .setItemTextSize(context.getResources().getDimensionPixelSize(R.dimen.px20))
                .setTitleTextColor(0xFFC0C8CD)//顶部标题颜色
                .setItemTextColor(Color.WHITE)//文字颜色
                .setSelectedTextColor(Color.WHITE)//选中文字颜色
                .setDividerColor(0xFF062D46)//顶部分割线颜色
                .setButtonColor(0xFF00263E)//确定取消按钮颜色
                .setCancelText(context.getResources().getString(R.string.cancel))
                .setConfirmText(context.getResources().getString(R.string.confirm));
    }

    /**
     * 字符串选择器
     */
    public void showStringPicker(Context context, boolean isContain, String title, String initSelectValue, List<String> data, StringPickerListener<String> listener) {
        // isContain only decides whether the tip is shown; the tip string itself is always set.
        DataPicker.pickData(context, initSelectValue, data, createPickerBuilder(context)
                .setTitle(title)
                .setTipText(context.getResources().getString(R.string.tran_operate_tip))
                .setShowTip(isContain)
                .build(), listener);
    }

    /**
     * 床型选择器
     */
    public void showBedTypePicker(Context context, boolean isContain, String title, BedType initSelectValue, List<BedType> bedTypes,
                                 StringPickerListener<BedType> listener) {
        // Same as showStringPicker but typed on BedType, so both the initial selection and the
        // items are BedType objects.
        DataPicker.pickData(context, initSelectValue, bedTypes, createPickerBuilder(context)
                        .setTitle(title)
                        .setConfirmText(context.getResources().getString(R.string.confirm))
                        .setTipText(context.getResources().getString(R.string.tran_operate_tip))
                        .setShowTip(isContain)
                        .build(),
                listener
        );
    }


    /**
     * 生日选择器
     */
    public void showDatePicker(Context context, Date cal, OnDatePickedCallback listener) {
        // Year, month and day wheels with setAheadYears 121 and setAfterYears 0, the same range
        // the month and time pickers use.
        DataPicker.pickDate(context, cal, createPickerBuilder(context)
                        .setTitle(context.getResources().getString(R.string.birthday))
                        .setDateType(PickOption.YEAR | PickOption.MONTH | PickOption.DAY)
                        .setAheadYears(121)
                        .setAfterYears(0)
                        .build(),
                listener);
    }

    /**
     * 月份选择器
     */
    public void showMonthPicker(Context context, Date cal, OnDatePickedCallback listener) {
        // Differs from showDatePicker only in its title and in leaving out the day wheel.
        DataPicker.pickDate(context, cal, createPickerBuilder(context)
                        .setTitle(context.getResources().getString(R.string.tran_sel_month))
                        .setDateType(PickOption.YEAR | PickOption.MONTH)
                        .setAheadYears(121)
                        .setAfterYears(0)
                        .build(),
                listener);
    }

    /**
     * 时间选择器
     */
    public void showTimePicker(Context context, Date cal, OnDatePickedCallback listener) {
        // Uses the same year, month and day configuration as showDatePicker, with its own title.
        DataPicker.pickDate(context, cal, createPickerBuilder(context)
                        .setTitle(context.getResources().getString(R.string.tran_sel_time))
                        .setDateType(PickOption.YEAR | PickOption.MONTH | PickOption.DAY)
                        .setAheadYears(121)
                        .setAfterYears(0)
                        .build(),
                listener);
    }

    /**
     * 计算两个时间差 ,返回的是的秒s
     *
     * @param date1
     * @param date2
     * @return
     */
    public long diffSeconds(String date1, String date2) {
        // Both strings must include the time as yyyy-MM-dd HH:mm:ss; if either fails to parse the
        // method returns 0, which looks the same as two equal times.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1 = null;
        Date d2 = null;
        long secs = 0;
        try {
            d1 = simpleDateFormat.parse(date1);
            d2 = simpleDateFormat.parse(date2);
            //毫秒ms
            long diff = d2.getTime() - d1.getTime();
            // Integer division truncates toward zero: times 90 s apart give 90000 ms and then 90,
            // and a date2 earlier than date1 gives a negative count.
            secs = diff / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return secs;

    }
}
