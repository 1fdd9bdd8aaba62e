// Stand-in for AMCalendar's MonthView (at.obteto.amcalendar.ui; AMCalendar is not published): the
// month's title ("yyyy-MM").
package at.obteto.amcalendar.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import calendar.shared.core.model.MonthElement;

import java.util.Locale;

public class MonthView extends AppCompatTextView {
    private MonthElement monthElement;

    public MonthView(Context context) {
        this(context, null);
    }

    public MonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MonthElement getMonthElement() {
        return monthElement;
    }

    public void setMonthElement(MonthElement element) {
        this.monthElement = element;
        setText(element == null ? "" : String.format(Locale.ROOT, "%04d-%02d", element.getYear(), element.getMonth() + 1));
    }
}
