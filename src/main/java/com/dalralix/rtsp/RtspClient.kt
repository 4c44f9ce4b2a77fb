package com.dalralix.rtsp

/**
 * The library's RTSP client types that the app's clients share.
 */
class RtspClient {

    /** Connection events and received video NAL units of an RTSP session. */
    interface RtspClientListener {
        fun onRtspConnecting()
        fun onRtspConnected(sdpInfo: SdpInfo)
        fun onRtspFailed(message: String?)
        fun onRtspDisconnecting()
        fun onRtspDisconnected()
        fun onRtspVideoNalUnitReceived(data: ByteArray, offset: Int, length: Int, timestamp: Long)
    }

    /** What the server's SDP describes; the C++ back-end reports none of it. */
    class SdpInfo
}
