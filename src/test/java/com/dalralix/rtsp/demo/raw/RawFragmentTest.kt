/*
 * Drives the Raw tab of MainActivity under Robolectric: a test types a URL, taps bnStartStop, then
 * waits for status, statistics and button labels. The @Before step must run first, since every
 * helper finds the Raw screen's views by id.
 */
package com.dalralix.rtsp.demo.raw

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.dalralix.rtsp.demo.MainActivity
import com.dalralix.rtsp.demo.R
import com.dalralix.rtsp.demo.await
import com.dalralix.rtsp.demo.live.LiveFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RawFragmentTest {

    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Before
    fun openRawTab() {
        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_raw
        // The tab's views are looked up right after it is selected, so this waits until the start
        // button can be found.
        await({ "no Raw screen" }) { activity.findViewById<Button>(R.id.bnStartStop) != null }
    }

    private fun start(url: String) {
        activity.findViewById<EditText>(R.id.etRtspRequest1).setText(url)
        activity.findViewById<Button>(R.id.bnStartStop).performClick()
    }

    @Test
    fun countsVideoNalUnitsUntilStopped() {
        start("rtsp://localhost/cam")
        val counted = Regex("Video: (\\d+) NAL units, (\\d+) bytes")
        // Text that does not fully match, or a count below 3, keeps the wait going; for example
        // "Video: 3 NAL units, 120 bytes" ends it.
        await({ text(R.id.tvStatisticsVideo) }) {
            (counted.matchEntire(text(R.id.tvStatisticsVideo))?.groupValues?.get(1)?.toInt() ?: 0) >= 3
        }
        assertEquals("Connected", text(R.id.tvStatusSurface))
        assertEquals("Stop", text(R.id.bnStartStop))

        activity.findViewById<Button>(R.id.bnStartStop).performClick()
        await({ text(R.id.tvStatusSurface) }) { text(R.id.tvStatusSurface) == "Disconnected" }
        assertEquals("Start", text(R.id.bnStartStop))
    }

    @Test
    fun javaPickAndBadUrlFail() {
        activity.findViewById<Button>(R.id.bnJava1).performClick()
        start("rtsp://localhost/cam")
        // Checked without waiting: the Java pick fails at the tap itself and leaves the button on
        // Start.
        assertEquals("Failed: ${LiveFragment.JAVA_NOT_IN_APP}", text(R.id.tvStatusSurface))
        assertEquals("Start", text(R.id.bnStartStop))

        activity.findViewById<Button>(R.id.bnCpp1).performClick()
        start("rtsp:///no-host")
        await({ text(R.id.tvStatusSurface) }) {
            // The host part is empty, so this start fails, and the status carries the URL after
            // the disconnect.
            text(R.id.tvStatusSurface) == "Disconnected, Failed: Invalid RTSP URL: rtsp:///no-host"
        }
    }
}
