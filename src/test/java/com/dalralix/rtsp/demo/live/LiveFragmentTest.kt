/*
 * Drives the Live screen inside a MainActivity through its real fields and buttons, then polls
 * status lines with await until the native clients report. One test runs a C++ image channel to
 * its first 320x240 frame and back to Disconnected. One checks that a non-RTSP URL fails while a
 * Java pick starts nothing. One checks the surface status lines.
 */
package com.dalralix.rtsp.demo.live

import android.graphics.drawable.BitmapDrawable
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.dalralix.rtsp.demo.MainActivity
import com.dalralix.rtsp.demo.R
import com.dalralix.rtsp.demo.await
import com.dalralix.rtsp.widget.RtspImageView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LiveFragmentTest {

    /**
     * A new activity per test; setup runs onCreate, which selects Live, so its views exist.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun awaitText(id: Int, expected: String) = await({ text(id) }) { text(id) == expected }

    @Test
    fun imageChannelShowsFramesUntilStopped() {
        activity.findViewById<EditText>(R.id.etRtspRequest1).setText("rtsp://localhost/cam")
        val button = activity.findViewById<Button>(R.id.bnStartStopImage)
        button.performClick()
        // The label flips at once, before any frame arrives.
        assertEquals("Stop", button.text.toString())
        // StatusText joins the state and the size: "First frame" plus "320x240".
        awaitText(R.id.tvStatImage1, "First frame, 320x240")
        val shown = activity.findViewById<RtspImageView>(R.id.ivImage1).drawable as BitmapDrawable
        assertEquals(320, shown.bitmap.width)

        button.performClick()
        assertEquals("Start", button.text.toString())
        // The click only asks the clients to end; Disconnected arrives later through the looper.
        awaitText(R.id.tvStatImage1, "Disconnected")
    }

    @Test
    fun badUrlFailsAndJavaPickStartsNothing() {
        activity.findViewById<EditText>(R.id.etRtspRequest1).setText("http://camera/stream")
        activity.findViewById<EditText>(R.id.etRtspRequest2).setText("rtsp://localhost/cam")
        activity.findViewById<Button>(R.id.bnJava2).performClick()
        activity.findViewById<Button>(R.id.bnStartStopImage).performClick()
        // Row 2 was switched to Java, so its line holds the notice at once and no client exists.
        assertEquals(LiveFragment.JAVA_NOT_IN_APP, text(R.id.tvStatImage2))
        // Channel 1 fails, then disconnects; StatusText keeps the failure text across the
        // disconnect.
        awaitText(R.id.tvStatImage1, "Disconnected, Failed: Invalid RTSP URL: http://camera/stream")
        // Stops channel 1's client so it does not outlive the test.
        activity.findViewById<Button>(R.id.bnStartStopImage).performClick()
    }

    @Test
    fun surfaceChannelsReportThatTheyCannotStream() {
        activity.findViewById<EditText>(R.id.etRtspRequest1).setText("rtsp://localhost/a")
        activity.findViewById<EditText>(R.id.etRtspRequest3).setText("rtsp://localhost/b")
        activity.findViewById<Button>(R.id.bnJava3).performClick()
        activity.findViewById<Button>(R.id.bnStartStopSurface).performClick()
        assertEquals("Failed: Surface rendering is not available for the C++ pipeline", text(R.id.tvStatSurface1))
        // Row 2 has no URL, so it gets no client and its line stays blank.
        assertEquals("", text(R.id.tvStatSurface2))
        assertEquals("Failed: Surface rendering is not available for the Java pipeline", text(R.id.tvStatSurface3))
    }
}
