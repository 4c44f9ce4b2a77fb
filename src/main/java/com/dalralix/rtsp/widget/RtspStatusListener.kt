package com.dalralix.rtsp.widget

/**
 * Connection and rendering events of an RTSP view or client, in the order a session goes through
 * them.
 */
interface RtspStatusListener {
    fun onRtspStatusConnecting()
    fun onRtspStatusConnected()
    fun onRtspStatusDisconnecting()
    fun onRtspStatusDisconnected()
    fun onRtspStatusFailed(message: String?)
    fun onRtspFirstFrameRendered()
    fun onRtspFrameSizeChanged(width: Int, height: Int)
}
