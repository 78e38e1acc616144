/*
 * Pair of start and stop hooks that implementers receive as onStart and onStop calls.
 */
package app.cardview;

public interface CardActionListener {
    void onStart();

    void onStop();
}
