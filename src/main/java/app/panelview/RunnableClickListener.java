/*
 * Wraps a Runnable as a click listener. Each click hands the stored Runnable to
 * PanelControllerMainMenuItem.runIfNotNull instead of calling run directly.
 */
package app.panelview;

import android.view.View;

final class RunnableClickListener implements View.OnClickListener
{

    public static View.OnClickListener create(Runnable runnable)
    {
        return new RunnableClickListener(runnable);
    }

    @Override
    public final void onClick(View view)
    {
        PanelControllerMainMenuItem.runIfNotNull(action);
    }

    private RunnableClickListener(Runnable runnable)
    {
        action = runnable;
    }

    private final Runnable action;
}
