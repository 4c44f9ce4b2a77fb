/*
 * Builds a typed holder for the views of the layout_rtsp_params layout, so callers can reach them
 * through fields instead of repeated ID lookups. Callers either inflate the layout through one of
 * the inflate methods, or pass an already inflated view to bind. In both cases bind looks up every
 * child view by ID, then the private constructor stores them once in final fields. If any required
 * view is absent, binding fails with a NullPointerException that names the resource ID, rather
 * than handing back a half-filled holder.
 */
package com.dalralix.rtsp.demo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalralix.rtsp.demo.R;
import com.google.android.material.button.MaterialButtonToggleGroup;

/**
 * Each instance is produced by bind and holds one view tree; its fields never change after
 * construction, so a new tree needs a new binding.
 */
public final class LayoutRtspParamsBinding implements ViewBinding {
  /**
   * Kept privately and exposed through getRoot; it is the same view object that was passed to
   * bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The button, checkbox, edit text and toggle-group fields below are all non-null, because bind
   * only reaches the constructor after every lookup has succeeded.
   */
  @NonNull
  public final Button bnCpp1;

  @NonNull
  public final Button bnCpp2;

  @NonNull
  public final Button bnCpp3;

  @NonNull
  public final Button bnCpp4;

  @NonNull
  public final Button bnJava1;

  @NonNull
  public final Button bnJava2;

  @NonNull
  public final Button bnJava3;

  @NonNull
  public final Button bnJava4;

  @NonNull
  public final CheckBox cbApplication;

  @NonNull
  public final CheckBox cbAudio;

  @NonNull
  public final CheckBox cbDebug;

  @NonNull
  public final CheckBox cbVideo;

  @NonNull
  public final EditText etRtspPassword;

  @NonNull
  public final EditText etRtspRequest1;

  @NonNull
  public final EditText etRtspRequest2;

  @NonNull
  public final EditText etRtspRequest3;

  @NonNull
  public final EditText etRtspRequest4;

  @NonNull
  public final EditText etRtspUsername;

  @NonNull
  public final MaterialButtonToggleGroup tgPipeline1;

  @NonNull
  public final MaterialButtonToggleGroup tgPipeline2;

  @NonNull
  public final MaterialButtonToggleGroup tgPipeline3;

  @NonNull
  public final MaterialButtonToggleGroup tgPipeline4;

  /**
   * Private so that instances come only from bind, which checks every argument for null before
   * calling it.
   */
  private LayoutRtspParamsBinding(@NonNull LinearLayout rootView, @NonNull Button bnCpp1,
      @NonNull Button bnCpp2, @NonNull Button bnCpp3, @NonNull Button bnCpp4,
      @NonNull Button bnJava1, @NonNull Button bnJava2, @NonNull Button bnJava3,
      @NonNull Button bnJava4, @NonNull CheckBox cbApplication, @NonNull CheckBox cbAudio,
      @NonNull CheckBox cbDebug, @NonNull CheckBox cbVideo, @NonNull EditText etRtspPassword,
      @NonNull EditText etRtspRequest1, @NonNull EditText etRtspRequest2,
      @NonNull EditText etRtspRequest3, @NonNull EditText etRtspRequest4,
      @NonNull EditText etRtspUsername, @NonNull MaterialButtonToggleGroup tgPipeline1,
      @NonNull MaterialButtonToggleGroup tgPipeline2, @NonNull MaterialButtonToggleGroup tgPipeline3,
      @NonNull MaterialButtonToggleGroup tgPipeline4) {
    this.rootView = rootView;
    this.bnCpp1 = bnCpp1;
    this.bnCpp2 = bnCpp2;
    this.bnCpp3 = bnCpp3;
    this.bnCpp4 = bnCpp4;
    this.bnJava1 = bnJava1;
    this.bnJava2 = bnJava2;
    this.bnJava3 = bnJava3;
    this.bnJava4 = bnJava4;
    this.cbApplication = cbApplication;
    this.cbAudio = cbAudio;
    this.cbDebug = cbDebug;
    this.cbVideo = cbVideo;
    this.etRtspPassword = etRtspPassword;
    this.etRtspRequest1 = etRtspRequest1;
    this.etRtspRequest2 = etRtspRequest2;
    this.etRtspRequest3 = etRtspRequest3;
    this.etRtspRequest4 = etRtspRequest4;
    this.etRtspUsername = etRtspUsername;
    this.tgPipeline1 = tgPipeline1;
    this.tgPipeline2 = tgPipeline2;
    this.tgPipeline3 = tgPipeline3;
    this.tgPipeline4 = tgPipeline4;
  }

  /**
   * Returns the LinearLayout the whole binding was built from; attach this view to a parent or
   * content area to show the layout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root view gets no layout parameters from a container and is
   * not attached anywhere.
   */
  @NonNull
  public static LayoutRtspParamsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the inflated root is added to it
   * directly.
   */
  @NonNull
  public static LayoutRtspParamsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches the view; a non-null parent is used only to create fitting
    // layout parameters for the root, and attaching is done separately below.
    View root = inflater.inflate(R.layout.layout_rtsp_params, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails with ClassCastException if rootView is not a LinearLayout, and with NullPointerException
   * if any of the 22 required child views cannot be found under it.
   */
  @NonNull
  public static LayoutRtspParamsBinding bind(@NonNull View rootView) {
    // Any lookup that fails breaks out to the missing-view error below, with id holding the failed ID.
    int id;
    // The labelled block lets each failed lookup jump straight past the return to the error code.
    // Every step first stores the ID it is about to look up, so that ID is the one reported when
    // the lookup fails.
    missingId: {
      // Lookups run in field order and stop at the first miss. For example, if the four bnCpp
      // buttons are found but bnJava1 is not, id still holds R.id.bnJava1 when the block is left.
      id = R.id.bnCpp1;
      Button bnCpp1 = ViewBindings.findChildViewById(rootView, id);
      if (bnCpp1 == null) {
        break missingId;
      }

      id = R.id.bnCpp2;
      Button bnCpp2 = ViewBindings.findChildViewById(rootView, id);
      if (bnCpp2 == null) {
        break missingId;
      }

      id = R.id.bnCpp3;
      Button bnCpp3 = ViewBindings.findChildViewById(rootView, id);
      if (bnCpp3 == null) {
        break missingId;
      }

      id = R.id.bnCpp4;
      Button bnCpp4 = ViewBindings.findChildViewById(rootView, id);
      if (bnCpp4 == null) {
        break missingId;
      }

      id = R.id.bnJava1;
      Button bnJava1 = ViewBindings.findChildViewById(rootView, id);
      if (bnJava1 == null) {
        break missingId;
      }

      id = R.id.bnJava2;
      Button bnJava2 = ViewBindings.findChildViewById(rootView, id);
      if (bnJava2 == null) {
        break missingId;
      }

      id = R.id.bnJava3;
      Button bnJava3 = ViewBindings.findChildViewById(rootView, id);
      if (bnJava3 == null) {
        break missingId;
      }

      id = R.id.bnJava4;
      Button bnJava4 = ViewBindings.findChildViewById(rootView, id);
      if (bnJava4 == null) {
        break missingId;
      }

      id = R.id.cbApplication;
      CheckBox cbApplication = ViewBindings.findChildViewById(rootView, id);
      if (cbApplication == null) {
        break missingId;
      }

      id = R.id.cbAudio;
      CheckBox cbAudio = ViewBindings.findChildViewById(rootView, id);
      if (cbAudio == null) {
        break missingId;
      }

      id = R.id.cbDebug;
      CheckBox cbDebug = ViewBindings.findChildViewById(rootView, id);
      if (cbDebug == null) {
        break missingId;
      }

      id = R.id.cbVideo;
      CheckBox cbVideo = ViewBindings.findChildViewById(rootView, id);
      if (cbVideo == null) {
        break missingId;
      }

      id = R.id.etRtspPassword;
      EditText etRtspPassword = ViewBindings.findChildViewById(rootView, id);
      if (etRtspPassword == null) {
        break missingId;
      }

      id = R.id.etRtspRequest1;
      EditText etRtspRequest1 = ViewBindings.findChildViewById(rootView, id);
      if (etRtspRequest1 == null) {
        break missingId;
      }

      id = R.id.etRtspRequest2;
      EditText etRtspRequest2 = ViewBindings.findChildViewById(rootView, id);
      if (etRtspRequest2 == null) {
        break missingId;
      }

      id = R.id.etRtspRequest3;
      EditText etRtspRequest3 = ViewBindings.findChildViewById(rootView, id);
      if (etRtspRequest3 == null) {
        break missingId;
      }

      id = R.id.etRtspRequest4;
      EditText etRtspRequest4 = ViewBindings.findChildViewById(rootView, id);
      if (etRtspRequest4 == null) {
        break missingId;
      }

      id = R.id.etRtspUsername;
      EditText etRtspUsername = ViewBindings.findChildViewById(rootView, id);
      if (etRtspUsername == null) {
        break missingId;
      }

      id = R.id.tgPipeline1;
      MaterialButtonToggleGroup tgPipeline1 = ViewBindings.findChildViewById(rootView, id);
      if (tgPipeline1 == null) {
        break missingId;
      }

      id = R.id.tgPipeline2;
      MaterialButtonToggleGroup tgPipeline2 = ViewBindings.findChildViewById(rootView, id);
      if (tgPipeline2 == null) {
        break missingId;
      }

      id = R.id.tgPipeline3;
      MaterialButtonToggleGroup tgPipeline3 = ViewBindings.findChildViewById(rootView, id);
      if (tgPipeline3 == null) {
        break missingId;
      }

      id = R.id.tgPipeline4;
      MaterialButtonToggleGroup tgPipeline4 = ViewBindings.findChildViewById(rootView, id);
      if (tgPipeline4 == null) {
        break missingId;
      }

      // This point is reached only when all lookups returned non-null views. The cast is what ties
      // the root type to LinearLayout.
      return new LayoutRtspParamsBinding((LinearLayout) rootView, bnCpp1, bnCpp2, bnCpp3, bnCpp4,
          bnJava1, bnJava2, bnJava3, bnJava4, cbApplication, cbAudio, cbDebug, cbVideo,
          etRtspPassword, etRtspRequest1, etRtspRequest2, etRtspRequest3, etRtspRequest4,
          etRtspUsername, tgPipeline1, tgPipeline2, tgPipeline3, tgPipeline4);
    }
    // Turns the numeric ID back into its full resource name, in the form package:id/name, so the
    // error names the exact view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    // This is thrown instead of returning null, so callers never receive a binding that has unset
    // fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
