// Stand-in for AMCalendar's month model (calendar.shared.core.model.MonthElement; AMCalendar is not
// published): one month (year, 0-based month) of the calendar list.
package calendar.shared.core.model;

public class MonthElement {
    private final int year;
    private final int month;

    public MonthElement(int year, int month) {
        this.year = year;
        this.month = month;
    }

    public int getYear() { return year; }
    public int getMonth() { return month; }
}
