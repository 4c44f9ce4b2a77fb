package com.dalralix.rtsp.demo.replay

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * A latency sum past 32 bits can't be reached through the native stand-in in a test's time, so
 * here ReplayDecoderJni is instrumented and its native stats are those of a shadow (Robolectric
 * then makes System.loadLibrary a no-op in this sandbox).
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.dalralix.rtsp.demo.replay"], shadows = [ReplayDecoderJniStatsTest.NativeStats::class])
class ReplayDecoderJniStatsTest {

    @Implements(ReplayDecoderJni::class)
    class NativeStats {
        /** last 7, 3 IDRs, min 2, max 9, sum 0x1_8000_0004 as low and high words. */
        @Implementation
        fun nativeGetStats(handle: Long): IntArray = intArrayOf(7, 3, 2, 9, 0x80000004.toInt(), 1)
    }

    @Test
    fun sumPast32BitsJoinsLowAndHighWords() {
        val stats = ReplayDecoderJni.getStats(1L)
        assertEquals(0x1_8000_0004L, stats.latencySumMs)
        assertEquals(0x1_8000_0004L / 3, stats.avgMs)
        assertEquals(ReplayDecoderJni.Stats(7, 3, 2, 9, 0x1_8000_0004L), stats)
    }
}
