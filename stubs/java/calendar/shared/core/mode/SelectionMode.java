// Stand-in for AMCalendar's SelectionMode (calendar.shared.core.mode; AMCalendar is not published).
package calendar.shared.core.mode;

public enum SelectionMode { SINGLE, RANGE }
