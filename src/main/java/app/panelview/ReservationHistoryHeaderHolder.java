/*
 * Implements ReservationItemBinder with an empty bind, so the title row accepts any item,
 * including null, and stays unchanged.
 */
package app.panelview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of the reservation history's title row, which shows no item data.
 */
final class ReservationHistoryHeaderHolder extends RecyclerView.ViewHolder implements ReservationItemBinder
{
    ReservationHistoryHeaderHolder(final View itemView) { super(itemView); }

    @Override
    public final void bind(final ListItem item) {}
}
