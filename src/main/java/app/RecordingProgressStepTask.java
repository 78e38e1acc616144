package app;

import app.VideoVerificationActivity.WizardState;

/**
 * Posted when the progress period ends. It calls showState again with the same
 * activity and wizard state.
 */
final class RecordingProgressStepTask implements Runnable {

  private final RecordingProgressTask task;
  private final WizardState wizardState;

  private RecordingProgressStepTask(RecordingProgressTask task, WizardState wizardState) {
    this.task = task;
    this.wizardState = wizardState;
  }

  public static Runnable create(RecordingProgressTask task, WizardState wizardState) {
    return new RecordingProgressStepTask(task, wizardState);
  }

  @Override
  public final void run() {
    task.activity.showState(this.wizardState);

  }

}
