/*
 * Keeps the last state, frame size and failure of one channel and, on each event, rewrites the
 * TextView with the non-empty parts joined by ", ".
 */
package com.dalralix.rtsp.demo.live

import android.widget.TextView
import com.dalralix.rtsp.widget.RtspStatusListener

/** Writes a channel's state, frame size and failure into [view]. */
internal class StatusText(private val view: TextView) : RtspStatusListener {
    private var state = ""
    private var size = ""
    private var failure = ""

    /**
     * Named arguments replace only those parts and the defaults keep the rest, e.g. state
     * "Disconnected" with a stored failure "Failed: x" shows "Disconnected, Failed: x".
     */
    private fun show(state: String = this.state, size: String = this.size, failure: String = this.failure) {
        this.state = state; this.size = size; this.failure = failure
        view.text = listOf(state, size, failure).filter { it.isNotEmpty() }.joinToString(", ")
    }

    /**
     * A new connection clears the size and failure left from the previous session.
     */
    override fun onRtspStatusConnecting() = show("Connecting...", "", "")
    override fun onRtspStatusConnected() = show("Connected")
    override fun onRtspStatusDisconnecting() = show("Disconnecting...")
    /**
     * Clears the size but keeps a failure, so a failed session ends as "Disconnected, Failed:
     * ...".
     */
    override fun onRtspStatusDisconnected() = show("Disconnected", "")
    override fun onRtspStatusFailed(message: String?) = show(failure = "Failed: $message")
    override fun onRtspFirstFrameRendered() = show("First frame")
    override fun onRtspFrameSizeChanged(width: Int, height: Int) = show(size = "${width}x$height")
}
