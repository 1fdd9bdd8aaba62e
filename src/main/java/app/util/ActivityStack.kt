/*
 * A shared list of activities that screens push and pop, where the last one pushed is the top.
 */
package app.util

import android.app.Activity

/** The app's open activities, oldest first. */
object ActivityStack {
    @JvmField val activities: MutableList<Activity> = ArrayList()

    /**
     * Removing before adding keeps each activity in the list only once and moves it to the top.
     */
    @JvmStatic fun push(activity: Activity) { activities.remove(activity); activities.add(activity) }
    @JvmStatic fun pop(activity: Activity) { activities.remove(activity) }
    @JvmStatic fun size(): Int = activities.size
    @JvmStatic fun getActivity(index: Int): Activity? = activities.getOrNull(index)
    @JvmStatic fun getTopActivity(): Activity? = activities.lastOrNull()
}
