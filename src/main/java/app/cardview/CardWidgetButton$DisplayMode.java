package app.cardview;

/**
 * Colours come from setDisplayMode. EXTRA reuses the primary caption colour on the extra
 * background.
 */
public enum CardWidgetButton$DisplayMode {
        PRIMARY,
        SECONDARY,
        ADVERSARY,
        EXTRA
    }
