package app.global;

/**
 * App-wide settings object; the application creates one at start-up and holds no reference to it.
 */
public final class AppSettings {
}
