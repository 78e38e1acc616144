package app;

import app.VideoVerificationActivity.WizardState;

/**
 * Runs once the countdown ends. It starts the progress phase through showState
 * with the countdown's activity and wizard state.
 */
final class RecordingDelayStepTask implements Runnable {


  private final RecordingDelayTask task;
  private final WizardState wizardState;

  private RecordingDelayStepTask(RecordingDelayTask task, WizardState wizardState) {
    this.task = task;
    this.wizardState = wizardState;
  }

  public static Runnable create(RecordingDelayTask task, WizardState wizardState) {
    return new RecordingDelayStepTask(task, wizardState);
  }

  @Override
  public final void run() {
    task.activity.showState(this.wizardState);
  }

}
