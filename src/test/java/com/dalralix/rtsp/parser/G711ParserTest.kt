/*
 * Checks that G711Parser returns the payload's first length bytes as the sample and throws
 * IndexOutOfBoundsException when length exceeds the payload.
 */
package com.dalralix.rtsp.parser

import org.junit.Assert.assertArrayEquals
import org.junit.Test

class G711ParserTest {

    @Test
    fun sampleIsTheFirstLengthBytesOfThePayload() {
        val payload = byteArrayOf(0x7f, -0x80, 0x55, 0x2a, 0x01)
        assertArrayEquals(byteArrayOf(0x7f, -0x80, 0x55), G711Parser().processRtpPacketAndGetSample(payload, 3))
    }

    @Test(expected = IndexOutOfBoundsException::class)
    fun lengthPastTheDataFails() {
        // Asks for 5 bytes from 4.
        G711Parser().processRtpPacketAndGetSample(ByteArray(4), 5)
    }
}
