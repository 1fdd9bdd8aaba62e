// Stand-in for AMCalendar's range listener (the app calls it by its R8 name c.a.a.f.a; AMCalendar is
// not published): the first and last day picked in CalendarFragment.
package at.obteto.amcalendar.listeners;

import java.util.Calendar;

public interface RangeSelectListener {
    void onRangeSelect(Calendar calendarStart, Calendar calendarEnd);
}
