// Stand-in for AMCalendar's CalendarSelector (calendar.shared.core.callback; AMCalendar is not
// published): told which day was tapped.
package calendar.shared.core.callback;

import java.util.Calendar;

public interface CalendarSelector {
    void onDaySelected(Calendar day);
}
