package com.dalralix.rtsp.widget

/**
 * Decoding side of the library's RTSP views; only its statistics type is used here.
 */
class RtspProcessor {

    /** Decoding statistics of a stream. */
    class Statistics
}
