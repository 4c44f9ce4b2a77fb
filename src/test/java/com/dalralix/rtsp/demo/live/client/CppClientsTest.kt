/*
 * Runs the C++ clients under Robolectric: CppImageRtspClient through its status and bitmap
 * listeners over two sessions, and CppRtspClientJni through its callback lambdas. Each step starts
 * or stops, then polls with await until a counter reaches the expected value. The callbacks arrive
 * on other threads, so the counters are AtomicIntegers.
 */
package com.dalralix.rtsp.demo.live.client

import android.graphics.Bitmap
import android.net.Uri
import com.dalralix.rtsp.demo.await
import com.dalralix.rtsp.widget.RtspImageView
import com.dalralix.rtsp.widget.RtspStatusListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
class CppClientsTest {

    @Test
    fun imageClientReportsFirstFrameAndSizeOncePerSession() {
        val client = CppImageRtspClient(RtspImageView(RuntimeEnvironment.getApplication()))
        // With no configure yet there is no URL, and start throws.
        assertThrows(IllegalArgumentException::class.java) { client.start() }

        val events = mutableListOf<String>()
        client.setStatusListener(object : RtspStatusListener {
            override fun onRtspStatusConnecting() {}
            override fun onRtspStatusConnected() {}
            override fun onRtspStatusDisconnecting() {}
            override fun onRtspStatusDisconnected() { events.add("disconnected") }
            override fun onRtspStatusFailed(message: String?) { events.add("failed") }
            override fun onRtspFirstFrameRendered() { events.add("first frame") }
            override fun onRtspFrameSizeChanged(width: Int, height: Int) { events.add("${width}x$height") }
        })
        val frames = AtomicInteger()
        client.setBitmapListener(object : RtspImageView.RtspImageBitmapListener {
            override fun onRtspImageBitmapObtained(bitmap: Bitmap) { frames.incrementAndGet() }
        })
        client.configure(ImageRtspClientConfig(RtspConnectionParams(Uri.parse("rtsp://localhost/cam"), null, null)))
        // Two sessions on one client; the event list must repeat exactly, so the first frame and
        // the size are reported once per session, not once per client.
        for (session in 1..2) {
            frames.set(0)
            client.start()
            // At least five frames show that later frames arrive without repeating the first-frame
            // or size events.
            await({ "$frames frames" }) { frames.get() >= 5 }
            client.stop()
            // Waits for this session's disconnect before the next start; the count is cumulative,
            // 1 after the first session and 2 after the second.
            await({ events.toString() }) { events.count { it == "disconnected" } == session }
        }
        // Six events in order, first frame, 320x240 and disconnected twice, with no failure.
        assertEquals(List(2) { listOf("first frame", "320x240", "disconnected") }.flatten(), events)
    }

    @Test
    fun jniRunsOneSessionAtATimeAndStartsAgainAfterItEnds() {
        val jni = CppRtspClientJni()
        val connecting = AtomicInteger()
        val nalUnits = AtomicInteger()
        val disconnected = AtomicInteger()
        jni.onConnecting = { connecting.incrementAndGet() }
        jni.onVideoNalUnit = { _, _, _, _ -> nalUnits.incrementAndGet() }
        jni.onDisconnected = { disconnected.incrementAndGet() }

        jni.start("rtsp://localhost/a", "", "")
        // A second start while a session runs is ignored: connecting stays at 1.
        jni.start("rtsp://localhost/b", "", "")
        await({ "$nalUnits NAL units" }) { nalUnits.get() >= 3 }
        assertEquals(1, connecting.get())

        // A start before the stopped session has disconnected waits for it, then runs.
        jni.stop()
        // The restart runs only after the disconnect, so when connecting reaches 2 exactly one
        // disconnect has been counted.
        jni.start("rtsp://localhost/a", "", "")
        await({ "$connecting connecting" }) { connecting.get() == 2 }
        assertEquals(1, disconnected.get())
        jni.stop()
        await({ "$disconnected disconnected" }) { disconnected.get() == 2 }

        // A session that fails on its own lets the next start run.
        jni.start("http://localhost/a", "", "")
        // The http URL ends its session by itself, giving the third disconnect with no stop; it
        // still counted a connecting, so the next session is the fourth.
        await({ "$disconnected disconnected" }) { disconnected.get() == 3 }
        jni.start("rtsp://localhost/a", "", "")
        await({ "$connecting connecting" }) { connecting.get() == 4 }
        jni.stop()
        await({ "$disconnected disconnected" }) { disconnected.get() == 4 }
    }
}
