/*
 * Shows a sliding card for a car whose content comes from a stack of controller sequences. open
 * and openSequence push a sequence, next and goBack move within the top sequence or drop back to
 * the one below, and goBack with one sequence left, or a close, slides the card away. Controllers
 * are built by reflection from their class. Their item views go into the item container while the
 * previous items move into the fadeout container, and a ValueAnimator cross-fades the two while
 * animating the card height between their measured heights. Event bus handlers show a car, rebuild
 * the stack when the model or user changes, and close the card; they are registered only between
 * onViewCreated and onDestroyView.
 */
package app.cardview;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.AppEvent;
import app.WidgetFragment;
import app.communication.requests.CarRequest;
import app.di.AppModule;
import app.global.ActiveCarChangedEvent;
import app.global.ActiveUserChangedEvent;
import app.global.ReservationManager;
import app.map.CameraTarget;
import app.model.Car;

import timber.log.Timber;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sacoora.app.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CardFragment extends WidgetFragment implements CardNavigationCallbacks, CardSequenceActions {

    private CardViewModel viewModel;
    /**
     * These are the sequences opened so far. The top one supplies the controller on screen, and
     * the ones below are what goBack returns to.
     */
    private Stack<CardControllerSequence> controllerStack = new Stack<>();
    /**
     * This is the controller whose items are in itemContainer. It is null once the card closes.
     */
    private CardViewControllerBase currentController = null;

    /**
     * The cross-fade between old and new content. It is cancelled before a new one starts, so two
     * never run at once.
     */
    private ValueAnimator fadeAnimator;
    /**
     * Slides root vertically: a value of 0 means fully shown, and 1 means moved down by its full
     * measured height.
     */
    private ValueAnimator translateAnimator;
    /**
     * Non-null exactly while the views are bound; isAttached() reads it.
     */
    private Unbinder unbinder;

    @BindView(R.id.card_view)
    protected View cardView;

    @BindView(R.id.vehicle_header)
    protected CardViewHeaderCar header;

    @BindView(R.id.fragment_root)
    protected ViewGroup root;

    @BindView(R.id.item_container)
    protected ViewGroup itemContainer;

    @BindView(R.id.item_container_fadeout)
    protected ViewGroup itemContainerFadeout;

    @BindView(R.id.top_card_margin)
    protected View topMarginView;

    @Inject
    protected EventBus eventBus;

    @Inject
    protected ReservationManager carStore;

    /**
     * Builds a controller for the sequence's current entry from the first public constructor of
     * its class. Returns null when the type is null or construction fails, and every caller
     * handles that null.
     */
    private CardViewControllerBase createController(CardControllerSequence controllerSequence) {

        Class<? extends CardViewControllerBase> controllerType = controllerSequence.getCurrent();
        if (controllerType == null) {
            Timber.w("Unable to generate controller instance; type is null!");
            return null;
        }

        try {

            Constructor<?> constructor = controllerType.getConstructors()[0];

            // Controllers either take the sequence as third argument or only fragment and model.
            try {
                return (CardViewControllerBase)constructor.newInstance(this, viewModel, controllerSequence);
            } catch (IllegalArgumentException e) {
                // newInstance throws IllegalArgumentException when the argument count or types do
                // not match, which sends two-argument constructors to this fallback.
                return (CardViewControllerBase)constructor.newInstance(this, viewModel);
            }

        } catch (java.lang.InstantiationException | IllegalAccessException | InvocationTargetException e) {
            // Reflection errors, including an exception thrown inside the constructor, are logged
            // and the method falls through to return null.
            Timber.e(e);
        }

        return null;

    }

    /**
     * Applies one frame of the cross-fade: a delta of 0 shows only the old content at fromHeight,
     * and 1 shows only the new content at toHeight.
     */
    void updateLayoutHeight(float toHeight, float fromHeight, float delta) {

        itemContainer.setAlpha(delta);
        itemContainerFadeout.setAlpha(1.0f - delta);

        // Linear blend of the two content heights. For example, toHeight 400, fromHeight 200 and
        // delta 0.25 give 400*0.25 + 200*0.75 = 250.
        cardView.getLayoutParams().height = (int)(toHeight * delta + fromHeight * (1.0f - delta));
        // The content heights were measured without the card's padding, so the padding is added
        // back.
        cardView.getLayoutParams().height += cardView.getPaddingTop() + cardView.getPaddingBottom();

        try {
            // Caps the card so it fits in the view size minus the top margin view. A
            // NullPointerException here is logged and the uncapped height is kept.
            cardView.getLayoutParams().height = Math.min(cardView.getLayoutParams().height, getViewSize().y - topMarginView.getHeight());
        } catch (NullPointerException e) {
            Timber.e(e);
        }

    }

    /**
     * Shows a new controller. It slides the card fully in, moves the current item views into the
     * fadeout container, adds the new controller's items, posts the change and starts the
     * transition. A null controller is logged and ignored.
     */
    private void applyController(CardViewControllerBase controller) {

        if (controller == null) {
            Timber.w("Could not apply controller; instance is null!");
            return;
        }

        root.setVisibility(View.VISIBLE);

        if (translateAnimator != null) translateAnimator.cancel();
        // The slide starts from where the card is now, as a fraction of its height, so an
        // interrupted close reverses smoothly; before any measure it starts from 1, fully hidden.
        // For example, a translation of 150 on a height of 300 starts at 0.5.
        float startProgress = root.getMeasuredHeight() > 0 ? root.getTranslationY() / (float)root.getMeasuredHeight() : 1.0f;
        translateAnimator = ValueAnimator.ofFloat(startProgress, 0.0f);
        translateAnimator.setDuration(100);
        translateAnimator.addUpdateListener(animation -> {
            float progress = (Float) animation.getAnimatedValue();
            root.setTranslationY(progress * root.getMeasuredHeight());
        });
        translateAnimator.start();

        // The previous controller is kept so the transition can retire it.
        CardViewControllerBase previousController = this.currentController;
        this.currentController = controller;
        // The direction is always ALPHA_ONLY here, so transitions started from this method only
        // fade and resize and never slide sideways.
        CardContentTransitionType direction = CardContentTransitionType.ALPHA_ONLY;

        controller.setHost(this);

        // Views left over from an earlier transition are dropped before the current items take
        // their place.
        itemContainerFadeout.removeAllViews();

        // The children are copied out first because addView rejects a view that still has a
        // parent.
        List<View> tmp = new ArrayList<>(itemContainer.getChildCount());
        for (int i = 0; i < itemContainer.getChildCount(); i ++) tmp.add(itemContainer.getChildAt(i));
        itemContainer.removeAllViews();

        for (View childView : tmp) {
            itemContainerFadeout.addView(childView);
        }

        // getItems() runs the controller's bind step on every call. Each widget must be a View, or
        // the cast fails.
        for (CardActionListener widget : controller.getItems()) {
            itemContainer.addView((View)widget);
        }

        // The event is posted before the transition runs.
        eventBus.post(new EventCardControllerChanged(this, controller.getClass(), viewModel));

        transitionController(controller, previousController, direction);

    }

    /**
     * Cross-fades from the fadeout content to the new content over 333 ms, animating the card
     * height between their measured heights. Without a usable width or new height it falls back to
     * skipTransition, which changes the controller states at once.
     */
    private void transitionController(CardViewControllerBase toController, CardViewControllerBase fromController, CardContentTransitionType direction) {

        if (fadeAnimator != null)
            fadeAnimator.cancel();

        // A zero width means layout has not happened yet, so heights measured against it would
        // mean nothing.
        int itemWidth = itemContainer.getMeasuredWidth();
        if (itemWidth == 0) {
            Timber.w("Skipping fade in animation; measurements not available!");
            skipTransition(toController, fromController);
            return;
        }

        // Both containers are measured at the current width with unbounded height to get each
        // content's natural height.
        itemContainerFadeout.measure(
                View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        );

        float fromHeight = itemContainerFadeout.getMeasuredHeight();

        itemContainer.measure(
                View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        );

        float toHeight = itemContainer.getMeasuredHeight();

        // With no old content, the animation starts at the new height, so only the fade is
        // visible.
        if (!(fromHeight > 0)) fromHeight = toHeight;

        // A new height of zero leaves nothing to animate toward, so the states change at once.
        if (toHeight == 0) {
            Timber.w("Skipping fade in animation; measurements not available!");
            skipTransition(toController, fromController);
            return;
        }

        // Hardware layers let the per-frame alpha and size changes be composited rather than
        // redrawn child by child.
        cardView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        itemContainer.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        itemContainerFadeout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        fadeAnimator = ValueAnimator.ofFloat(0, 1);
        fadeAnimator.setDuration(333);
        // Per-frame updates and the end handling are handed to separate listener classes. They
        // receive this fragment and both heights, and the end listener also receives both
        // controllers.
        fadeAnimator.addUpdateListener(CardTransitionAnimatorListener.create(this, direction, toHeight, fromHeight));
        fadeAnimator.addListener(new CardTransitionEndListener(this, fromController, toController, toHeight, fromHeight));
        fadeAnimator.start();

    }

    /**
     * Without an animation, the old content goes and the controllers change state at once.
     */
    private void skipTransition(CardViewControllerBase toController, CardViewControllerBase fromController) {
        itemContainerFadeout.removeAllViews();
        // Either controller may be null; finish() passes null for both.
        if (fromController != null) {
            fromController.disappear();
            fromController.disable();
        }
        if (toController != null) {
            toController.appear();
            toController.enable();
        }
    }

    /**
     * One frame of the content transition; progress runs from 0 to 1.
     */
    static void animateTransition(CardFragment fragment, CardContentTransitionType direction, float toHeight, float previousHeight, ValueAnimator animation) {
        fragment.animateTransition(direction, toHeight, previousHeight, animation);
    }

    private void animateTransition(CardContentTransitionType direction, float toHeight, float previousHeight, ValueAnimator animation) {
            // A frame can arrive after the views were unbound; cancelling stops it from touching
            // the nulled view fields.
            if (!isAttached()) {
                animation.cancel();
                return;
            }
            float progress = (Float) animation.getAnimatedValue();
            switch (direction) {
                case FROM_LEFT: {
                    // The new content slides in from the left while the old content slides out to
                    // the right. For example, a width of 300 at progress 0.5 puts the new content
                    // at -150 and the old at 150.
                    float width = itemContainer.getMeasuredWidth();
                    itemContainer.setTranslationX(-(1.0f - progress) * width);
                    itemContainerFadeout.setTranslationX(width * progress);
                    break;
                }
                case FROM_RIGHT: {
                    float width = itemContainer.getMeasuredWidth();
                    itemContainer.setTranslationX((1.0f - progress) * width);
                    itemContainerFadeout.setTranslationX(width * -progress);
                    break;
                }
                case FROM_ABOVE: {
                    float height = itemContainer.getMeasuredHeight();
                    itemContainer.setTranslationY(-(1.0f - progress) * height);
                    itemContainerFadeout.setTranslationY(height * progress);
                    break;
                }
                // ALPHA_ONLY moves nothing; only the alpha and height below change.
                default:
                    break;
            }
            updateLayoutHeight(toHeight, previousHeight, progress);
            // The height was written straight into the layout params, so a layout pass is needed
            // for it to take effect.
            cardView.requestLayout();
    }

    /**
     * One frame of the card slide: the root moves down by progress times its height.
     */
    static void handleAnimationUpdate(CardFragment fragment, ValueAnimator animation) {
        float progress = (Float) animation.getAnimatedValue();
        fragment.root.setTranslationY(progress * fragment.root.getMeasuredHeight());
    }

    /**
     * Pushes the sequence and shows its current entry. If the controller cannot be built, the
     * sequence's callback runs instead and the sequence stays on the stack.
     */
    private void pushController(CardControllerSequence sequence) {

        // The sequence is pushed before construction so that skipping through showTopController
        // advances this same sequence.
        controllerStack.push(sequence);

        CardViewControllerBase controller = createController(sequence);
        if (controller == null) {
            sequence.runCallback();
            return;
        }

        // A controller that reports canSkip() is never shown; the sequence advances past it.
        if (controller.canSkip()) {
            showTopController();
            return;
        }

        applyController(controller);

    }

    final boolean isAttached() {
        return unbinder != null;
    }

    /**
     * Slides the card out over 200 ms and tears everything down at once. The fade is cancelled,
     * both containers are emptied, the stack is cleared, the current controller disappears and is
     * disabled, and the view model is unregistered and dropped. Listeners then get a changed event
     * with a null class and model.
     */
    private void closeController() {

        if (translateAnimator != null) translateAnimator.cancel();
        // The slide starts from the current fraction, or from 0 (fully shown) before the first
        // measure. For example, a translation of 60 on a height of 300 starts at 0.2.
        float startProgress = root.getMeasuredHeight() > 0 ? root.getTranslationY() / (float)root.getMeasuredHeight() : 0.0f;
        translateAnimator = ValueAnimator.ofFloat(startProgress, 1.0f);
        translateAnimator.setDuration(200);
        translateAnimator.addUpdateListener(animation -> {
            float progress = (Float) animation.getAnimatedValue();
            root.setTranslationY(progress * root.getMeasuredHeight());
        });
        // The hide listener acts when the slide ends, after the teardown below has already run.
        translateAnimator.addListener(new CardHideAnimatorListener(this));
        translateAnimator.start();

        if (fadeAnimator != null) {
            fadeAnimator.cancel();
            fadeAnimator = null;
        }

        itemContainer.removeAllViews();
        itemContainerFadeout.removeAllViews();
        controllerStack.clear();

        if (currentController != null) {
            currentController.disappear();
            currentController.disable();
            currentController = null;
        }

        if (viewModel != null) eventBus.unregister(viewModel);
        viewModel = null;

        eventBus.post(new EventCardControllerChanged(this, null, null));

    }

    /**
     * At the last entry of the top sequence, its callback runs instead of advancing. Entries
     * reporting canSkip() are skipped recursively.
     */
    private void showTopController() {

        // With an empty stack, for example after a close, there is nothing to advance.
        if (controllerStack.size() <= 0) {
            return;
        }

        CardControllerSequence peek = controllerStack.peek();
        if (peek.isLast()) {
            peek.runCallback();
            return;
        }

        // The top sequence is advanced in place, so goBack can later step back within it.
        peek.moveToNext();
        CardViewControllerBase controller = createController(peek);
        if (controller != null && controller.canSkip()) {
            showTopController();
            return;
        }

        // A null controller here is logged and ignored by applyController, leaving the old content
        // on screen.
        applyController(controller);

    }

    @Override
    public final void open(Class<? extends CardViewControllerBase> controllerType) {
        // A one-entry sequence goes on top of the current stack, so goBack returns to what was
        // shown before.
        pushController(new CardControllerSequence(controllerType));
    }

    @Override
    public final void openSequence(List<Class<? extends CardViewControllerBase>> controllerTypes, SequenceCallback callback) {
        pushController(new CardControllerSequence(controllerTypes, callback));
    }

    @Override
    public final void next() {
        showTopController();
    }

    @Override
    public final void previous() {
        goBack();
    }

    @Override
    public final void onBack() {
        goBack();
    }

    @Override
    public final void onCancel() {

        // Drops every sequence and starts again from the controller the view model currently
        // picks. viewModel is read without a null check, so a car must be shown.
        controllerStack.clear();

        pushController(new CardControllerSequence(viewModel.getControllerClass()));

    }

    @Override
    public final void onClose() {
        closeController();
    }

    @Override
    protected final void onRootSizeChanged() {
        // A new root size changes the room available to the card, so finish() runs a height
        // transition again.
        finish();
    }

    public final void showHeader(boolean show) {
        header.setVisibility(show ? View.VISIBLE : View.GONE);
        root.requestLayout();
    }

    public final void setHeaderProgress(boolean inProgress) {
        // Ignored once the views are unbound, since header is null then.
        if (isAttached()) header.setLoading(inProgress);
    }

    /**
     * Moves back one step and returns true when the card handled it, or false only when root is
     * not visible. Within a sequence it steps to the previous entry. From a sequence's first entry
     * it drops that sequence and shows the one below. With one sequence left it closes the card.
     */
    public final boolean goBack() {

        if (root.getVisibility() != View.VISIBLE) return false;

        if (controllerStack.size() > 1) {

            CardControllerSequence peek = controllerStack.peek();

            if (peek.isFirst()) {
                controllerStack.pop();
                // The sequence below is popped and pushed again because pushController both pushes
                // and shows it.
                CardControllerSequence prev = controllerStack.pop();
                pushController(prev);
                return true;
            } else {
                peek.moveToPrevious();
                CardViewControllerBase controller = createController(peek);
                // Skippable entries are passed over by recursing. Once the recursion reaches a
                // first entry, it drops back to the sequence below.
                if (controller != null && controller.canSkip()) {
                    goBack();
                    return true;
                }
                applyController(controller);
                return true;
            }

        } else {
            // The last sequence has nothing to go back to, so the card closes.
            closeController();
            return true;
        }

    }

    /**
     * Gives the visible card height in pixels: the measured height plus the bottom margin, minus
     * how far root has slid down, never below 0. For example, height 500, margin 20 and
     * translation 120 give 400.
     */
    public final int getCardHeight() {

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)cardView.getLayoutParams();
        float itemHeight = cardView.getMeasuredHeight() + params.bottomMargin;

        return (int)Math.max(0.0f, itemHeight - Math.abs(root.getTranslationY()));

    }

    @Override
    public final void finish() {
        // Runs a height transition with no controllers, so the card animates to its measured
        // content height without any controller changing state. Nothing happens while no
        // controller is shown.
        if (currentController != null) {
            transitionController(null, null, CardContentTransitionType.ALPHA_ONLY);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs here so eventBus and carStore are set before onViewCreated uses them.
        AppModule.getComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.card_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // The handlers touch the bound views, so events are taken only while the view exists.
        eventBus.register(this);

        // viewModel may still be null here; onEventShow binds a new one.
        header.bindModel(viewModel);

        // Opens the card on the active car, or runs the close path when there is none.
        Car car = carStore.getActiveCar();
        if (car != null) {
            onEventShow(new EventShowVehicle(car));
        } else {
            closeController();
        }

    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // Matches the register in onViewCreated; events arriving after this would touch unbound
        // views.
        eventBus.unregister(this);

        if (unbinder != null) {
            unbinder.unbind();
            // Cleared so isAttached() reports false and late animation frames cancel themselves.
            unbinder = null;
        }

        if (translateAnimator != null) {
            translateAnimator.cancel();
            translateAnimator = null;
        }

        if (fadeAnimator != null) {
            fadeAnimator.cancel();
            fadeAnimator = null;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (viewModel != null) eventBus.unregister(viewModel);
        // Disabling makes the controller drop its fragment reference and unregister its request
        // tracker.
        if (currentController != null) currentController.disable();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventShow(EventShowVehicle event) {

        // A request for the car is started before the view model is replaced; the card does not
        // wait for it.
        new CarRequest().requestById(event.car.getCarId(), false);

        // As in closeController, the old model is unregistered before it is dropped.
        if (viewModel != null) eventBus.unregister(viewModel);
        viewModel = new CardViewModel(event.car);
        header.bindModel(viewModel);

        // The stack restarts at the controller the new model picks, and the camera is then pointed
        // at the car.
        controllerStack.clear();

        pushController(new CardControllerSequence(viewModel.getControllerClass()));

        eventBus.post(new CameraTarget(event.car));

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventModelChanged(CardViewModel.EventModelChanged event) {

        // Events from a model that is no longer shown are ignored.
        if (event.model != viewModel) {
            return;
        }

        Class<? extends CardViewControllerBase> controllerType = viewModel.getControllerClass();
        CardControllerSequence sequence = new CardControllerSequence(controllerType);

        // The stack is rebuilt only when forced or when no stacked sequence equals a fresh one for
        // the model's controller. contains() compares using CardControllerSequence equality.
        if (event.forceUpdate || !controllerStack.contains(sequence)) {
            controllerStack.clear();
            pushController(new CardControllerSequence(controllerType));
            return;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventActiveCarChanged(ActiveCarChangedEvent event) {

        // Reacts only while root is GONE; otherwise the card keeps the car it shows.
        if (root.getVisibility() != View.GONE) {
            return;
        }

        Car car = event.manager.getActiveCar();
        if (car != null) {
            onEventShow(new EventShowVehicle(car));
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClose(EventClose event) {

        closeController();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserChanged(ActiveUserChangedEvent event) {

        Timber.d("user changed to: %s", event.user);
        // With no car shown there is no stack to rebuild. Otherwise the stack restarts at the
        // controller the model now picks.
        if (viewModel == null) return;

        Class<? extends CardViewControllerBase> controllerType = viewModel.getControllerClass();

        controllerStack.clear();

        pushController(new CardControllerSequence(controllerType));

    }
    /**
     * Direction of the content transition; anything other than FROM_* animates alpha and height only.
     */
    public enum CardContentTransitionType { FROM_LEFT, FROM_RIGHT, FROM_ABOVE, ALPHA_ONLY }

    /**
     * Posted when the card shows another controller; both fields are null once the card closes.
     */
    public static class EventCardControllerChanged {
        public final Class<? extends CardViewControllerBase> controller;
        public final CardViewModel model;

        /**
         * The fragment argument is not stored.
         */
        EventCardControllerChanged(CardFragment fragment, Class<? extends CardViewControllerBase> controller, CardViewModel model) {
            this.controller = controller;
            this.model = model;
        }
    }

    /**
     * Asks the card to show the given car.
     */
    public static class EventShowVehicle extends AppEvent {
        public final Car car;

        public EventShowVehicle(Car car) {
            this.car = car;
        }
    }

    /**
     * Asks the card to close.
     */
    public static class EventClose { }

}
