// Stand-in for AMCalendar's CalendarFragment (at.obteto.amcalendar.fragments; AMCalendar is not
// published): a dialog with date pickers built in code. Arguments: "calendarType" (CalendarType
// name), "cal" and "calEnd" (start values). R8 field names kept: c = single-day listener,
// d = range listener.
package at.obteto.amcalendar.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import at.obteto.amcalendar.CalendarType;
import at.obteto.amcalendar.listeners.DateSelectListener;
import at.obteto.amcalendar.listeners.RangeSelectListener;

import java.util.Calendar;

public class CalendarFragment extends DialogFragment {
    public DateSelectListener c;
    public RangeSelectListener d;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        boolean range = CalendarType.RANGE.toString().equals(args.getString("calendarType"));
        Calendar start = calendar(args, "cal");
        Calendar end = calendar(args, "calEnd");
        LinearLayout box = new LinearLayout(requireContext());
        box.setOrientation(LinearLayout.VERTICAL);
        final DatePicker startPicker = picker(start);
        box.addView(startPicker);
        final DatePicker endPicker = range ? picker(end) : null;
        if (endPicker != null) {
            box.addView(endPicker);
        }
        ScrollView scroll = new ScrollView(requireContext());
        scroll.addView(box);
        return new AlertDialog.Builder(requireContext())
                .setView(scroll)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    Calendar from = of(startPicker);
                    if (endPicker != null) {
                        Calendar to = of(endPicker);
                        if (to.before(from)) {
                            Calendar t = from;
                            from = to;
                            to = t;
                        }
                        if (d != null) {
                            d.onRangeSelect(from, to);
                        }
                    } else if (c != null) {
                        c.onDateSelect(from);
                    }
                })
                .create();
    }

    private static Calendar calendar(Bundle args, String key) {
        Object value = args.getSerializable(key);
        return value instanceof Calendar ? (Calendar) value : Calendar.getInstance();
    }

    private DatePicker picker(Calendar cal) {
        DatePicker p = new DatePicker(requireContext());
        p.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), null);
        return p;
    }

    private static Calendar of(DatePicker p) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(p.getYear(), p.getMonth(), p.getDayOfMonth());
        return cal;
    }
}
