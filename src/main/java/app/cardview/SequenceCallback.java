/*
 * Action run on request through CardControllerSequence.runCallback.
 */
package app.cardview;

public interface SequenceCallback {
    void run();
}
