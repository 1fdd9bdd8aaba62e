// Stand-in for AMCalendar's CalendarCallback (calendar.shared.core.callback; AMCalendar is not
// published): told when a day of a month was picked, with the month's list index.
package calendar.shared.core.callback;

public interface CalendarCallback {
    void onMonthChanged(int position);
}
