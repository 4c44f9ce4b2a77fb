/*
 * Defines the one step each audio parser implements: packet bytes plus a valid length in, sample
 * bytes out.
 */
package com.dalralix.rtsp.parser

abstract class AudioParser {
    abstract fun processRtpPacketAndGetSample(data: ByteArray, length: Int): ByteArray
}
