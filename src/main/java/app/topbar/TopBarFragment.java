/*
 * Runs the app's top bar. It shows a tinted background that also sets the status bar colour, left
 * and right buttons whose icon and click action follow a ButtonType, a logo picked from the active
 * account's location, and a park-mode banner that slides in and hides itself. Dependencies are
 * injected in the constructor. onCreateView binds views, finds the custom children by tag, resets
 * both buttons, hides the banner, subscribes to the bus and registers itself in the holder;
 * onDestroyView undoes each step. setBarStyle and the setters dereference the bound views, so they
 * must run between those two calls.
 */
package app.topbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.FileChooserHelper;
import app.MainActivity;
import app.di.AppModule;
import app.features.CallFeature;
import app.global.ActiveUserChangedEvent;
import app.global.ReservationManager;
import app.model.UserAccount;
import app.panelview.PanelControllerMainMenu;
import app.panelview.PanelFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sacoora.app.R;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopBarFragment extends Fragment {

    @Inject
    protected Context context;

    @BindView(R.id.background)
    protected View background;
    @BindView(R.id.banner_park)
    protected TextView bannerPark;

    @Inject
    protected EventBus eventBus;
    @Inject
    protected TopBarFragmentHolder fragmentHolder;
    @Inject
    protected ReservationManager accountStore;

    private Unbinder unbinder;

    /**
     * Tied to the main looper so the delayed banner hide runs on the UI thread; both park handlers
     * share it, which lets each one cancel the other's pending hide.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private BarButton leftButton, rightButton;
    private BarLogo logo;
    /**
     * Remembered so later button changes and logo reloads pick the drawable variant of the last
     * style applied.
     */
    private BarStyle style = BarStyle.PRIMARY;

    public TopBarFragment() {
        // Injection happens here so every injected field is set before onCreateView uses them.
        AppModule.getComponent().inject(this);
    }

    /**
     * Animates a factor from start to end over 100 ms and offsets the banner by its height times
     * minus that factor. With a height of 48, showing runs from -48 (fully above its slot) to 0,
     * and hiding runs from 0 back to -48.
     */
    private void animateBanner(final boolean visible) {
        final float start = visible ? 1.0f : 0.0f;
        final float end = !visible ? 1.0f : 0.0f;

        final ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.addUpdateListener(animation -> {
            float value = (Float) animator.getAnimatedValue();
            // After onDestroyView the bound view is null, so a running or late-started animation
            // cancels itself instead of touching a released view.
            if (bannerPark != null)
                bannerPark.setTranslationY(bannerPark.getLayoutParams().height * -value);
            else animator.cancel();
        });
        animator.setDuration(100);
        animator.start();
    }

    /**
     * Recolours the background and status bar, swaps both button icons and the logo to the
     * matching variant, and stores the style for later calls.
     */
    public final void setBarStyle(final BarStyle style) {
        this.style = style;

        //Set background colour
        Drawable background = this.background.getBackground();
        int color = ContextCompat.getColor(context,
                style == BarStyle.PRIMARY ? R.color.background_primary : R.color.background_secondary);
        // SRC_ATOP paints the colour only where the drawable is opaque, so the background keeps
        // its shape and alpha while taking the new colour.
        background.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        //Set status bar backgrounds
        Window window = getActivity() != null ? getActivity().getWindow() : null;
        // setStatusBarColor and SYSTEM_UI_FLAG_LIGHT_STATUS_BAR depend on newer platform levels,
        // so older devices keep their default status bar.
        if (window != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);

            int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
            // A colour with luminance above 0.5 is light, so the light-status-bar flag is set to
            // draw dark icons on it; white at 1.0 sets it, black at 0.0 clears it.
            boolean whiteContrast = ColorUtils.calculateLuminance(color) > 0.5;
            // Only this one flag is toggled; the bitwise OR or AND-NOT keeps every other system UI
            // flag as it was.
            systemUiVisibility = whiteContrast ? (systemUiVisibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                    : (systemUiVisibility & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.getDecorView().setSystemUiVisibility(systemUiVisibility);
        }

        //Update buttons and logo
        leftButton.applyType(leftButton.type, style);
        rightButton.applyType(rightButton.type, style);

        //Change logo colors
        UserAccount account = accountStore.getAccount();
        Integer locationId = account != null ? account.getLocationId() : null;

        Drawable image = null;
        if (locationId != null) {
            // With locationId 12 and PRIMARY this builds image_logo_location_12_primary;
            // getIdentifier returns 0 when no drawable has that name.
            String logoName = "image_logo_location_" + locationId + (style == BarStyle.PRIMARY ? "_primary" : "_secondary");
            int id = logo.getResources().getIdentifier(logoName, "drawable", logo.getContext().getPackageName());
            image = id != 0 ? logo.getResources().getDrawable(id) : null;
        }
        // Falls back to the generic logo when there is no account, no location id, or no
        // location-specific drawable.
        if (image == null) {
            image = logo.getResources().getDrawable(style == BarStyle.PRIMARY ? R.drawable.image_logo_primary
                    : R.drawable.image_logo_secondary);
        }
        logo.image.setImageDrawable(image);
    }

    public final void setLeftButton(ButtonType type) {
        leftButton.applyType(type, style);
    }

    public final void setRightButton(ButtonType type) {
        rightButton.applyType(type, style);
    }

    //--------------------

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topbar, container, false);

        unbinder = ButterKnife.bind(this, view);

        // The custom children are found by tag, and the casts assume the views with these tags are
        // BarButton and BarLogo.
        leftButton = (BarButton) view.findViewWithTag("bar_button_left");
        rightButton = (BarButton) view.findViewWithTag("bar_button_right");
        logo = (BarLogo) view.findViewWithTag("bar_logo");

        // NONE makes both button images invisible and clears their click listeners.
        setLeftButton(ButtonType.NONE);
        setRightButton(ButtonType.NONE);

        // Starts the banner shifted up by its full height, the same hidden position animateBanner
        // reaches with a factor of 1.
        bannerPark.setTranslationY(-bannerPark.getLayoutParams().height);

        // Registers only once the views are bound, because every handler writes to bannerPark or
        // logo.
        eventBus.register(this);
        // Publishes this instance through the holder so other code can reach the live top bar.
        fragmentHolder.setFragment(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unsubscribes before the views are released so no handler runs against null fields.
        eventBus.unregister(this);

        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }

        leftButton = null;
        rightButton = null;
        logo = null;

        // The holder's reference now yields null, so callers stop getting a fragment without a
        // view.
        fragmentHolder.setFragment(null);
        super.onDestroyView();
    }

    //--------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onParkModeBegin(final TopBarInjector event) {
        // Shows the begin caption and slides the banner in. Clearing the handler first cancels any
        // earlier pending hide, so repeated events restart the 5-second timer instead of hiding
        // early.
        bannerPark.setText(R.string.topbar_banner_park_mode_begin_caption);
        handler.removeCallbacksAndMessages(null);
        // If the view is destroyed before this runs, the null check in animateBanner stops the
        // animation.
        handler.postDelayed(() -> animateBanner(false), 5000);
        animateBanner(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onParkModeEnd(final ParkModeEndEvent event) {
        // Same flow as the begin handler, with the end caption: it replaces any pending hide and
        // hides the banner after 5 seconds.
        bannerPark.setText(R.string.topbar_banner_park_mode_end_caption);
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> animateBanner(false), 5000);
        animateBanner(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserUpdated(final ActiveUserChangedEvent event) {
        // Reloads the logo for the newly active account using the stored style, with the same
        // lookup and fallback as setBarStyle.
        UserAccount account = accountStore.getAccount();
        Integer locationId = account != null ? account.getLocationId() : null;
        Drawable image = null;

        if (locationId != null) {
            String logoName = "image_logo_location_" + locationId + (style == BarStyle.PRIMARY ? "_primary" : "_secondary");
            int id = logo.getResources().getIdentifier(logoName, "drawable", logo.getContext().getPackageName());
            image = id != 0 ? logo.getResources().getDrawable(id) : null;
        }
        if (image == null) {
            image = logo.getResources().getDrawable(style == BarStyle.PRIMARY ? R.drawable.image_logo_primary
                    : R.drawable.image_logo_secondary);
        }
        logo.image.setImageDrawable(image);
    }

    //--------------------

    public static class BarButton extends FrameLayout {

        /**
         * Bound in onFinishInflate, so applyType only works after this view has been inflated from
         * XML.
         */
        @BindView(R.id.bar_button_image)
        protected ImageView image;
        @Inject
        protected FileChooserHelper activityProvider;
        @Inject
        protected CallFeature callFeature;

        private Unbinder unbinder;
        /**
         * Kept so setBarStyle can re-apply the same type under a new style.
         */
        ButtonType type = ButtonType.NONE;

        public BarButton(Context context) {
            this(context, null);
        }

        public BarButton(Context context, AttributeSet attrs) {
            super(context, attrs);
            AppModule.getComponent().inject(this);
        }

        final void applyType(ButtonType buttonType, BarStyle barStyle) {
            View.OnClickListener listener = null;
            type = buttonType;
            // INVISIBLE rather than GONE, so an empty button still keeps its space in the layout.
            image.setVisibility(buttonType == ButtonType.NONE ? View.INVISIBLE : View.VISIBLE);
            // Each type picks the icon for the given style and a click action; NONE leaves no
            // listener.
            switch (buttonType) {
                case NONE:
                    listener = null;
                    break;
                case BACK:
                    image.setImageResource(barStyle == BarStyle.PRIMARY ? R.drawable.icon_navigation_arrow_back_primary : R.drawable.icon_navigation_arrow_back_secondary);
                    listener = view -> {
                        navigateBack();
                    };
                    break;
                case OPEN_MENU:
                    image.setImageResource(barStyle == BarStyle.PRIMARY ? R.drawable.icon_action_menu_primary : R.drawable.icon_action_menu_secondary);
                    listener = view -> {
                        // Opens the side panel with the main menu by posting a show event.
                        new PanelFragment.EventShow(new PanelControllerMainMenu()).post();
                    };
                    break;
                case CLOSE_MENU:
                    image.setImageResource(barStyle == BarStyle.PRIMARY ? R.drawable.icon_navigation_close_primary : R.drawable.icon_navigation_close_secondary);
                    listener = view -> {
                        navigateBack();
                    };
                    break;
                case CALL_SERVICE:
                    image.setImageResource(barStyle == BarStyle.PRIMARY ? R.drawable.icon_action_call_primary : R.drawable.icon_action_call_secondary);
                    // Sets its own listener and returns, bypassing the shared assignment below.
                    setOnClickListener(view -> {
                        // The cast requires the provider's activity to be a FragmentActivity.
                        callFeature.show((FragmentActivity) activityProvider.getActivity());
                    });
                    return;
                default:
                    return;
            }
            setOnClickListener(listener);
        }

        //--------------------

        static void navigateBack() {
            // BACK and CLOSE_MENU both act through this, posting a back-navigation event for the
            // main activity to handle.
            new MainActivity.EventNavigateBack().post();
        }

        //--------------------

        @Override
        protected void finalize() throws Throwable {
            super.finalize();

            if (unbinder != null) {
                unbinder.unbind();
                unbinder = null;
            }
        }

        @Override
        protected void onFinishInflate() {
            super.onFinishInflate();
            // Binding after inflation guarantees the child image view already exists.
            unbinder = ButterKnife.bind(this);
        }
    }

    /**
     * Holds the logo image, which is set only by the fragment's logo lookup. Unlike BarButton it
     * needs no injected dependencies.
     */
    public static class BarLogo extends FrameLayout {

        @BindView(R.id.bar_logo_image)
        protected ImageView image;

        private Unbinder unbinder;

        public BarLogo(Context context) {
            this(context, null);
        }

        public BarLogo(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();

            if (unbinder != null) {
                unbinder.unbind();
                unbinder = null;
            }
        }

        @Override
        protected void onFinishInflate() {
            super.onFinishInflate();
            unbinder = ButterKnife.bind(this);
        }
    }

    /**
     * NONE hides the button; every other value sets an icon and a click action.
     */
    public enum ButtonType {NONE, BACK, OPEN_MENU, CLOSE_MENU, CALL_SERVICE}

    /**
     * Chooses the background colour and the icon and logo drawable variants.
     */
    public enum BarStyle {PRIMARY, SECONDARY}
}
