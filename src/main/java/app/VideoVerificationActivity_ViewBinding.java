/*
 * Connects the activity's view fields to its layout. The constructor looks up each required view
 * by id in source and assigns it to the target's field, and unbind clears those fields and drops
 * the target. A second unbind throws.
 */
package app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.view.AnimatedImageSequenceView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sacoora.app.R;

public class VideoVerificationActivity_ViewBinding implements Unbinder {
  private VideoVerificationActivity target;

  public VideoVerificationActivity_ViewBinding(VideoVerificationActivity target,
      View source) {
    this.target = target;

    // findRequiredView throws if the id is absent from source. The AsType variants also cast to
    // the given class, and the quoted text names the field in the error.
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    target.recordingProgressbar = Utils.findRequiredView(source, R.id.recording_progress_bar, "field 'recordingProgressbar'");
    target.recordingDelayCountDown = Utils.findRequiredViewAsType(source, R.id.recording_delay_count_down, "field 'recordingDelayCountDown'", TextView.class);
    target.buttonList = Utils.findRequiredViewAsType(source, R.id.button_container, "field 'buttonList'", ViewGroup.class);
    target.videoViewContainer = Utils.findRequiredViewAsType(source, R.id.video_container, "field 'videoViewContainer'", ViewGroup.class);
    target.verificationBanner = Utils.findRequiredView(source, R.id.verification_info_banner, "field 'verificationBanner'");
    target.verificationText = Utils.findRequiredViewAsType(source, R.id.verification_info_text, "field 'verificationText'", TextView.class);
    target.submitIndicator = Utils.findRequiredViewAsType(source, R.id.verification_submit_indicator, "field 'submitIndicator'", ProgressBar.class);
    target.animatedIcon = Utils.findRequiredViewAsType(source, R.id.animated_icon, "field 'animatedIcon'", AnimatedImageSequenceView.class);
  }

  @Override public void unbind() {
    VideoVerificationActivity target = this.target;
    // Clearing target first makes any later call fail here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.recordingProgressbar = null;
    target.recordingDelayCountDown = null;
    target.buttonList = null;
    target.videoViewContainer = null;
    target.verificationBanner = null;
    target.verificationText = null;
    target.submitIndicator = null;
    target.animatedIcon = null;
  }
}
