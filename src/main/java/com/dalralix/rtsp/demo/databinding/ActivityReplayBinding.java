/*
 * Maps the views of the replay layout to typed fields. inflate() builds the tree from
 * R.layout.activity_replay and passes its root to bind(). bind() looks up the six required
 * children by R.id and creates the binding only when every lookup succeeds. Each field is final
 * and set once in the private constructor, so one instance holds views from a single tree, reached
 * through getRoot(). A missing view produces a NullPointerException that names its id, never a
 * partly filled binding.
 */
package com.dalralix.rtsp.demo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalralix.rtsp.demo.R;
import com.dalralix.rtsp.demo.live.LatencyChartView;

/**
 * View binding for the replay layout: two decoder-count spinners, a start button,
 * status and stats text views and a latency chart.
 */
public final class ActivityReplayBinding implements ViewBinding {

    /**
     * The root of the inflated tree, returned unchanged by getRoot().
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnStartReplay;

    @NonNull
    public final LatencyChartView latencyChart;

    @NonNull
    public final Spinner spinnerCppCount;

    @NonNull
    public final Spinner spinnerJavaCount;

    @NonNull
    public final TextView tvStats;

    @NonNull
    public final TextView tvStatus;

    /**
     * Private so that bind() is the only creator, which means every field was found in the same
     * rootView.
     */
    private ActivityReplayBinding(@NonNull LinearLayout rootView,
                                  @NonNull Button btnStartReplay,
                                  @NonNull LatencyChartView latencyChart,
                                  @NonNull Spinner spinnerCppCount,
                                  @NonNull Spinner spinnerJavaCount,
                                  @NonNull TextView tvStats,
                                  @NonNull TextView tvStatus) {
        this.rootView = rootView;
        this.btnStartReplay = btnStartReplay;
        this.latencyChart = latencyChart;
        this.spinnerCppCount = spinnerCppCount;
        this.spinnerJavaCount = spinnerJavaCount;
        this.tvStats = tvStats;
        this.tvStatus = tvStatus;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityReplayBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityReplayBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // Passes false for attach even when attachToParent is true: the parent still supplies the
        // root's layout params, and the root is added by hand on the next line. A true
        // attachToParent therefore needs a non-null parent, or addView fails.
        View root = inflater.inflate(R.layout.activity_replay, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ActivityReplayBinding bind(@NonNull View rootView) {
        // id is set again before each lookup, so when a lookup returns null it still holds the id
        // that failed.
        int id;
        missingId:
        {
            id = R.id.btnStartReplay;
            Button btnStartReplay = ViewBindings.findChildViewById(rootView, id);
            // Each check nests the next one. A null at any level skips the remaining lookups and
            // falls out of the missingId block to the throw. For example, if spinnerCppCount is
            // absent, id equals R.id.spinnerCppCount and the message carries that resource's name.
            if (btnStartReplay != null) {
                id = R.id.latencyChart;
                LatencyChartView latencyChart = ViewBindings.findChildViewById(rootView, id);
                if (latencyChart != null) {
                    id = R.id.spinnerCppCount;
                    Spinner spinnerCppCount = ViewBindings.findChildViewById(rootView, id);
                    if (spinnerCppCount != null) {
                        id = R.id.spinnerJavaCount;
                        Spinner spinnerJavaCount = ViewBindings.findChildViewById(rootView, id);
                        if (spinnerJavaCount != null) {
                            id = R.id.tvStats;
                            TextView tvStats = ViewBindings.findChildViewById(rootView, id);
                            if (tvStats != null) {
                                id = R.id.tvStatus;
                                TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
                                if (tvStatus != null) {
                                    // The cast requires the layout's root element to be a
                                    // LinearLayout; any other root type throws ClassCastException
                                    // here.
                                    return new ActivityReplayBinding((LinearLayout) rootView, btnStartReplay,
                                        latencyChart, spinnerCppCount, spinnerJavaCount, tvStats, tvStatus);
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
