/*
 * Names the two video decoder backends, hardware and software.
 */
package com.dalralix.rtsp.demo.live.client

enum class VideoDecoderBackend {
    HARDWARE,
    SOFTWARE
}
