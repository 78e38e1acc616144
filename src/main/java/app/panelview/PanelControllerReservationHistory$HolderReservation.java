package app.panelview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.global.LocationDataProvider;
import app.model.Reservation;

import timber.log.Timber;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.sacoora.app.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Implements a ViewHolder for reservation items.
 */
public class PanelControllerReservationHistory$HolderReservation extends RecyclerView.ViewHolder implements ReservationItemBinder {
    @BindView(R.id.container_collapsed) protected View containerCollapsed;
    @BindView(R.id.container_expanded) protected View containerExpanded;
    @BindView(R.id.icon_expansion) protected ImageView iconExpansion;
    @BindView(R.id.label_vehicle) protected TextView labelVehicle;
    @BindView(R.id.label_date) protected TextView labelDate;
    @BindView(R.id.label_time) protected TextView labelTime;
    @BindView(R.id.label_duration) protected TextView labelDuration;
    @BindView(R.id.label_cost) protected TextView labelCost;
    @BindView(R.id.label_distance) protected TextView labelDistance;

    @BindView(R.id.label_address_start) protected TextView labelAddressStart;
    @BindView(R.id.label_address_end) protected TextView labelAddressEnd;
    @BindView(R.id.icon_address_end) protected ImageView iconAddressEnd;

    @BindString(R.string.format_date) protected String formatDateStr;
    @BindString(R.string.format_time) protected String formatTimeStr;
    @BindString(R.string.format_duration) protected String formatDurationStr;

    /**
     * Row shown by this holder. Its expanded flag holds the toggle state. It is null until the
     * first bind.
     */
    ListItem item;

    /**
     * Constructor initializing views from the given item view
     *
     * @param itemView Item view inflated from XML
     */
    public PanelControllerReservationHistory$HolderReservation(View itemView) {
        super(itemView);
        // Views and format strings are bound before the click listener is installed.
        ButterKnife.bind(this, itemView);
        // Toggles between the expanded and the collapsed state
        itemView.setOnClickListener(view -> {
            // Clicks before the first bind are logged and ignored.
            if (item == null) {
                Timber.d("On click failed; model is null!");
                return;
            }
            if (item.expanded) {
                collapse();
            } else {
                containerExpanded.setVisibility(View.VISIBLE);
                iconExpansion.setImageResource(R.drawable.icon_navigation_collapse_secondary);
            }
            item.expanded = !item.expanded;
        });
    }

    /**
     * Collapse the item to reduce its height
     */
    final void collapse() {
        // Also runs at the end of every bind.
        containerExpanded.setVisibility(View.GONE);
        iconExpansion.setImageResource(R.drawable.icon_navigation_expand_secondary);
    }

    /**
     * Binds a reservation to the item
     *
     * @param item A list item holding a Reservation
     */
    @Override
    public final void bind(ListItem item) {
        this.item = item;
        // Every bind shows the row collapsed, so the flag starts collapsed too.
        item.expanded = false;
        containerExpanded.setVisibility(View.GONE);

        Reservation reservation = item.reservation;

        Context context = itemView.getContext();

        // Cost uses Locale.US, so the decimal separator is a point: 12.5 shows as "12.50" followed
        // by the currency string.
        labelVehicle.setText(reservation.getLicensePlate());
        labelCost.setText(String.format(Locale.US, "%.2f %s", reservation.getCost(),
                context.getResources().getString(R.string.currency)));
        labelDistance.setText(LocationDataProvider.formatDistance(reservation.getDrivenDistance()));

        // Patterns come from string resources and are applied with Locale.US. Both labels show the
        // synchronized end time, not the start.
        SimpleDateFormat dateFormat = new SimpleDateFormat(formatDateStr, Locale.US);
        SimpleDateFormat timeFormat = new SimpleDateFormat(formatTimeStr, Locale.US);
        labelDate.setText(dateFormat.format(reservation.getSynchronizedEndTime()));
        labelTime.setText(timeFormat.format(reservation.getSynchronizedEndTime()));


        // Synchronized end minus synchronized start, in milliseconds.
        long durationMilliseconds = reservation.getSynchronizedEndTime().getTime() - reservation.getSynchronizedStartTime().getTime();
        // The "[hours]" and "[minutes]" placeholders are replaced. For 5,400,000 ms, hours is 1
        // and minutes is "30", zero-padded to two digits.
        String durationText =
                formatDurationStr.replace("[hours]", String.valueOf((int)(durationMilliseconds / 3600000)))
                        .replace("[minutes]", String.format(Locale.US, "%02d", (int) (durationMilliseconds / 60000 % 60)));
        labelDuration.setText(durationText);

        labelAddressStart.setText(reservation.getStartAddress());
        labelAddressEnd.setText(reservation.getEndAddress());
        iconAddressEnd.setColorFilter(ContextCompat.getColor(context, R.color.foreground_secondary));
        // Every bind shows the row collapsed with the expand icon.
        collapse();
    }
}
