/*
 * The three event kinds a running command receives; the enum carries no behaviour of its own.
 */
package app.veldatix.commands;

/**
 * What the communication service reports to the running command: the result of a write, or a new
 * lock state read from the lock.
 */
public enum EventType {
    WRITE_CHARACTERISTIC_SUCCESSFUL,
    WRITE_CHARACTERISTIC_FAILED,
    UPDATE_LOCK_STATE
}
