/*
 * Checks the Logs tab against app.log in the external files dir: written lines appear as rows in
 * order, and a missing file gives no rows. shownRows switches tabs through the bottom navigation
 * and waits until the adapter exists and every item has a laid-out child.
 */
package com.dalralix.rtsp.demo.logs

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalralix.rtsp.demo.MainActivity
import com.dalralix.rtsp.demo.R
import com.dalralix.rtsp.demo.await
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LogsFragmentTest {

    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** Opens the Logs tab and returns the rows of its list once they are laid out. */
    private fun shownRows(): List<String> {
        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_logs
        lateinit var recycler: RecyclerView
        await({ "no log list" }) {
            // Done only when an adapter exists and the laid-out child count equals its item count;
            // while there is no list or adapter the result is false.
            activity.findViewById<RecyclerView>(R.id.log_recycler)?.also { recycler = it }?.adapter
                ?.let { it.itemCount == recycler.childCount } ?: false
        }
        return (0 until recycler.childCount).map { (recycler.getChildAt(it) as TextView).text.toString() }
    }

    @Test
    fun listsTheLogFileLinesInOrder() {
        // Written before the tab opens, since the fragment reads the file once when its view is
        // created.
        File(activity.getExternalFilesDir(null), "app.log").writeText("first\nsecond entry\nthird\n")
        assertEquals(listOf("first", "second entry", "third"), shownRows())
    }

    @Test
    fun noLogFileGivesAnEmptyList() {
        // No file was written, so the wait ends once an adapter with zero items is in place.
        assertEquals(emptyList<String>(), shownRows())
    }
}
