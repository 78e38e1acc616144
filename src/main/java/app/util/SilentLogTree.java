package app.util;

/**
 * Disables all tracing, debug, info, warn, and errors.
 */
public final class SilentLogTree extends timber.log.Timber.Tree {

    /**
     * The empty body ignores every priority, tag and message passed in.
     */
    @Override
    protected final void log(int priority, String tag, String message, Throwable t) {
    }
}
