/*
 * Sends every click, whatever view it came from, to
 * PanelControllerReservationConclusion.onConclusionClick through one shared listener instance.
 */
package app.panelview;

import android.view.View;

final class ConclusionClickListener implements View.OnClickListener
{

    public static View.OnClickListener getInstance()
    {
        return instance;
    }

    @Override
    public final void onClick(View view)
    {
        PanelControllerReservationConclusion.onConclusionClick();
    }

    private static final ConclusionClickListener instance = new ConclusionClickListener();

    private ConclusionClickListener()
    {
    }

}
