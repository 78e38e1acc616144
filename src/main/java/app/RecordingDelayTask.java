/*
 * Counts down before recording. run shows the remaining whole seconds and reposts itself every 33
 * ms on the activity's handler until durationMs has passed since startTime. It then posts a
 * RecordingDelayStepTask, which calls showState with the stored wizard state.
 */
package app;

import android.view.View;

import app.VideoVerificationActivity.WizardState;

final class RecordingDelayTask implements Runnable {

  final VideoVerificationActivity activity;
  private long startTime;
  private long durationMs;
  private WizardState wizardState;

  RecordingDelayTask(VideoVerificationActivity activity, long startTime, long durationMs, WizardState wizardState) {
    this.activity = activity;
    this.startTime = startTime;
    this.durationMs = durationMs;
    this.wizardState = wizardState;
  }

  @Override
  public final void run() {
    long now = System.currentTimeMillis();
    long delta = now - this.startTime;

    if (delta >= this.durationMs) {
      activity.handler.post(RecordingDelayStepTask.create(this, wizardState));
      return;
    }

    activity.recordingDelayCountDown.setVisibility(View.VISIBLE);

    // Seconds are truncated and then raised by one, so the display never shows 0: 2500 ms left
    // shows 3, and 400 ms left shows 1.
    int countDown = ((int) (((float) this.durationMs - delta) / 1000)) + 1;
    activity.recordingDelayCountDown.setText(String.valueOf(countDown));

    activity.recordingProgressbar.requestLayout();
    activity.handler.postDelayed(this, 33);
  }

}
