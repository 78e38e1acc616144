/*
 * Reads string resources through an injected Context. getText goes through loadTemplate and
 * toString with no substitution, so it returns the raw resource text.
 */
package app.global;

import android.content.Context;

import app.di.AppModule;

/**
 * Provides access to string resources.
 */
public final class ResourceTextProvider {

        /*
    Fields
     */

    protected Context context;

        /*
    Initialization
     */

    public ResourceTextProvider() {
        // DI
        AppModule.getComponent().inject(this);
    }

        /*
    Functionality
     */

    public final MessageTemplate loadTemplate(int resourceId) {
        // context is set only by the injection in the constructor.
        String rawText = context.getResources().getString(resourceId);
        return new MessageTemplate(rawText);
    }

    public final String getText(int resourceId) {
        return loadTemplate(resourceId).toString();
    }
}
