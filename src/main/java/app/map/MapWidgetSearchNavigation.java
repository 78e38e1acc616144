/*
 * Map widget with locate and nearby-vehicle buttons that follows the user's location through the
 * event bus. The constructor injects the provider before inflation finishes, when the views are
 * bound, the background tinted and the locate button enabled only if a location is known. While
 * attached, each location update re-evaluates that button, and the first one posts a centered
 * camera request.
 */
package app.map;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.di.AppModule;
import app.global.LocationDataProvider;
import app.global.LocationUpdateEvent;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sacoora.app.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MapWidgetSearchNavigation extends FrameLayout {

    @BindView(R.id.nav_button_background) protected View navButtonBackground;
    @BindView(R.id.nav_button_locate) protected View navButtonLocate;
    @BindView(R.id.nav_button_nearby) protected View navButtonNearby;
    @BindView(R.id.nav_divider) protected View divider;
    protected LocationDataProvider locationProvider;
    protected EventBus eventBus;
    /**
     * Set on the first location update and never cleared here, so automatic centering happens at
     * most once per widget instance.
     */
    private boolean centeredOnUser = false;

    public MapWidgetSearchNavigation(Context context) { this(context, null); }

    public MapWidgetSearchNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppModule.getComponent().inject(this);
    }

    /** Sends a camera update request. */
    final void postCameraRequest() {
        // This CameraTarget constructor always marks the target centered, and the position is
        // resolved later by getPosition from the provider, not captured now.
        eventBus.post(new CameraTarget(locationProvider, true));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Events reach this widget only between attachment and detachment; the two calls must stay
        // paired.
        eventBus.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        eventBus.unregister(this);
    }

    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();
        ButterKnife.bind(this);

        // update theme
        int bgColor = getContext().getResources().getColor(R.color.background_primary);
        navButtonBackground.getBackground().setColorFilter(bgColor, PorterDuff.Mode.SRC_ATOP);

        // update locate button capability
        updateLocateButton(locationProvider.getUserLocation() != null);

        // set click handlers
        navButtonNearby.setOnClickListener(NearbyVehiclesClickListener.create(this));
    }

    /** Handles updates to the application user's current location. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLocationUpdate(LocationUpdateEvent e) {

        // Recomputed on every update, so the button turns off again if the provider later reports
        // no location.
        updateLocateButton(locationProvider.getUserLocation() != null);

        // do the initial camera centering on the user location
        if (!centeredOnUser) {
            centeredOnUser = true;
            postCameraRequest();
        }
    }

    /** Enables or disables the locate button. */
    private void updateLocateButton(boolean enabled) {
        if (enabled) {
            navButtonLocate.setAlpha(1f);
            navButtonLocate.setOnClickListener(SearchNavigationClickListener.create(this));
        } else {
            // A disabled button is drawn at half opacity and loses its click listener, so taps do
            // nothing.
            navButtonLocate.setAlpha(0.5f);
            navButtonLocate.setOnClickListener(null);
        }
    }

    /** Shows or hides the nearby-vehicles button and its divider. */
    public final void setNearbyVisible(boolean visible) {
        navButtonNearby.setVisibility(visible ? VISIBLE : GONE);
        divider.setVisibility(visible ? VISIBLE : GONE);
    }
}
