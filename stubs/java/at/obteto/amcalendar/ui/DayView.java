// Stand-in for AMCalendar's DayView (at.obteto.amcalendar.ui; AMCalendar is not published): one
// day cell showing its day number (tag tag_amcalendar_day) while in use.
package at.obteto.amcalendar.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import at.obteto.amcalendar.adapter.MonthAdapter;

import com.fjg.android.scan.R;

public class DayView extends AppCompatTextView {
    private boolean inUse;
    private MonthAdapter monthAdapter;

    public DayView(Context context) {
        this(context, null);
    }

    public DayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public boolean getInUse() {
        return inUse;
    }

    public void setInUse(boolean inUse) {
        this.inUse = inUse;
        setClickable(inUse);
        refreshText();
    }

    public void setMonthAdapter(MonthAdapter adapter) {
        this.monthAdapter = adapter;
    }

    @Override
    public void setTag(int key, Object tag) {
        super.setTag(key, tag);
        if (key == R.id.tag_amcalendar_day) {
            refreshText();
        }
    }

    private void refreshText() {
        Object day = getTag(R.id.tag_amcalendar_day);
        setText(inUse && day != null ? String.valueOf(day) : "");
    }
}
