// Stand-in for AMCalendar's DayClickListener (calendar.shared.core.click; AMCalendar is not
// published): a tap on a day cell in use reports that day (from the cell's tags) to the adapter's
// day listener and the month's index to its month listener.
package calendar.shared.core.click;

import android.view.View;

import at.obteto.amcalendar.adapter.MonthAdapter;

import com.fjg.android.scan.R;

import java.util.Calendar;

public class DayClickListener implements View.OnClickListener {
    private final MonthAdapter adapter;

    public DayClickListener(MonthAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (!Boolean.TRUE.equals(v.getTag(R.id.tag_amcalendar_in_use))) {
            return;
        }
        int year = (Integer) v.getTag(R.id.tag_amcalendar_year);
        int month = (Integer) v.getTag(R.id.tag_amcalendar_month);
        int day = (Integer) v.getTag(R.id.tag_amcalendar_day);
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month, day);
        if (adapter.getDayListener() != null) {
            adapter.getDayListener().onDaySelected(cal);
        }
        if (adapter.getMonthListener() != null) {
            adapter.getMonthListener().onMonthChanged(adapter.findDataIndex(month, year));
        }
    }
}
