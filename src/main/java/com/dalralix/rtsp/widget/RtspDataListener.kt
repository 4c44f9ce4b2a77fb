package com.dalralix.rtsp.widget

/**
 * Receives the raw data of an RTSP stream; the C++ back-ends deliver none.
 */
interface RtspDataListener
