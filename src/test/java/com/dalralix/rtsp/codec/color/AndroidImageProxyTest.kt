/*
 * Checks AndroidImageProxy against a real ImageReader image and a hand-made Image. The planes are
 * built once and cached, row stride and timestamp pass through, and the crop rectangle is stored.
 * Closing the proxy reaches the wrapped image, and null planes become an empty array.
 */
package com.dalralix.rtsp.codec.color

import android.graphics.ImageFormat
import android.graphics.PixelFormat
import android.graphics.Rect
import android.media.Image
import android.media.ImageReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)  // real ImageReader images; this class loads no native library of the app
class AndroidImageProxyTest {

    @Test
    fun wrapsAnImageReaderImage() {
        // An RGBA_8888 reader gives single-plane images, which the plane count of 1 below relies
        // on.
        val image = ImageReader.newInstance(64, 48, PixelFormat.RGBA_8888, 2).acquireNextImage()
        val proxy = AndroidImageProxy(image)

        // The same instance on two reads shows the planes are cached, not rebuilt.
        assertSame(proxy.planes, proxy.planes)
        assertEquals(1, proxy.planes.size)
        assertEquals(image.planes[0].rowStride, proxy.planes[0].rowStride)
        assertEquals(image.timestamp, proxy.imageInfo.timestamp)
        proxy.setCropRect(Rect(1, 2, 30, 40))
        assertEquals(Rect(1, 2, 30, 40), proxy.cropRect)

        proxy.close()
        // Reading the format of a closed image throws, so this proves that close reached the
        // wrapped image.
        assertThrows(IllegalStateException::class.java) { image.format }
    }

    @Test
    fun nullPlanesBecomeAnEmptyArray() {
        val image = object : Image() {
            override fun getFormat() = ImageFormat.PRIVATE
            override fun getWidth() = 16
            override fun getHeight() = 16
            override fun getTimestamp() = 0L
            override fun getTransform() = 0
            override fun getScalingMode() = 0
            // Only getPlanes matters here; the other overrides exist because Image declares them
            // abstract.
            override fun getPlanes(): Array<Plane>? = null
            override fun close() {}
        }
        assertEquals(0, AndroidImageProxy(image).planes.size)
    }
}
