/*
 * Callbacks an EKeyTransfer raises when the first segment starts, when the last segment is
 * confirmed, and when new keys replace the old ones.
 */
package app.veldatix.commands;

public interface EKeyTransferListener {
    void onStarted();
    void onFinished();
    void onSegmentsChanged();
}
