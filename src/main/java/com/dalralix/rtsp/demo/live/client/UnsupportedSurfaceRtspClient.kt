/*
 * Acts as a surface client that fails on every start: it keeps only the status listener, ignores
 * data listeners and configuration, and reports the given message as a failure.
 */
package com.dalralix.rtsp.demo.live.client

import com.dalralix.rtsp.widget.RtspDataListener
import com.dalralix.rtsp.widget.RtspProcessor
import com.dalralix.rtsp.widget.RtspStatusListener

class UnsupportedSurfaceRtspClient(private val message: String) : SurfaceRtspClient {

    private var started = false
    private var statusListener: RtspStatusListener? = null

    override fun setStatusListener(listener: RtspStatusListener?) {
        statusListener = listener
    }

    override fun setDataListener(listener: RtspDataListener?) {
    }

    override fun configure(config: SurfaceRtspClientConfig) {
    }

    override fun start() {
        // started is true only while onRtspStatusFailed runs, so a listener that checks isStarted
        // in that callback sees true, and false afterwards.
        started = true
        statusListener?.onRtspStatusFailed(message)
        started = false
    }

    override fun stop() {
        started = false
    }

    override fun isStarted(): Boolean = started

    override fun getStatistics(): RtspProcessor.Statistics {
        // Statistics are never available from this client, so every call throws with the given
        // message.
        throw UnsupportedOperationException(message)
    }
}
