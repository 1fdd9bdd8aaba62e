// Stand-in for AMCalendar's calendar type enum (the app calls it by its R8 name c.a.a.d.a;
// AMCalendar is not published): what CalendarFragment lets the user pick.
package at.obteto.amcalendar;

public enum CalendarType { SINGLE, RANGE }
