// Stand-in for AMCalendar's single-day listener (CalendarFragment field c; AMCalendar is not published).
package at.obteto.amcalendar.listeners;

import java.util.Calendar;

public interface DateSelectListener {
    void onDateSelect(Calendar calendar);
}
