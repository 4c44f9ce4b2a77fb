// Stand-in for androidx.viewbinding (not served by the registry): the one member the app's bindings use.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/** A generated binding of a layout: gives its root view. */
public interface ViewBinding {
    @NonNull
    View getRoot();
}
