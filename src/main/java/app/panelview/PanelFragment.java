/*
 * Shows one panel at a time in a container above the map and fades the panel area in or out.
 * Panels arrive as EventShow on the event bus. The fragment receives these on the main thread, and
 * only while its view exists. show closes any current panel, attaches the new one, adds its view
 * at full size and animates to the new panel's display mode. current is the single shown panel and
 * is null whenever nothing is shown. A tap on the exit area posts a back navigation event.
 */
package app.panelview;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.AppEvent;
import app.MainActivity;
import app.di.AppModule;

import com.sacoora.app.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts the panels above the map: shows the requested panel by its display mode and closes it on
 * back. Panels are activated with pause() and deactivated with resume()/detach() (see
 * PanelController).
 */
public class PanelFragment extends Fragment
{
    /**
     * Asks the panel host to show the given panel. Posted from any thread.
     */
    public static class EventShow extends AppEvent
    {
        public final PanelController controller;

        public EventShow(final PanelController controller)
        {
            this.controller = controller;
        }
    }

    EventBus eventBus;

    ViewGroup root;
    ViewGroup contentContainer;
    View exitArea;

    private PanelController current;

    public PanelFragment()
    {
        AppModule.getComponent().inject(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        root = (ViewGroup) inflater.inflate(R.layout.fragment_panel, container, false);
        contentContainer = root.findViewById(R.id.content_container);
        exitArea = root.findViewById(R.id.exit_area);
        // A tap outside the panel posts a back navigation event instead of closing the panel here.
        exitArea.setOnClickListener(view -> new MainActivity.EventNavigateBack().post());
        // Registration is tied to the view, so events only arrive while contentContainer exists.
        eventBus.register(this);
        return root;
    }

    @Override
    public void onDestroyView()
    {
        // Unregistering comes first so that no EventShow reaches a view that is being torn down.
        eventBus.unregister(this);
        if (current != null) {
            // The panel is detached, but its view is not removed, because the whole hierarchy goes
            // away with the fragment's view.
            current.detach();
            current = null;
        }
        // Nulling root makes isBound false, which stops show and any running alpha updates.
        root = null;
        contentContainer = null;
        exitArea = null;
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventShow(final EventShow e)
    {
        show(e.controller);
    }

    /**
     * Detaches the shown panel, if any, and hides the panel area.
     *
     * @return true if a panel was open
     */
    public boolean handleBack()
    {
        // Returning false lets the caller handle back itself when no panel is open.
        if (current == null) {
            return false;
        }
        close();
        animate(PanelController.DisplayMode.HIDDEN);
        return true;
    }

    final boolean isBound()
    {
        // True only between onCreateView and onDestroyView.
        return root != null;
    }

    final void setAllAlpha(final float alpha)
    {
        contentContainer.setAlpha(alpha);
        exitArea.setAlpha(alpha);
    }

    final void setAllLayers()
    {
        contentContainer.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        exitArea.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    final void refreshPanels()
    {
        if (current != null) {
            // Sends the VISIBLE status again to the shown panel; when no panel is shown, nothing
            // happens.
            current.onStatusChanged(PanelController.ViewStatus.VISIBLE);
        }
    }

    private void show(final PanelController controller)
    {
        // An event that arrives while the view is gone is dropped, not queued.
        if (!isBound()) {
            return;
        }
        // Only one panel is shown at a time: the previous one is detached and removed before the
        // new one is attached.
        close();
        current = controller;
        controller.attach(getContext());
        contentContainer.addView(controller.getView(), new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        animate(controller.getDisplayMode());
    }

    private void close()
    {
        if (current != null) {
            // Detached before its view leaves the screen, so the panel still sees the focus.
            final View view = current.getView();
            current.detach();
            contentContainer.removeView(view);
            current = null;
        }
    }

    /**
     * Fades the panel area to the given display mode. The side view leaves the right fifth of the
     * screen to the exit area.
     */
    private void animate(final PanelController.DisplayMode mode)
    {
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentContainer.getLayoutParams();
        // Starts from the current width, so modes other than the two handled below keep it.
        int width = params.width;
        switch (PanelControllerDisplayModeMap.$SwitchMap$app$panelview$PanelController$DisplayMode[mode.ordinal()]) {
            case 2:
                // Example: on a display 1080 pixels wide the container becomes 1080 * 4 / 5 = 864
                // pixels, and the exit area becomes visible.
                width = getResources().getDisplayMetrics().widthPixels * 4 / 5;
                exitArea.setVisibility(View.VISIBLE);
                break;
            case 3:
                // Full width, and the exit area takes no space.
                width = ViewGroup.LayoutParams.MATCH_PARENT;
                exitArea.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        final boolean showing = mode != PanelController.DisplayMode.HIDDEN;
        // A showing mode fades alpha from 0 to 1; HIDDEN fades it from 1 to 0.
        final ValueAnimator animator = ValueAnimator.ofFloat(showing ? 0f : 1f, showing ? 1f : 0f);
        animator.addUpdateListener(animation -> {
            // The view can be destroyed during the 200 ms run, so updates are skipped once the
            // fragment is unbound.
            if (isBound()) { setAllAlpha((Float) animation.getAnimatedValue()); }
        });
        // The end state is left to PanelAnimatorListener, which receives the mode, the layout
        // params, the target width and the current right margin.
        animator.addListener(new PanelAnimatorListener(this, mode, params, width, params.rightMargin));
        animator.setDuration(200);
        animator.start();
    }
}
