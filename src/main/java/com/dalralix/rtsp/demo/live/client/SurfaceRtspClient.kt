/*
 * Declares what a surface-rendering client offers: status and data listeners, configure before
 * start, stop, a started check and decoding statistics. LiveFragment uses only the status
 * listener, configure and start.
 */
package com.dalralix.rtsp.demo.live.client

import com.dalralix.rtsp.widget.RtspDataListener
import com.dalralix.rtsp.widget.RtspProcessor
import com.dalralix.rtsp.widget.RtspStatusListener

/**
 * A client that renders a stream onto a surface.
 */
interface SurfaceRtspClient {
    fun setStatusListener(listener: RtspStatusListener?)
    fun setDataListener(listener: RtspDataListener?)
    fun configure(config: SurfaceRtspClientConfig)
    fun start()
    fun stop()
    fun isStarted(): Boolean
    fun getStatistics(): RtspProcessor.Statistics
}
