/*
 * Feeds a list of Car objects into a RecyclerView. onCreateViewHolder builds
 * PanelControllerNearbyVehiclesItem holders that carry the context and selection listener given at
 * construction. onBindViewHolder casts each holder back to that type and binds the car at its
 * position.
 */
package app.panelview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import app.model.Car;

import java.util.ArrayList;
import java.util.List;

public final class NearbyVehiclesAdapter extends RecyclerView.Adapter
{
    private List<Car> vehicles;
    private final VehicleSelectionListener listener;
    private final Context context;

    NearbyVehiclesAdapter(Context c, VehicleSelectionListener v)
    {
        vehicles = new ArrayList();
        listener = v;
        context = c;
    }

    /**
     * Stores the caller's list itself, not a copy, and redraws every row. The list must not be
     * null, because getItemCount calls size on it.
     */
    public final void setVehicles(List<Car> list)
    {
        vehicles = list;
        notifyDataSetChanged();

    }

    @Override
    public final int getItemCount()
    {
        return vehicles.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder obj, int i)
    {
        ((PanelControllerNearbyVehiclesItem) obj).bind(vehicles.get(i));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int i)
    {
        return PanelControllerNearbyVehiclesItem.create(context, listener);
    }


    NearbyVehiclesAdapter(Context c, VehicleSelectionListener v, byte ignored)
    {
        this(c, v);
    }
}
