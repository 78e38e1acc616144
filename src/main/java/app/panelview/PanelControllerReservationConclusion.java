/*
 * A full-screen panel that greets the user and shows the cost, driven distance and usage time of
 * the reservation with the given id. setUpViews fills the title, wires the close button, loads and
 * shows the reservation, registers on the event bus and sets the top bar to the secondary style
 * with no buttons. While registered, each ReservationsUpdatedEvent reloads the reservation from
 * the store and redraws it on the main thread. onDetach unregisters, so setUpViews and onDetach
 * have to come in pairs. onConclusionClick posts a back-navigation event.
 */
package app.panelview;

import android.widget.Button;
import android.widget.TextView;

import app.MainActivity;
import app.global.LocationDataProvider;
import app.global.ReservationManager;
import app.global.ReservationStore;
import app.global.ReservationsUpdatedEvent;
import app.global.ResourceTextProvider;
import app.global.TickTimer;
import app.di.AppModule;
import app.model.Reservation;
import app.topbar.TopBarFragment.BarStyle;
import app.topbar.TopBarFragment.ButtonType;
import app.topbar.TopBarFragmentHolder;

import timber.log.Timber;

import butterknife.BindView;

import com.sacoora.app.R;

import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PanelControllerReservationConclusion extends PanelController {
    @BindView(R.id.label_title) protected TextView labelTitle;
    @BindView(R.id.label_distance) protected TextView labelDistance;
    @BindView(R.id.label_cost) protected TextView labelCost;
    @BindView(R.id.label_duration) protected TextView labelDuration;
    @BindView(R.id.button_close) protected Button buttonClose;

    protected TopBarFragmentHolder topBar;
    protected ReservationManager accountProvider;
    protected ResourceTextProvider strings;
    protected EventBus eventBus;
    protected ReservationStore reservationRepository;

    /**
     * Id given at construction. The initial load and every later update look the reservation up
     * again by this id.
     */
    private long reservationId;
    private Reservation reservation;

    /**
     * Injection runs first, so the store, providers and event bus are ready before setUpViews.
     */
    public PanelControllerReservationConclusion(long reservationId) {
        AppModule.getComponent().inject(this);

        this.reservationId = reservationId;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.panel_content_reservation_conclusion;
    }

    @Override
    public final DisplayMode getDisplayMode() {
        return DisplayMode.FULL_VIEW;
    }

    @Override
    protected final void setUpViews() {
        // The title comes from a string template filled in with the current account.
        labelTitle.setText(strings.loadTemplate(R.string.panel_reservation_conclusion_label_title)
                .withUser(accountProvider.getAccount()).toString());
        buttonClose.setOnClickListener(ConclusionClickListener.getInstance());
        reservation = reservationRepository.getReservation((int)reservationId);
        showReservation(reservation);
        // Registered after the first showReservation and unregistered in onDetach. EventBus throws
        // if the same object is registered twice without unregistering in between.
        eventBus.register(this);
        topBar.getFragment().setBarStyle(BarStyle.SECONDARY);
        topBar.getFragment().setLeftButton(ButtonType.NONE);
        topBar.getFragment().setRightButton(ButtonType.NONE);
    }

    static void onConclusionClick() {
        new MainActivity.EventNavigateBack().post();
    }

    @Override
    protected final void onDetach() {
        eventBus.unregister(this);
        super.onDetach();
    }

    private void showReservation(Reservation reservation) {
        // A NullPointerException anywhere in this block is only logged. For example, a null
        // reservation fails on the first getCost call, and all three labels then keep their
        // previous text.
        try {
            // Cost to two decimals with a dot, then the currency string, so 12.5 becomes "12.50"
            // followed by the currency.
            labelCost.setText(String.format(Locale.US, "%.2f %s", reservation.getCost(),
                    labelCost.getContext().getResources().getString(R.string.currency)));
            labelDistance.setText(LocationDataProvider.formatDistance(reservation.getDrivenDistance()));
            // Seconds become milliseconds for a Date, and the long literal keeps the
            // multiplication in long arithmetic. For example, 5400 s gives 5,400,000 ms, which
            // formatRemaining then formats.
            String durationText = TickTimer.formatRemaining(new Date(reservation.getUsageTimeSeconds() * 1000L), true);
            labelDuration.setText(durationText);
        } catch(NullPointerException e) {
            Timber.e(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReservationChange(ReservationsUpdatedEvent event) {
        reservation =  reservationRepository.getReservation((int)reservationId);
        showReservation(reservation);
    }

}
