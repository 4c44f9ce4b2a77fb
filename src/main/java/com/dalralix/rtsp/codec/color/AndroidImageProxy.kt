/*
 * Lets code written against the CameraX ImageProxy interface read frames from a platform Image.
 * The plane wrappers and the image info are built once, at construction, and the same objects are
 * returned on every call. Size, format, crop rect and close go straight to the wrapped Image.
 */
package com.dalralix.rtsp.codec.color

import android.graphics.Matrix
import android.graphics.Rect
import android.media.Image
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.ImmutableImageInfo
import androidx.camera.core.impl.TagBundle
import java.nio.ByteBuffer

/**
 * [ImageProxy] implementation that wraps [Image].
 * [imageInfo] carries only the image timestamp.
 */
class AndroidImageProxy(
    private val image: Image
) : ImageProxy {

    /**
     * A null planes array from the Image gives an empty array, so getPlanes never returns null.
     */
    private val proxies: Array<ImageProxy.PlaneProxy> = image.planes?.let { planes ->
        Array(planes.size) { i -> AndroidPlaneProxy(planes[i]) }
    } ?: emptyArray()

    /**
     * The timestamp is copied from the Image at construction, so a later change to the Image is
     * not reflected here.
     */
    private val imageInfo: ImageInfo = ImmutableImageInfo.create(
        TagBundle.emptyBundle(),
        image.timestamp,
        0,
        Matrix(),
        2
    )

    override fun close() {
        image.close()
    }

    override fun getCropRect(): Rect = image.cropRect

    override fun setCropRect(rect: Rect?) {
        image.cropRect = rect
    }

    override fun getFormat(): Int = image.format

    override fun getHeight(): Int = image.height

    override fun getWidth(): Int = image.width

    override fun getPlanes(): Array<ImageProxy.PlaneProxy> = proxies

    override fun getImageInfo(): ImageInfo = imageInfo

    override fun getImage(): Image = image

    private class AndroidPlaneProxy(private val mPlane: Image.Plane) : ImageProxy.PlaneProxy {

        override fun getRowStride(): Int = mPlane.rowStride

        override fun getPixelStride(): Int = mPlane.pixelStride

        override fun getBuffer(): ByteBuffer = mPlane.buffer
    }
}
