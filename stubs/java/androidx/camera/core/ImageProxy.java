// Stand-in for androidx.camera.core (not served by the registry): the members AndroidImageProxy implements.
package androidx.camera.core;

import android.graphics.Rect;
import android.media.Image;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.ByteBuffer;

/** An image with planes, crop rect and metadata; closing it releases the underlying image. */
public interface ImageProxy extends AutoCloseable {

    @Override
    void close();

    @NonNull
    Rect getCropRect();

    void setCropRect(@Nullable Rect rect);

    int getFormat();

    int getHeight();

    int getWidth();

    @NonNull
    PlaneProxy[] getPlanes();

    @NonNull
    ImageInfo getImageInfo();

    @Nullable
    Image getImage();

    /** One plane of pixel data. */
    interface PlaneProxy {
        int getRowStride();

        int getPixelStride();

        @NonNull
        ByteBuffer getBuffer();
    }
}
