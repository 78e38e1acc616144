package app.panelview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import app.communication.reservations.ReservationListResponse;
import app.communication.requests.ReservationListRequest;
import app.di.AppModule;
import app.global.ReservationStore;
import app.global.ReservationsUpdatedEvent;
import app.model.Reservation;
import app.topbar.TopBarFragment.BarStyle;
import app.topbar.TopBarFragment.ButtonType;
import app.topbar.TopBarFragmentHolder;

import timber.log.Timber;

import butterknife.BindView;

import com.sacoora.app.R;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Full-view panel listing expired reservations under a single header row, newest first.
 */
public class PanelControllerReservationHistory extends PanelController {
    protected EventBus eventBus;
    protected Context context;
    protected ReservationStore reservationRepository;
    protected TopBarFragmentHolder topBar;
    @BindView(R.id.recycler_view) protected RecyclerView listView;
    /**
     * Created once per controller; setUpViews attaches this same adapter.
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
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setHasFixedSize(false);
        // Fills the list from the repository right away. Later data arrives through the event
        // handlers.
        refreshList();
        topBar.getFragment().setBarStyle(BarStyle.SECONDARY);
        topBar.getFragment().setLeftButton(ButtonType.BACK);
        topBar.getFragment().setRightButton(ButtonType.NONE);
    }

    @Override
    protected final void onResume() {
        eventBus.unregister(this);
    }

    @Override
    protected final void onPause() {
        eventBus.register(this);
        try {
            // Asks for a fresh reservation list. An IllegalStateException from send is logged and
            // the current list is kept.
            new ReservationListRequest().send();
        } catch(IllegalStateException e) {
            Timber.e(e);
        }
    }

    private void refreshList() {
        // Rebuilt from scratch: the header is always at index 0, followed by one row per
        // reservation.
        adapter.items.clear();
        adapter.items.add(ListItem.createHeader());
        // Sorted descending by start time, so starts at 12:00 and 10:00 end up in that order. A
        // null start time makes the sort throw.
        List<Reservation> reservations = reservationRepository.getExpiredReservations();
        // Newest reservations first
        Collections.sort(reservations, ReservationComparator.getInstance());
        for(Reservation reservation : reservations) {
            adapter.items.add(ListItem.createReservation(reservation));
        }
        // Whole-list refresh, because every row was replaced.
        adapter.notifyDataSetChanged();
    }

    static int compareReservations(final Reservation first, final Reservation second) {
        return second.getStartTime().compareTo(first.getStartTime());
    }

    //Event Handlers

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReservationResponse(ReservationListResponse response) {
        // A list response and a repository update both rebuild the list the same way.
        refreshList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReservationDataUpdated(ReservationsUpdatedEvent event) {
        refreshList();
    }

}
