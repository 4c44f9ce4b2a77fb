// Stand-in for androidx.camera.core (not served by the registry): the member AndroidImageProxy calls.
package androidx.camera.core.impl;

import androidx.annotation.NonNull;

/** Tags attached to an image; only the empty bundle is used here. */
public final class TagBundle {

    private static final TagBundle EMPTY = new TagBundle();

    private TagBundle() {
    }

    @NonNull
    public static TagBundle emptyBundle() {
        return EMPTY;
    }
}
