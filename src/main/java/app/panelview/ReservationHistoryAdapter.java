/*
 * Shows reservation history as a mixed list. Each ListItem's viewType picks the row: 1 is a title
 * row held by ReservationHistoryHeaderHolder, and 2 is a reservation row held by
 * PanelControllerReservationHistory.HolderReservation. Binding casts the holder to
 * ReservationItemBinder and passes it the item. items starts empty and is read by index.
 */
package app.panelview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sacoora.app.R;

import java.util.ArrayList;
import java.util.List;

final class ReservationHistoryAdapter extends android.support.v7.widget.RecyclerView.Adapter
{
    List<ListItem> items;

    ReservationHistoryAdapter()
    {
        items = new ArrayList();
    }

    private static View inflateView(ViewGroup viewgroup, int i)
    {
        LayoutInflater inflater = LayoutInflater.from(viewgroup.getContext());
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params without adding it; the RecyclerView attaches the row itself.
        return inflater.inflate(i, viewgroup, false);
    }

    public final int getItemCount()
    {
        return items.size();
    }

    public final int getItemViewType(int i)
    {
        return items.get(i).viewType;
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder obj, int i)
    {
        ListItem listitem = items.get(i);
        ((ReservationItemBinder) obj).bind(listitem);
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int i)
    {
        switch (i)
        {
            default :
                // Any viewType other than 1 or 2 gives a null holder, so items may only carry
                // those two values.
                return null;

            case 1:
                return new ReservationHistoryHeaderHolder(inflateView(viewgroup, R.layout.panel_content_reservation_history_item_title));

            case 2:
                return new PanelControllerReservationHistory.HolderReservation(inflateView(viewgroup, R.layout.panel_content_reservation_history_item_reservation));
        }
    }


    ReservationHistoryAdapter(byte ignored)
    {
        this();
    }
}
