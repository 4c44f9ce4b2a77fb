// Stand-in for androidx.camera.core (not served by the registry): the member AndroidImageProxy calls.
package androidx.camera.core;

import android.graphics.Matrix;

import androidx.annotation.NonNull;
import androidx.camera.core.impl.TagBundle;

/** An {@link ImageInfo} whose values are fixed when it is made. */
public final class ImmutableImageInfo implements ImageInfo {

    private final long timestamp;

    private ImmutableImageInfo(long timestamp) {
        this.timestamp = timestamp;
    }

    /** Only the timestamp is kept: nothing here reads the tags, rotation, matrix or flash state. */
    @NonNull
    public static ImageInfo create(@NonNull TagBundle tagBundle, long timestamp, int rotationDegrees,
                                   @NonNull Matrix sensorToBufferTransformMatrix, int flashState) {
        return new ImmutableImageInfo(timestamp);
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }
}
