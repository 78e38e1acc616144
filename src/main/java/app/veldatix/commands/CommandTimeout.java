/*
 * Runnable that calls the command's onTimeout() when it fires; startTimeout posts one with the
 * given delay, and cancelTimeout removes it.
 */
package app.veldatix.commands;

final class CommandTimeout implements Runnable {
    private final ERLCommand command;

    private CommandTimeout(ERLCommand command) {
        this.command = command;
    }

    public static Runnable create(ERLCommand command) {
        return new CommandTimeout(command);
    }

    @Override
    public final void run() {
        command.onTimeout();
    }
}
