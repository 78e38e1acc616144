/*
 * A first-in, first-out queue of lock commands with at most one running at a time. enqueue and
 * onFinished both call runNext. runNext hands the oldest waiting command to the service only when
 * nothing is running and the service reports ready. Otherwise commands wait until the service
 * calls runNext after connecting.
 */
package app.veldatix;

import app.veldatix.commands.ERLCommand;

import java.util.LinkedList;

/**
 * Commands for the lock, run one at a time by the communication service once it is connected.
 */
public class CommandQueue {
    private final LinkedList<ERLCommand> commands = new LinkedList<>();
    private final ERLCommunicationService service;
    private ERLCommand current;

    CommandQueue(ERLCommunicationService service) {
        this.service = service;
    }

    public void enqueue(ERLCommand command) {
        commands.add(command);
        runNext();
    }

    /**
     * Drops the waiting commands and the running one; a failed eKey segment never finishes itself.
     */
    public void clear() {
        commands.clear();
        if (current != null) {
            current.cancelTimeout();
        }
        current = null;
    }

    ERLCommand getCurrent() {
        return current;
    }

    boolean isIdle() {
        return current == null && commands.isEmpty();
    }

    void onFinished(ERLCommand command) {
        // A finish from a command that is no longer current, for example after clear, is ignored,
        // so it cannot start the next command early.
        if (command == current) {
            current = null;
            runNext();
        }
    }

    void runNext() {
        // Each guard is needed: a second running command, an empty poll or a write before the
        // characteristics exist would all break.
        if (current != null || commands.isEmpty() || !service.isReady()) {
            return;
        }
        current = commands.poll();
        service.runCommand(current);
    }
}
