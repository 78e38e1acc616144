package app;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import app.backup.CarReservationButtonProviderOpenedVeldaTix;
import app.cardview.CarFreeCardController;
import app.cardview.CardFragment;
import app.di.AppModule;
import app.features.ConnectionCheckFeature;
import app.features.InsideBusinessTerritoryFeature;
import app.global.LocationDataProvider;
import app.global.ReservationManager;
import app.global.TrackingManager;
import app.map.MapFragment;
import app.map.MapWidgetSearchNavigation;
import app.model.SpotcarError;
import app.panelview.PanelFragment;
import app.topbar.TopBarFragment;
import app.util.DelayedRunner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.onesignal.OneSignal;
import com.sacoora.app.R;

import io.fabric.sdk.android.Fabric;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * Hosts the map (or the update screen when Play Services are missing), card, panel and top bar
 * fragments. It turns root height changes into keyboard events.
 */
public class MainActivity extends AppCompatActivity
{
    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Enables or disables the location updates of the location provider.
     */
    protected final void setLocationUpdates(final boolean enabled)
    {
        // Calls while paused are dropped. isResumed starts true, so calls before the first
        // onResume still pass.
        if (!isResumed) { return; }

        // Without fine location permission this does nothing and logs nothing.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
        {
            if (null == locationDataProvider) {
                Timber.w("Unable to set position updates to: %b; locationProvider is null!", enabled);
            } else {
                locationDataProvider.setTracking(enabled);
            }
        }
    }

    /**
     * Passes the result of request 600 to the result handler.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        // For 600 the result code is not checked, and data may be null when nothing was returned.
        if (requestCode == 600) {
            activityResultHandler.handleUploadResult(data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Sets up the top bar and requests the location permission.
     */
    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        setupTopBar();

        // The permission is requested again each time the window attaches.
        LocationPermissionHelper.requestLocationPermission(this, true);
    }


    private void setupTopBar() {
        topBarFragment.setBarStyle(TopBarFragment.BarStyle.PRIMARY);
        topBarFragment.setLeftButton(TopBarFragment.ButtonType.OPEN_MENU);
        topBarFragment.setRightButton(TopBarFragment.ButtonType.CALL_SERVICE);
    }

    /**
     * Shows the update screen if the map has not loaded yet.
     */
    void showUpdateFragmentIfMapNotLoaded() {
        // This is posted 7 s after onCreate and adds the update screen only if the map still has
        // not loaded.
        if (!mapFragment.isMapLoaded()) {
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.placeholder_background, new UpdateFragment());
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Moves the map above the card and detects keyboard changes from the root height.
     */
    void onLayoutChanged(final int left, final int top, final int right, final int bottom,
                                 final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
        // Layout callbacks can still arrive after onDestroy has unbound the views. A null unbinder
        // means root is gone.
        if (unbinder == null) {
            return;
        }

        // The padding check runs on every callback, even unchanged ones, because the card and top
        // bar share this listener.
        final int cardHeight = cardFragment.getCardHeight();
        if (lastCardHeight != cardHeight) {
            if (mapFragment != null) mapFragment.setMapPadding(0, cardHeight);
            lastCardHeight = cardHeight;
        }

        // The keyboard check below runs only when the reporting view's bounds actually changed.
        if (left == oldLeft && right == oldRight && top == oldTop && bottom == oldBottom) {
            return;
        }

        final int measuredHeight = root.getMeasuredHeight();
        // The first non-zero height becomes the keyboard-hidden reference. For example, with a
        // base of 1920, shrinking to 1200 triggers the shown runner and returning to 1920 triggers
        // the hidden runner.
        if (baseHeight == 0) {
            baseHeight = measuredHeight;
        }

        // lastHeight drops repeats, so each new height triggers one runner at most. A zero height
        // is ignored.
        if (baseHeight > 0 && measuredHeight > 0 && lastHeight != measuredHeight) {
            lastHeight = measuredHeight;
            if (baseHeight == lastHeight) {
                keyboardHiddenDebounce.reschedule();
                return;
            }
            keyboardShownDebounce.reschedule();
        }
    }

    void postKeyboardDisappeared() {
        eventBus.post(new EventDetectKeyboardChange(EventDetectKeyboardChange.EventType.DISAPPEARED));
    }

    void postKeyboardAppeared() {
        eventBus.post(new EventDetectKeyboardChange(EventDetectKeyboardChange.EventType.APPEARED));
    }


    /**
     * Lets the panel and then the card handle the back press before the activity does.
     */
    @Override
    public void onBackPressed()
    {
        setupTopBar();

        // The panel gets the back press first and then the card. The activity acts only if neither
        // consumed it. The top bar is reset in every case.
        if (panelFragment.handleBack())
        {
            return;
        }

        if (cardFragment.goBack()) {
            return;
        }

        super.onBackPressed();
    }

    /**
     * Initializes bug reporting mechanism, notifications, sets layout, and loads fragments for
     * update/map/card.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Fabric.with(this, new Crashlytics());

        //Handles incoming notifications.
        OneSignal.startInit(this)
            .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
            .unsubscribeWhenNotificationsAreDisabled(true)
            .init();

        setContentView(R.layout.activity_main);

        // These fragments are created here, not injected. setupTopBar and onBackPressed depend on
        // them. Each replaces the copy that a recreated activity restores in its place.
        cardFragment = new CardFragment();
        panelFragment = new PanelFragment();
        topBarFragment = new TopBarFragment();

        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // mapFragment is set, and the 7 s fallback posted, only on this branch.
        if (UpdateFragment.isPlayServicesAvailable(this)) {
            mapFragment = new MapFragment();
            transaction.replace(R.id.placeholder_background, mapFragment);

            delayHandler = new Handler();
            //Falls back to the update screen if the map has not loaded after 7s.
            delayHandler.postDelayed(this::showUpdateFragmentIfMapNotLoaded, 7000);
        } else {
            transaction.replace(R.id.placeholder_background, new UpdateFragment());
        }

        transaction.replace(R.id.placeholder_card, cardFragment);
        transaction.replace(R.id.placeholder_panel, panelFragment);
        transaction.replace(R.id.placeholder_topbar, topBarFragment);
        transaction.commit();

        connectionCheckFeature.show(this);
        territoryFeature.show(this);
        lockButtonProvider = new CarReservationButtonProviderOpenedVeldaTix(this);
        eventBus.register(lockButtonProvider);

        //Binds the views
        unbinder = ButterKnife.bind(this);

        // All three views share one listener, so onLayoutChanged cannot tell which view fired.
        root.addOnLayoutChangeListener(layoutChangeListener);
        cardView.addOnLayoutChangeListener(layoutChangeListener);
        topbarView.addOnLayoutChangeListener(layoutChangeListener);
    }

    /**
     * Runs when the activity is destroyed.
     */
    @Override
    protected void onDestroy()
    {
        // Listeners are removed before unbind nulls the view fields.
        if (unbinder != null) {
            cardView.removeOnLayoutChangeListener(layoutChangeListener);
            topbarView.removeOnLayoutChangeListener(layoutChangeListener);
            unbinder.unbind();
            unbinder = null;
        }
        cardFragment = null;

        if (delayHandler != null) {
            // This drops the pending 7 s fallback so it cannot run after destroy.
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler = null;
        }

        territoryFeature.hide();
        eventBus.unregister(lockButtonProvider);

        super.onDestroy();
    }

    /**
     * Shows the nearby locations in the search navigation only while no card controller or the
     * car-free card controller is active.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCardControllerChanged(final CardFragment.EventCardControllerChanged e)
    {
        final MapWidgetSearchNavigation searchNavigation = mapFragment != null ? mapFragment.getSearchNavigation() : null;

        if (null != searchNavigation) {
            searchNavigation.setNearbyVisible(
                e.controller == null ||
                    CarFreeCardController.class.equals(e.controller)
            );
        }
    }

    /**
     * Shows the message of a request's error that ApiRequest posts on the bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onError(final SpotcarError error)
    {
        Toast.makeText(this, error.getMessageResource(), Toast.LENGTH_LONG).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNavigateBack(final EventNavigateBack e)
    {
        onBackPressed();
    }

    /**
     * Runs when the app is put in the background.
     */
    @Override
    protected void onPause()
    {
        // Location updates are disabled while isResumed is still true, since setLocationUpdates
        // ignores calls otherwise.
        setLocationUpdates(false);
        eventBus.unregister(this);
        // This removes an AccountPollingTask queued in onResume that has not run yet.
        mainHandler.removeCallbacksAndMessages(null);

        isResumed = false;

        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions,
                                           final int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        LocationPermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Attaches the result handler, starts tracking, registers for events and enables location
     * updates.
     */
    @Override
    protected void onResume()
    {
        super.onResume();

        // isResumed must be set before setLocationUpdates(true) below, which would otherwise be
        // ignored.
        isResumed = true;

        activityResultHandler.setActivity(this);
        trackingManager.start();

        // The task runs on the main looper after onResume returns. onPause clears it if it is
        // still queued.
        mainHandler.post(new AccountPollingTask(this));

        eventBus.register(this);

        setLocationUpdates(true);
    }

    /**
     * A baseHeight of 0 means no reference height has been recorded yet.
     */
    int baseHeight = 0;
    int lastHeight = 0;
    int lastCardHeight;

    private boolean isResumed = true;

    private Handler delayHandler;
    MapFragment mapFragment;
    CardFragment cardFragment;
    private PanelFragment panelFragment;
    private TopBarFragment topBarFragment;

    Unbinder unbinder;

    /**
     * Keyboard events are posted through these runners, each given 666 ms, rather than directly
     * from layout callbacks.
     */
    DelayedRunner keyboardShownDebounce = new DelayedRunner(this::postKeyboardAppeared, 666);
    DelayedRunner keyboardHiddenDebounce = new DelayedRunner(this::postKeyboardDisappeared, 666);

    private View.OnLayoutChangeListener layoutChangeListener =
        (view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
            onLayoutChanged(left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);

    @BindView(R.id.root) protected View root;
    @BindView(R.id.placeholder_card) protected View cardView;
    @BindView(R.id.placeholder_topbar) protected  View topbarView;

    protected TrackingManager trackingManager;
    protected ReservationManager sessionStore;
    protected LocationDataProvider locationDataProvider;
    protected EventBus eventBus;
    protected FileChooserHelper activityResultHandler;

    final InsideBusinessTerritoryFeature territoryFeature = new InsideBusinessTerritoryFeature();
    final ConnectionCheckFeature connectionCheckFeature = new ConnectionCheckFeature();
    CarReservationButtonProviderOpenedVeldaTix lockButtonProvider;

    public MainActivity()
    {
        // Injection happens in the constructor, so the component must already be set by
        // CarSharingApplication.
        AppModule.getComponent().inject(this);
    }

    /**
     * Posted when the keyboard has been shown or hidden.
     */
    public static class EventDetectKeyboardChange
    {
        public enum EventType { APPEARED, DISAPPEARED }

        public final EventType type;

        public EventDetectKeyboardChange(final EventType type)
        {
            this.type = type;
        }
    }

    /**
     * Asks the main screen to go back as the back key does.
     */
    public static class EventNavigateBack extends AppEvent
    {
    }
}
