/*
 * Grows the recording progress bar across the root view's width over durationMs. run sets the
 * bar's width in proportion to the elapsed time and reposts itself every 33 ms. Once the time is
 * up, it posts a RecordingProgressStepTask after 10 ms, which calls showState with the stored
 * wizard state.
 */
package app;

import android.view.View;
import android.view.ViewGroup;

import app.VideoVerificationActivity.WizardState;

final class RecordingProgressTask implements Runnable {

  final VideoVerificationActivity activity;
  private long startTime;
  private long durationMs;
  private WizardState wizardState;

  RecordingProgressTask(VideoVerificationActivity activity, long startTime, long durationMs, WizardState wizardState) {
    this.activity = activity;
    this.startTime = startTime;
    this.durationMs = durationMs;
    this.wizardState = wizardState;
  }

  @Override
  public final void run() {
    final long now = System.currentTimeMillis();
    final long delta = now - this.startTime;

    if (delta >= this.durationMs) {
      activity.handler.postDelayed(RecordingProgressStepTask.create(this, wizardState), 10);
      return;
    }

    activity.recordingProgressbar.setVisibility(View.VISIBLE);

    // The width is the root width times the elapsed fraction: a 1080 px root, 3000 ms into 10000
    // ms, gives 324 px.
    int progress = (int) ((float) activity.root.getMeasuredWidth() * delta / this.durationMs);
    ViewGroup.LayoutParams params = activity.recordingProgressbar.getLayoutParams();

    params.width = progress;

    activity.recordingProgressbar.requestLayout();
    activity.handler.postDelayed(this, 33);

  }

}
