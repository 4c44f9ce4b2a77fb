/*
 * Draws a LatencyChartView into 400x200 bitmaps and compares them with the empty drawing to find
 * which samples reach the chart.
 */
package com.dalralix.rtsp.demo.live

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)  // this class loads no native library of the app
class LatencyChartViewTest {

    @Test
    fun drawsEmptyAndWithSamplesAndDropsChannelsOutside0To7() {
        val chart = LatencyChartView(RuntimeEnvironment.getApplication()).apply {
            windowSecs = 0  // every sample closes its window
            // Gives the view the bitmap's size, so draw has an area to paint.
            layout(0, 0, 400, 200)
        }
        fun drawn() = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).also { chart.draw(Canvas(it)) }
        val empty = drawn()

        // Channels 8 and -1 lie outside 0..7, so the drawing must still match the empty one.
        chart.addSample(LatencySample(8, 50f))
        chart.addSample(LatencySample(-1, 50f))
        assertTrue(drawn().sameAs(empty))

        chart.addSample(LatencySample(0, 40f))
        chart.addSample(LatencySample(7, 140f))
        assertFalse(drawn().sameAs(empty))

        // The history follows a maxPoints set after construction.
        chart.maxPoints = 40
        // Exactly forty samples fill the history to its new limit, and the chart must still draw
        // something.
        repeat(40) { chart.addSample(LatencySample(0, 40f)) }
        assertFalse(drawn().sameAs(empty))
    }
}
