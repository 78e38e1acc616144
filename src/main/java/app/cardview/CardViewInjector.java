/*
 * Static setters that place shared services (context, event bus, text provider, reservation
 * manager and others) into package-visible fields of card fragments, controllers, the view model
 * and widgets. Each setter writes one field and does nothing else, so it must be called before the
 * target first reads that field. Instances separately hold an index and an ImageSpec array, which
 * the getters return unchanged.
 */
package app.cardview;

import android.content.Context;
import android.support.annotation.RestrictTo;

import app.FileChooserHelper;
import app.features.CallFeature;
import app.global.CarManager;
import app.global.LocationDataProvider;
import app.global.ReservationManager;
import app.global.ResourceTextProvider;
import app.global.UserSessionManager;
import app.util.ui.ImageSpec;

import org.greenrobot.eventbus.EventBus;

public class CardViewInjector {
    public static void injectFragmentReservationManager(CardFragment fragment, ReservationManager reservationManager) {
        // The fragment keeps its reservation manager in a field named carStore.
        fragment.carStore = reservationManager;
    }

    public static void injectFragmentBus(CardFragment fragment, EventBus bus) {
        fragment.eventBus = bus;
    }

    /**
     * Binders pass controller.context to every widget create call, so this must run before any
     * binding.
     */
    public static void injectControllerContext(CardViewControllerBase controller, Context context) {
        controller.context = context;
    }

    /**
     * Fills the controller's carStore field, which ReservationButtonsBinder queries for hasAccount
     * and getActiveCar.
     */
    public static void injectControllerReservationManager(CardViewControllerBase controller, ReservationManager reservationManager) {
        controller.carStore = reservationManager;
    }

    /**
     * Stores the ResourceTextProvider in the controller's textProvider field.
     */
    public static void injectControllerTextProvider(CardViewControllerBase controller, ResourceTextProvider textProvider) {
        // CardQuestionnaireController reads this provider for the confirm caption once all
        // questions are answered.
        controller.textProvider = textProvider;
    }

    /**
     * GotoReservationClickListener and LoginClickListener post their events through this
     * controller bus.
     */
    public static void injectControllerBus(CardViewControllerBase controller, EventBus bus) {
        controller.eventBus = bus;
    }

    public static void injectModelContext(CardViewModel model, Context context) {
        model.context = context;
    }

    /**
     * The model stores these services under other names: the CarManager as vehicleTypeCatalog, the
     * session as accountManager and the reservation manager as reservationState.
     */
    public static void injectModelRepository(CardViewModel model, CarManager repository) {
        model.vehicleTypeCatalog = repository;
    }

    public static void injectModelSession(CardViewModel model, UserSessionManager session) {
        model.accountManager = session;
    }

    public static void injectModelReservationManager(CardViewModel model, ReservationManager reservationManager) {
        model.reservationState = reservationManager;
    }

    public static void injectModelBus(CardViewModel model, EventBus bus) {
        model.eventBus = bus;
    }

    public static void injectLocationContext(CardWidgetLocation location, Context context) {
        location.context = context;
    }

    /**
     * Stores the FileChooserHelper in the location widget's activityHolder field.
     */
    public static void injectLocationService(CardWidgetLocation location, FileChooserHelper service) {
        location.activityHolder = service;
    }

    public static void injectLocationProvider(CardWidgetLocation location, LocationDataProvider provider) {
        location.locationProvider = provider;
    }

    public static void injectLocationTextProvider(CardWidgetLocation location, ResourceTextProvider textProvider) {
        location.textProvider = textProvider;
    }

    public static void injectLocationBus(CardWidgetLocation location, EventBus bus) {
        location.eventBus = bus;
    }

    public static void injectCountDownBus(CardWidgetReservationCountDown countdown, EventBus bus) {
        countdown.eventBus = bus;
    }

    /**
     * Stores the ResourceTextProvider in the button's resources field.
     */
    public static void injectSettingsButtonTextProvider(CardWidgetSettingsButton button, ResourceTextProvider textProvider) {
        button.resources = textProvider;
    }

    public static void injectTallyProvider(CardWidgetTally tally, LocationDataProvider provider) {
        tally.locationProvider = provider;
    }

    public static void injectTallyBus(CardWidgetTally tally, EventBus bus) {
        tally.eventBus = bus;
    }

    public static void injectCarOpenLocationProvider(CarOpenCardController controller, LocationDataProvider provider) {
        controller.locationDataProvider = provider;
    }

    public static void injectCarOpenBus(CarOpenCardController controller, EventBus bus) {
        // The bus is stored under eventBus2.
        controller.eventBus2 = bus;
    }

    public static void injectQuestionnaireFileChooser(QuestionnaireCardController controller, FileChooserHelper service) {
        // Stores the FileChooserHelper in the controller's activityHolder field.
        controller.activityHolder = service;
    }

    public static void injectQuestionnaireCallFeature(QuestionnaireCardController controller, CallFeature feature) {
        controller.callFeature = feature;
    }

    /**
     * Instance state only; none of the static setters read or write these fields.
     */
    private final int index;
    private final ImageSpec[] widgets;


    /**
     * RestrictTo marks the constructor for use within its library group; the array is kept as
     * passed, and getWidgets returns that same array.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public CardViewInjector(int index, ImageSpec[] widgets) {
        this.index = index;
        this.widgets = widgets;
    }

    public int getIndex() {
        return this.index;
    }

    public ImageSpec[] getWidgets() {
        return this.widgets;
    }
}
