/*
 * Maps the views of the raw layout to typed fields, including a nested LayoutRtspParamsBinding for
 * the parameter block. inflate() builds the tree from R.layout.fragment_raw and passes its root to
 * bind(). bind() looks up the six required children in a fixed order and creates the binding only
 * when every lookup succeeds. All fields are final and set once in the private constructor, so
 * callers reach the views through one instance whose root comes from getRoot().
 */
package com.dalralix.rtsp.demo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalralix.rtsp.demo.R;

/**
 * View binding for the raw fragment layout: RTSP parameter fields, the start/stop
 * button and per-stream status text views.
 */
public final class FragmentRawBinding implements ViewBinding {

    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final Button bnStartStop;

    /**
     * Unlike the other fields, this is a child binding rather than a View. bind() builds it from
     * the view found under R.id.llRtspParams.
     */
    @NonNull
    public final LayoutRtspParamsBinding llRtspParams;

    @NonNull
    public final TextView tvStatisticsApplication;

    @NonNull
    public final TextView tvStatisticsAudio;

    @NonNull
    public final TextView tvStatisticsVideo;

    @NonNull
    public final TextView tvStatusSurface;

    /**
     * Private so that bind() is the only creator.
     */
    private FragmentRawBinding(@NonNull ScrollView rootView,
                               @NonNull Button bnStartStop,
                               @NonNull LayoutRtspParamsBinding llRtspParams,
                               @NonNull TextView tvStatisticsApplication,
                               @NonNull TextView tvStatisticsAudio,
                               @NonNull TextView tvStatisticsVideo,
                               @NonNull TextView tvStatusSurface) {
        this.rootView = rootView;
        this.bnStartStop = bnStartStop;
        this.llRtspParams = llRtspParams;
        this.tvStatisticsApplication = tvStatisticsApplication;
        this.tvStatisticsAudio = tvStatisticsAudio;
        this.tvStatisticsVideo = tvStatisticsVideo;
        this.tvStatusSurface = tvStatusSurface;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRawBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRawBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // Inflates detached even when attachToParent is true, using parent only for layout params,
        // and then adds the root itself. Attaching therefore needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_raw, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRawBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so the throw below can name whichever view was
        // missing.
        int id;
        missingId:
        {
            id = R.id.bnStartStop;
            Button bnStartStop = ViewBindings.findChildViewById(rootView, id);
            if (bnStartStop != null) {
                id = R.id.llRtspParams;
                View llRtspParamsView = ViewBindings.findChildViewById(rootView, id);
                // The included block is found as a plain View and bound through
                // LayoutRtspParamsBinding.bind before the remaining text views are looked up. This
                // step does not change id, so a later failure still reports its own id.
                if (llRtspParamsView != null) {
                    LayoutRtspParamsBinding llRtspParams = LayoutRtspParamsBinding.bind(llRtspParamsView);
                    id = R.id.tvStatisticsApplication;
                    TextView tvStatisticsApplication = ViewBindings.findChildViewById(rootView, id);
                    if (tvStatisticsApplication != null) {
                        id = R.id.tvStatisticsAudio;
                        TextView tvStatisticsAudio = ViewBindings.findChildViewById(rootView, id);
                        if (tvStatisticsAudio != null) {
                            id = R.id.tvStatisticsVideo;
                            TextView tvStatisticsVideo = ViewBindings.findChildViewById(rootView, id);
                            if (tvStatisticsVideo != null) {
                                id = R.id.tvStatusSurface;
                                TextView tvStatusSurface = ViewBindings.findChildViewById(rootView, id);
                                // Reached only when all six lookups succeed. For example, a layout
                                // without tvStatisticsAudio leaves id at R.id.tvStatisticsAudio,
                                // skips this block and falls through to the throw that names that
                                // resource.
                                if (tvStatusSurface != null) {
                                    // The cast requires the layout root to be a ScrollView; any
                                    // other root type throws ClassCastException.
                                    return new FragmentRawBinding((ScrollView) rootView, bnStartStop,
                                        llRtspParams, tvStatisticsApplication, tvStatisticsAudio,
                                        tvStatisticsVideo, tvStatusSurface);
                                }
                            }
                        }
                    }
                }
            }
        }
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
