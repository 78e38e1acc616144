package app.panelview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of the reservation history's title row, which shows no item data.
 */
final class ReservationViewHolder extends RecyclerView.ViewHolder implements ReservationItemBinder
{
    ReservationViewHolder(final View itemView) { super(itemView); }

    @Override
    public final void bind(final ListItem item) {}
}
