/*
 * A full-screen panel that lists expired reservations newest first, under a header, with each row
 * expanding on tap to show details. setUpViews attaches the adapter and a vertical layout, fills
 * the list from the store and gives the top bar a back button. refreshList rebuilds the adapter's
 * items from scratch. It runs at setup and, while the panel is registered on the event bus, on
 * each reservation list response and each reservation update event. onPause registers and sends a
 * new reservation list request, and onResume unregisters.
 */
package app.panelview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.communication.reservations.ReservationListResponse;
import app.communication.requests.ReservationListRequest;
import app.di.AppModule;
import app.global.LocationDataProvider;
import app.global.ReservationStore;
import app.global.ReservationsUpdatedEvent;
import app.model.Reservation;
import app.topbar.TopBarFragment.BarStyle;
import app.topbar.TopBarFragment.ButtonType;
import app.topbar.TopBarFragmentHolder;

import timber.log.Timber;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.sacoora.app.R;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PanelControllerReservationHistory extends PanelController {
    protected EventBus eventBus;
    protected Context context;
    protected ReservationStore reservationRepository;
    protected TopBarFragmentHolder topBar;
    @BindView(R.id.recycler_view) protected RecyclerView listView;
    /**
     * Created along with the controller and reused. refreshList clears and refills its items list
     * in place.
     */
    private ReservationHistoryAdapter adapter = new ReservationHistoryAdapter();

    public PanelControllerReservationHistory() {
        AppModule.getComponent().inject(this);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.panel_content_reservation_history;
    }

    @Override
    public final DisplayMode getDisplayMode() {
        return DisplayMode.FULL_VIEW;
    }

    @Override
    protected final void setUpViews() {
        listView.setAdapter(adapter);
        // Vertical and not reversed, so rows appear in items order: the header first, then the
        // newest reservation.
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setHasFixedSize(false);
        refreshList();
        topBar.getFragment().setBarStyle(BarStyle.SECONDARY);
        topBar.getFragment().setLeftButton(ButtonType.BACK);
        topBar.getFragment().setRightButton(ButtonType.NONE);
    }

    @Override
    protected final void onResume() {
        // Events arriving after this call are no longer delivered here, so the list stays as last
        // built until the panel registers again.
        eventBus.unregister(this);
    }

    @Override
    protected final void onPause() {
        // Registers before sending the request so the response can reach onReservationResponse. If
        // send throws IllegalStateException, the error is logged and the panel stays registered
        // for update events.
        eventBus.register(this);
        try {
            new ReservationListRequest().send();
        } catch(IllegalStateException e) {
            Timber.e(e);
        }
    }

    /**
     * Rebuilds the whole list on each call: the header at index 0, then each expired reservation,
     * then a full data-set notification. New ListItem objects are created each time, so no
     * expansion state carries over.
     */
    private void refreshList() {
        adapter.items.clear();
        adapter.items.add(ListItem.createHeader());
        List<Reservation> reservations = reservationRepository.getExpiredReservations();
        // Newest reservations first
        Collections.sort(reservations, ReservationComparator.getInstance());
        // One row per reservation, in sorted order after the header.
        for(Reservation reservation : reservations) {
            adapter.items.add(ListItem.createReservation(reservation));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Compares the second start time to the first, so later starts sort earlier: a 10:00 start
     * comes before a 09:00 start. Equal times return 0.
     */
    static int compareReservations(final Reservation first, final Reservation second) {
        return second.getStartTime().compareTo(first.getStartTime());
    }

    //Event Handlers

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReservationResponse(ReservationListResponse response) {
        // Runs on the main thread because refreshList changes the adapter and notifies it.
        refreshList();
    }

    /**
     * Same full rebuild for local reservation changes as for a server list response.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReservationDataUpdated(ReservationsUpdatedEvent event) {
        refreshList();
    }

    /**
     * Implements a ViewHolder for reservation items.
     */
    public static class HolderReservation extends RecyclerView.ViewHolder implements ReservationItemBinder {
        /**
         * The expanded container's visibility and the expansion icon together show the state
         * recorded in item.expanded.
         */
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

        /**
         * Filled from resources by the view binding inside the constructor, before any bind.
         */
        @BindString(R.string.format_date) protected String formatDateStr;
        @BindString(R.string.format_time) protected String formatTimeStr;
        @BindString(R.string.format_duration) protected String formatDurationStr;

        /**
         * List item from the last bind. It is null until the first bind, and the click listener
         * ignores taps while it is null. Its expanded flag records the row's expansion state.
         */
        ListItem item;

        /**
         * Constructor initializing views from the given item view
         *
         * @param itemView Item view inflated from XML
         */
        public HolderReservation(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Toggles between the expanded and the collapsed state
            itemView.setOnClickListener(view -> {
                if (item == null) {
                    Timber.d("On click failed; model is null!");
                    return;
                }
                // Collapsing goes through collapse(). Expanding shows the container and switches
                // to the collapse icon. The flag is flipped after the view change so that it
                // matches what is now shown.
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
            // Stores the item so that the click listener toggles this item's flag.
            this.item = item;
            // Every bind shows the row collapsed, so the flag starts collapsed too.
            item.expanded = false;
            containerExpanded.setVisibility(View.GONE);

            Reservation reservation = item.reservation;

            Context context = itemView.getContext();

            labelVehicle.setText(reservation.getLicensePlate());
            labelCost.setText(String.format(Locale.US, "%.2f %s", reservation.getCost(),
                    context.getResources().getString(R.string.currency)));
            labelDistance.setText(LocationDataProvider.formatDistance(reservation.getDrivenDistance()));

            // Formatters are built on each bind from the resource patterns with Locale.US, so any
            // month or day names come out in English whatever the device locale.
            SimpleDateFormat dateFormat = new SimpleDateFormat(formatDateStr, Locale.US);
            SimpleDateFormat timeFormat = new SimpleDateFormat(formatTimeStr, Locale.US);
            // The date and time labels both show the synchronized end time, not the start.
            labelDate.setText(dateFormat.format(reservation.getSynchronizedEndTime()));
            labelTime.setText(timeFormat.format(reservation.getSynchronizedEndTime()));


            // End minus start in milliseconds. For example, 5,400,000 ms fills [hours] with "1"
            // and [minutes] with "30", while 3,900,000 ms gives "1" and "05". Hours are not
            // capped, so 25 hours shows as "25".
            long durationMilliseconds = reservation.getSynchronizedEndTime().getTime() - reservation.getSynchronizedStartTime().getTime();
            String durationText =
                    formatDurationStr.replace("[hours]", String.valueOf((int)(durationMilliseconds / 3600000)))
                            .replace("[minutes]", String.format(Locale.US, "%02d", (int) (durationMilliseconds / 60000 % 60)));
            labelDuration.setText(durationText);

            labelAddressStart.setText(reservation.getStartAddress());
            labelAddressEnd.setText(reservation.getEndAddress());
            // Tints the end-address icon with the secondary foreground colour on each bind.
            iconAddressEnd.setColorFilter(ContextCompat.getColor(context, R.color.foreground_secondary));
            // Also sets the expand icon, which matches the expanded flag reset above.
            collapse();
        }
    }
}
