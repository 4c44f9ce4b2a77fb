// Stand-in for androidx.camera.core (not served by the registry): the member its callers read.
package androidx.camera.core;

/** Metadata of an image. */
public interface ImageInfo {
    /** The image's timestamp, in the time base of its source. */
    long getTimestamp();
}
