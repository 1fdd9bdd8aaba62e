/*
 * Binds a list of month entries to RecyclerView items, each a grid of six week rows of DayView
 * cells. The holder gathers the cells row by row into one flat list and tags each with its
 * weekday. Binding finds where the first of the month falls in the first row and numbers the
 * month's days from there. It marks the cells before and after as unused and hides the fifth and
 * sixth rows when they hold no day. findDataIndex maps a month and year back to an adapter
 * position.
 */
package at.obteto.amcalendar.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import at.obteto.amcalendar.ui.DayView
import at.obteto.amcalendar.ui.MonthView
import calendar.shared.core.click.DayClickListener
import calendar.shared.core.model.MonthElement
import calendar.shared.core.mode.SelectionMode
import calendar.shared.core.callback.CalendarCallback
import calendar.shared.core.callback.CalendarSelector
import com.fjg.android.scan.R
import java.util.Calendar

/**
 * dataSet is held by reference, so getItemCount and findDataIndex read its current size and
 * contents.
 */
class MonthAdapter(private val dataSet: ArrayList<MonthElement>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var dayListener: CalendarSelector? = null
    var monthListener: CalendarCallback? = null
    var selectionMode = SelectionMode.SINGLE

    private var cachedCalendar : Calendar? = null
    private var tempCalendar : Calendar? = null

    inner class ViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val monthView: MonthView = view.findViewById(R.id.month_view)
        val weekRow1: LinearLayout = view.findViewById(R.id.layout_1)
        val weekRow2: LinearLayout = view.findViewById(R.id.layout_2)
        val weekRow3: LinearLayout = view.findViewById(R.id.layout_3)
        val weekRow4: LinearLayout = view.findViewById(R.id.layout_4)
        val weekRow5: LinearLayout = view.findViewById(R.id.layout_5)
        val weekRow6: LinearLayout = view.findViewById(R.id.layout_6)
        /**
         * Cells are in reading order, with row 1 first. With seven DayViews per row, indices 0 to
         * 6 are the first week, 28 starts row 5 and 35 starts row 6.
         */
        val dayViews: ArrayList<DayView> = ArrayList()
        init {
            dayViews.clear()
            for (i in 0 until weekRow1.childCount) {
                val v = weekRow1.getChildAt(i)
                if (v is DayView) {
                    setWeekdayTag(i, v)
                    dayViews.add(v)
                }
            }

            for (i in 0 until weekRow2.childCount) {
                val v = weekRow2.getChildAt(i)
                if (v is DayView) {
                    setWeekdayTag(i, v)
                    dayViews.add(v)
                }
            }

            for (i in 0 until weekRow3.childCount) {
                val v = weekRow3.getChildAt(i)
                if (v is DayView) {
                    setWeekdayTag(i, v)
                    dayViews.add(v)
                }
            }

            for (i in 0 until weekRow4.childCount) {
                val v = weekRow4.getChildAt(i)
                if (v is DayView) {
                    setWeekdayTag(i, v)
                    dayViews.add(v)
                }
            }

            for (i in 0 until weekRow5.childCount) {
                val v = weekRow5.getChildAt(i)
                if (v is DayView) {
                    setWeekdayTag(i, v)
                    dayViews.add(v)
                }
            }

            for (i in 0 until weekRow6.childCount) {
                val v = weekRow6.getChildAt(i)
                if (v is DayView) {
                    setWeekdayTag(i, v)
                    dayViews.add(v)
                }
            }
        }
    }

    /**
     * Stores a Calendar.DAY_OF_WEEK value, where SUNDAY is 1 and MONDAY is 2. The value is keyed
     * by the cell's child index in its row, not its index among DayViews. DayViews at any other
     * child index get no weekday tag.
     */
    private fun setWeekdayTag(pos : Int, view: DayView) {
        when (pos) {
            0 -> view.setTag(R.id.tag_amcalendar_weekday, 2) // monday
            1 -> view.setTag(R.id.tag_amcalendar_weekday, 3) // tuesday
            3 -> view.setTag(R.id.tag_amcalendar_weekday, 4) // wednesday
            4 -> view.setTag(R.id.tag_amcalendar_weekday, 5) // thursday
            6 -> view.setTag(R.id.tag_amcalendar_weekday, 6) // friday
            7 -> view.setTag(R.id.tag_amcalendar_weekday, 7) // saturday
            9 -> view.setTag(R.id.tag_amcalendar_weekday, 1) // sunday
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Create a new view, which defines the UI of the list item
        val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_month, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as ViewHolder
        val elem = dataSet[position] as MonthElement

        vh.monthView.monthElement = elem

        // Setting the first of the element's month makes DAY_OF_WEEK give the weekday the month
        // starts on and getActualMaximum give its length, such as 29 for February of a leap year.
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, elem.year)
        calendar.set(Calendar.MONTH, elem.month)
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        val firstWeekDayOfMonth : Int = calendar.get(Calendar.DAY_OF_WEEK)
        val lastDayOfMonth : Int = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)

        // Each bind hands every cell this adapter and a new DayClickListener, so recycled holders
        // point at this adapter.
        vh.dayViews.forEach {
            it.setMonthAdapter(this)
            it.setOnClickListener(DayClickListener(this))
        }

        // Only the first week is scanned. The first cell whose weekday tag matches
        // firstWeekDayOfMonth becomes day 1, and each earlier cell is a leading blank.
        for (i in 0..6) {
            val dayView = vh.dayViews[i]
            val weekday = dayView.getTag(R.id.tag_amcalendar_weekday) as Int

            // Example: a 31-day month starting on Wednesday (4) matches at i = 2, so lastVal is
            // 33. Cells 2 to 32 get days 1 to 31, and cells 33 to 41 are trailing blanks.
            if (weekday == firstWeekDayOfMonth) {
                // first weekday of month is found
                val lastVal = i+lastDayOfMonth

                // no data for this daycells
                for (j in lastVal until 42) {
                    // Trailing blanks get day tag 999 and leading blanks get 0, so the two kinds
                    // can be told apart. The range assumes 42 cells, six rows of seven.
                    vh.dayViews[j].setInUse(false)
                    vh.dayViews[j].setTag(R.id.tag_amcalendar_in_use, false)
                    vh.dayViews[j].setTag(R.id.tag_amcalendar_day, 999)
                    vh.dayViews[j].setTag(R.id.tag_amcalendar_month, elem.month)
                    vh.dayViews[j].setTag(R.id.tag_amcalendar_year, elem.year)
                }

                // there is data for this day cells
                var counter = 1
                for (j in i until lastVal) {
                    vh.dayViews[j].setInUse(true)
                    vh.dayViews[j].setTag(R.id.tag_amcalendar_in_use, true)
                    // counter++ stores the current value and then increments it, so the first
                    // in-use cell gets 1.
                    vh.dayViews[j].setTag(R.id.tag_amcalendar_day, counter++)
                    vh.dayViews[j].setTag(R.id.tag_amcalendar_month, elem.month)
                    vh.dayViews[j].setTag(R.id.tag_amcalendar_year, elem.year)
                }

                // Stops the scan so cells after the match are not reset as leading blanks.
                break

            } else {
                vh.dayViews[i].setInUse(false)
                vh.dayViews[i].setTag(R.id.tag_amcalendar_in_use, false)
                vh.dayViews[i].setTag(R.id.tag_amcalendar_day, 0)
                vh.dayViews[i].setTag(R.id.tag_amcalendar_month, elem.month)
                vh.dayViews[i].setTag(R.id.tag_amcalendar_year, elem.year)
            }
        }

        // Cell 28 opens row 5. If it holds no day, no later cell does either, so the row is
        // hidden. In the Wednesday example, cell 28 is day 27 and the row shows.
        if (vh.dayViews[28].inUse) {
            // Visibility is written only when it actually changes.
            if (vh.weekRow5.visibility != View.VISIBLE) {
                vh.weekRow5.visibility = View.VISIBLE
            }
        } else {
            if (vh.weekRow5.visibility != View.GONE) {
                vh.weekRow5.visibility = View.GONE
            }
        }

        // Cell 35 opens row 6. In the Wednesday example lastVal is 33, so the row is gone. A
        // 31-day month starting on Sunday (i = 6, lastVal 37) shows it.
        if (vh.dayViews[35].inUse) {
            if (vh.weekRow6.visibility != View.VISIBLE) {
                vh.weekRow6.visibility = View.VISIBLE
            }
        } else {
            if (vh.weekRow6.visibility != View.GONE) {
                vh.weekRow6.visibility = View.GONE
            }
        }

        // Requests a redraw of each cell now that its tags and in-use state are updated.
        vh.dayViews.forEach {
            it.invalidate()
        }
    }

    /**
     * Compares only year and day of year, so different times on the same date match. Each
     * calendar's fields are read in its own time zone.
     */
    fun isSameDay(a : Calendar, b : Calendar) : Boolean {
        return a[Calendar.YEAR] == b[Calendar.YEAR] && a[Calendar.DAY_OF_YEAR] == b[Calendar.DAY_OF_YEAR]
    }

    override fun getItemCount(): Int {
        // Return the size of your dataset (invoked by the layout manager)
        return dataSet.size
    }

    /**
     * Scans linearly and returns the position of the first element with a matching month and year,
     * or -1 when none matches.
     */
    fun findDataIndex(month: Int, year: Int) : Int {
        for (i in dataSet.indices) {
            if (dataSet[i].month == month && dataSet[i].year == year) {
                return i
            }
        }
        return -1
    }

}
