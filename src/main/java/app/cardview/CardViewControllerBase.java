/*
 * Base for card controllers. It keeps a small view state machine, builds item widgets through a
 * subclass hook, and forwards navigation requests to the host set by the card fragment. The
 * fragment calls setHost and getItems when showing a controller; skipTransition then calls appear
 * and enable, and a replaced or closed controller gets disappear and disable, after which it does
 * not return. Loading changes arrive through onStateChanged and become the fragment's header
 * spinner. Dependencies are injected in the constructor, so subclasses can use them from
 * onBindItems onward.
 */
package app.cardview;

import android.content.Context;

import app.di.AppModule;
import app.global.ReservationManager;
import app.global.ResourceTextProvider;
import app.util.ui.RequestStateListener;
import app.util.ui.RequestStateTracker;

import timber.log.Timber;

import java.lang.ref.WeakReference;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public abstract class CardViewControllerBase implements RequestStateListener {

    /**
     * Starts as ENABLED. appear sets APPEARING, enable sets ENABLED, disappear sets DISAPPEARING,
     * and disable sets DISABLED for good.
     */
    private ViewState state;
    private CardLayoutBuilder itemList;
    /**
     * Null until setHost is called; every request method does nothing while it is null.
     */
    private CardSequenceActions host;
    private RequestStateTracker stateHelper;
    /**
     * A weak reference, so a controller held elsewhere does not keep the fragment alive; it is set
     * to null on disable.
     */
    private WeakReference<CardFragment> fragmentRef;

    protected final CardViewModel model;
    @Inject
    protected Context context;

    @Inject
    protected ReservationManager carStore;

    @Inject
    protected EventBus eventBus;

    @Inject
    protected ResourceTextProvider textProvider;

    /**
     * Called on every getItems() call, with the same builder reused after the first call.
     */
    protected abstract void onBindItems(CardLayoutBuilder adapter);

    private void notifyState(ViewState state) {
        Timber.d("notify %s (%d) %s", getClass(), hashCode(), state);
    }

    public CardViewControllerBase(CardFragment fragment, CardViewModel viewModel) {
        state = ViewState.ENABLED;
        model = viewModel;
        fragmentRef = new WeakReference<>(fragment);
        // Injection comes before setProgressing. Because the state is ENABLED at this point, that
        // call clears the fragment's header spinner.
        AppModule.getComponent().inject(this);
        setProgressing(false);
    }

    protected final void setProgressing(boolean showSpinner) {

        // Only ENABLED and PROGRESSING may toggle. A controller that is appearing, disappearing or
        // disabled keeps its state.
        if (state != ViewState.ENABLED && state != ViewState.PROGRESSING) {
            Timber.w("Unable to change progressing state; Invalid state %s", state);
            return;
        }

        if (getFragment() != null) {
            getFragment().setHeaderProgress(showSpinner);
        }

        state = showSpinner ? ViewState.PROGRESSING : ViewState.ENABLED;

    }

    protected final void requestController(Class<? extends CardViewControllerBase> controllerType) {
        if (host != null) {
            host.open(controllerType);
        }
    }

    protected final void requestControllerStack(List<Class<? extends CardViewControllerBase>> controllerTypes, SequenceCallback callback) {
        if (host != null) {
            host.openSequence(controllerTypes, callback);
        }
    }

    protected void onDisable() { }

    @Override
    public final void onStateChanged(boolean loading) {
        setProgressing(loading);
        // Subclasses get the inverse flag: enabled is true when loading ends.
        onProgressChanged(!loading);
    }

    protected void onProgressChanged(boolean enabled) { }

    public boolean canSkip() {
        return false;
    }

    protected final void requestGoBack() {
        if (host != null) {
            host.previous();
        }
    }

    protected final void requestRemeasure() {
        if (host != null) {
            // The fragment's finish() re-runs a height transition, so content whose size changed
            // gets remeasured.
            host.finish();
        }
    }

    protected final CardSequenceActions getHost() {
        return host;
    }

    public final void setHost(CardSequenceActions host) {
        this.host = host;
    }

    protected void onAppear() { }

    protected final void requestRefresh() {
        // Reopens whatever controller the model now picks, on top of the current stack.
        Class<? extends CardViewControllerBase> controllerType = model.getControllerClass();
        requestController(controllerType);
    }

    public final CardFragment getFragment() {
        return fragmentRef != null ? fragmentRef.get() : null;
    }

    protected final boolean isEnabled() {
        return state == ViewState.ENABLED;
    }

    public final List<CardActionListener> getItems() {
        // The builder is created once, and its widget list is returned directly after each rebind.
        if (itemList == null) itemList = new CardLayoutBuilder(context);
        onBindItems(itemList);
        return itemList.widgets;
    }

    protected final RequestStateTracker getStateHelper() {
        // Created lazily; disable unregisters it from the bus.
        if (stateHelper == null) stateHelper = new RequestStateTracker(this);
        return stateHelper;
    }

    public final void appear() {
        // Repeated appear calls do not run onAppear again.
        if (state != ViewState.APPEARING) {
            state = ViewState.APPEARING;
            onAppear();
            notifyState(state);
        }
    }

    public final void enable() {
        if (state == ViewState.ENABLED) return;
        state = ViewState.ENABLED;
        notifyState(state);
        // Items are reattached only if they have been built.
        if (itemList != null) itemList.setAttached(true);
    }

    public final void disappear() {

        // Controllers that are disabled or already leaving are left alone.
        if (state == ViewState.DISABLED) return;
        if (state == ViewState.DISAPPEARING) return;

        state = ViewState.DISAPPEARING;
        notifyState(state);

        if (itemList != null) itemList.setAttached(false);

    }

    /**
     * Final state: the fragment reference, items and request tracking are dropped, getFragment()
     * returns null, and later spinner changes are refused.
     */
    public final void disable() {

        if (state == ViewState.DISABLED) return;

        state = ViewState.DISABLED;

        // The subclass hook runs before the tracker and references are dropped, so it can still
        // use them.
        onDisable();

        // The tracker registered itself on the bus; the disabled controller drops it here.
        if (stateHelper != null) eventBus.unregister(stateHelper);
        fragmentRef = null;
        itemList = null;

        notifyState(state);

    }

    /**
     * Life cycle of a controller's views.
     */
    enum ViewState { ENABLED, PROGRESSING, APPEARING, DISAPPEARING, DISABLED }

}
