/*
 * Shows the time left in, or elapsed since the start of, the model's active reservation as a
 * running clock. create inflates the view, which binds it in onFinishInflate, then hands over the
 * model. From then on each reservation-time event for the same model redraws the text through
 * updateReservationTimer, which takes its millisecond value from
 * calculateActiveReservationPassedOrRemainingTime; events arrive only between onStart and onStop.
 */
package app.cardview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.CarSharingApplication;
import app.di.AppModule;
import app.global.Duration;
import app.model.Reservation;
import app.model.UserAccount;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sacoora.app.R;

import timber.log.Timber;

import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CardWidgetReservationCountDown extends FrameLayout implements CardActionListener {
    @Inject protected EventBus eventBus;

    @BindView(R.id.info_text) protected TextView infoText;
    @BindView(R.id.reservation_timer) protected TextView reservationTimer;


    private CardViewModel model;
    /**
     * Non-null once views are bound; setModel uses it as the sign that reservationTimer can be
     * written.
     */
    private Unbinder unbinder;


    public CardWidgetReservationCountDown(Context context) {
        this(context, null);
    }

    public CardWidgetReservationCountDown(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppModule.getComponent().inject(this);
    }

    public static CardWidgetReservationCountDown create(Context context, CardViewModel model) {
        CardWidgetReservationCountDown w = (CardWidgetReservationCountDown) LayoutInflater
                .from(context)
                .inflate(R.layout.card_widget_reservation_count_down, null);
        w.setModel(model);
        return w;
    }

    private void setModel(CardViewModel model) {
        this.model = model;
        // During inflation onFinishInflate calls this with model still null, and create calls it
        // again afterwards; only that second call updates the timer.
        if (unbinder == null) return;
        if (model == null) return;
        updateReservationTimer();
    }

    @Override
    public final void onStop() {
        eventBus.unregister(this);
    }

    @Override
    public final void onStart() {
        eventBus.register(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // In the layout editor nothing is bound, so unbinder stays null and the timer is never
        // updated.
        if (this.isInEditMode()) return;
        unbinder = ButterKnife.bind(this);
        setModel(model);
    }

    private void updateReservationTimer() {
        Reservation r = model.getActiveReservation();
        if (r == null) return;
        final Long duration = calculateActiveReservationPassedOrRemainingTime(r);

        // A missing value shows as zero.
        Duration time = new Duration(duration != null ? duration : 0);
        // Days switch to d:hh:mm:ss; for example 1 hour 5 minutes 9 seconds shows 01:05:09 and 4
        // minutes 7 seconds shows 04:07. Locale.US keeps ASCII digits whatever the device locale.
        if (time.days > 0) {
            reservationTimer.setText(String.format(Locale.US, "%d:%02d:%02d:%02d", time.days, time.hours, time.minutes, time.seconds));
        } else if (time.hours > 0) {
            reservationTimer.setText(String.format(Locale.US, "%02d:%02d:%02d", time.hours, time.minutes, time.seconds));
        } else {
            reservationTimer.setText(String.format(Locale.US, "%02d:%02d", time.minutes, time.seconds));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeChanged(CardViewModel.EventReservationTimeChanged event) {
        // Compared by identity, so events for other models leave this timer alone.
        if (model == event.model) updateReservationTimer();
    }

    private Long calculateActiveReservationPassedOrRemainingTime(Reservation activeReservation) {
        Long activeReservationPassedOrRemainingTime = null;
        // With no account in the session the result stays null.
        final UserAccount userAccount = CarSharingApplication.getUserSession().getAccount();
        if (activeReservation != null && userAccount != null) {
            // The successful open time, when present, replaces the planned start.
            Date estimatedStartTime = activeReservation.getOpenCallSuccessfulTime();
            if (estimatedStartTime == null) {
                estimatedStartTime = activeReservation.getStartTime();
            }
            if (estimatedStartTime != null) {
                final Date currentTime = new Date();
                // Elapsed milliseconds since start, measured on the device clock minus the
                // account's local time difference.
                activeReservationPassedOrRemainingTime =
                        currentTime.getTime() -
                                userAccount.getLocalTimeDifference() -
                                estimatedStartTime.getTime();
                final Date estimatedEndTime = activeReservation.getEndTime();
                if (estimatedEndTime != null) {
                    // With an end time the result becomes the remaining time instead: start 0, end
                    // 3,600,000 and an adjusted now of 600,000 give 3,000,000 ms left.
                    activeReservationPassedOrRemainingTime =
                            estimatedEndTime.getTime() -
                                    estimatedStartTime.getTime() -
                                    activeReservationPassedOrRemainingTime;
                }
            } else {
                Timber.w("No start time for reservation!");
            }
        }
        return activeReservationPassedOrRemainingTime;
    }

}
