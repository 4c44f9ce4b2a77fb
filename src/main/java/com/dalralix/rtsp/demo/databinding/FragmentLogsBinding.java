/*
 * Maps the logs layout, whose root is a HorizontalScrollView, to a holder with one required
 * RecyclerView. inflate() builds the tree from R.layout.fragment_logs, and bind() finds the
 * recycler by R.id.log_recycler before it builds the binding.
 */
package com.dalralix.rtsp.demo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalralix.rtsp.demo.R;

/**
 * View binding for the logs fragment layout.
 */
public final class FragmentLogsBinding implements ViewBinding {

    @NonNull
    private final HorizontalScrollView rootView;

    @NonNull
    public final RecyclerView logRecycler;

    private FragmentLogsBinding(@NonNull HorizontalScrollView rootView, @NonNull RecyclerView logRecycler) {
        this.rootView = rootView;
        this.logRecycler = logRecycler;
    }

    @Override
    @NonNull
    public HorizontalScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLogsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLogsBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // Attaching is done by addView, not by inflate, so a non-null parent only supplies layout
        // params unless attaching is asked for. Attaching with a null parent fails at addView.
        View root = inflater.inflate(R.layout.fragment_logs, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLogsBinding bind(@NonNull View rootView) {
        int id = R.id.log_recycler;
        RecyclerView logRecycler = ViewBindings.findChildViewById(rootView, id);
        // With only one required view, no id tracking is needed. A missing recycler throws a
        // NullPointerException carrying the resource name of R.id.log_recycler.
        if (logRecycler == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new FragmentLogsBinding((HorizontalScrollView) rootView, logRecycler);
    }
}
