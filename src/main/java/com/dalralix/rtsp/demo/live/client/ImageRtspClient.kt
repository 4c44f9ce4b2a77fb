package com.dalralix.rtsp.demo.live.client

import com.dalralix.rtsp.widget.RtspDataListener
import com.dalralix.rtsp.widget.RtspImageView
import com.dalralix.rtsp.widget.RtspStatusListener

/**
 * A client that shows a stream as bitmaps in an [RtspImageView].
 */
interface ImageRtspClient {
    /** The last YUV to RGB conversion time in ms, -1 until one is measured. */
    val yuvToRgbLatencyMs: Int
    fun setStatusListener(listener: RtspStatusListener?)
    fun setDataListener(listener: RtspDataListener?)
    fun setBitmapListener(listener: RtspImageView.RtspImageBitmapListener?)
    fun configure(config: ImageRtspClientConfig)
    fun start()
    fun stop()
    fun isStarted(): Boolean
}
