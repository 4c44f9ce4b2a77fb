/*
 * Returns a new unchanged copy of the first length bytes of data, and throws if length exceeds
 * data.size.
 */
package com.dalralix.rtsp.parser

class G711Parser : AudioParser() {

    override fun processRtpPacketAndGetSample(data: ByteArray, length: Int): ByteArray {
        return data.copyOfRange(0, length)
    }
}
