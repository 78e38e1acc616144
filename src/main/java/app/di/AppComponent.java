package app.di;

import app.AppEvent;
import app.CarSharingApplication;
import app.ImageVerificationActivity;
import app.MainActivity;
import app.UpdateFragment;
import app.VideoVerificationActivity;
import app.cardview.CardFragment;
import app.cardview.CardViewControllerBase;
import app.cardview.CardViewModel;
import app.cardview.CardWidgetBillingAddressPicker;
import app.cardview.CardWidgetDurationPicker;
import app.cardview.CardWidgetLocation;
import app.cardview.CardWidgetReservationCountDown;
import app.cardview.CardWidgetSettingsButton;
import app.cardview.CardWidgetTally;
import app.cardview.CarOpenCardController;
import app.cardview.QuestionnaireCardController;
import app.communication.requests.ApiRequest;
import app.features.CallFeature;
import app.features.ERLFeature;
import app.features.InsideBusinessTerritoryFeature;
import app.features.VideoVerificationFeature;
import app.global.ServiceNotificationListener;
import app.global.LocationDataProvider;
import app.global.ReservationManager;
import app.global.ResourceTextProvider;
import app.global.TickTimer;
import app.global.TrackingManager;
import app.global.UserSessionManager;
import app.map.CarMarker;
import app.map.ClusterMarker;
import app.map.GridClusterer;
import app.map.MapController;
import app.map.MapFragment;
import app.map.MapMarker;
import app.map.MapMarkerGraphicProvider;
import app.map.MapWidgetSearchNavigation;
import app.map.RoutePathController;
import app.map.RouteParser;
import app.map.TerritoryOverlay;
import app.map.UserLocationService;
import app.panelview.PanelControllerDamageReport;
import app.panelview.PanelControllerLogin;
import app.panelview.PanelControllerMainMenu;
import app.panelview.PanelControllerNearbyVehicles;
import app.panelview.PanelControllerNearbyVehiclesItem;
import app.panelview.PanelControllerReservationConclusion;
import app.panelview.PanelControllerReservationHistory;
import app.panelview.PanelControllerWeb;
import app.panelview.PanelFragment;
import app.topbar.TopBarFragment;
import app.topbar.TopBarFragment.BarButton;
import app.util.ui.RequestStateTracker;
import app.view.UserVerificationBannerView;


/**
 * Application component that injects dependencies into the app's classes.
 *
 */
public interface AppComponent {

    /**
     * Inject app event.
     */
    void inject(AppEvent appEvent);
    /**
     * Injects the application object. Its injected fields stay unset until this is called, since
     * construction alone does not fill them.
     */
    void inject(CarSharingApplication carSharingApplication);


    /**
     * Inject image verification activity.
     */
    void inject(ImageVerificationActivity imageVerificationActivity);

    /**
     * Inject main activity.
     */
    void inject(MainActivity mainActivity);


    /**
     * Inject update fragment.
     */
    void inject(UpdateFragment updateFragment);

    /**
     * Inject video verification activity.
     */
    void inject(VideoVerificationActivity videoVerificationActivity);

    /**
     * Inject card fragment.
     */
    void inject(CardFragment cardFragment);

    /**
     * Inject card view controller base.
     */
    void inject(CardViewControllerBase cardViewControllerBase);

    /**
     * Inject card view model.
     */
    void inject(CardViewModel cardViewModel);

    /**
     * Inject card widget billing address picker.
     */
    void inject(CardWidgetBillingAddressPicker cardWidgetBillingAddressPicker);

    /**
     * Inject card widget duration picker.
     */
    void inject(CardWidgetDurationPicker cardWidgetDurationPicker);

    /**
     * Inject card widget location.
     */
    void inject(CardWidgetLocation cardWidgetLocation);


    /**
     * Inject card widget reservation count down.
     */
    void inject(CardWidgetReservationCountDown cardWidgetReservationCountDown);
    /**
     * Inject card widget settings button.
     */
    void inject(CardWidgetSettingsButton cardWidgetSettings);
    /**
     * Inject card widget tally.
     */
    void inject(CardWidgetTally cardWidgetTally);

    /**
     * Inject car open card controller.
     */
    void inject(CarOpenCardController carOpenCardController);


    /**
     * Inject questionnaire card controller.
     */
    void inject(QuestionnaireCardController questionnaireCardController);


    /**
     * Inject api request.
     */
    void inject(ApiRequest apiRequest);


    /**
     * Inject call feature.
     */
    void inject(CallFeature callFeature);

    /**
     * Inject erl feature.
     */
    void inject(ERLFeature erlFeature);

    /**
     * Inject inside business territory feature.
     */
    void inject(InsideBusinessTerritoryFeature insideBusinessTerritoryFeature);

    /**
     * Inject video verification feature.
     */
    void inject(VideoVerificationFeature videoVerificationFeature);

    /**
     * Inject location data provider.
     */
    void inject(LocationDataProvider locationDataProvider);

    /**
     * Inject tracking manager.
     */
    void inject(TrackingManager trackingManager);

    /**
     * Inject user session manager.
     */
    void inject(UserSessionManager userSessionManager);

    /**
     * Inject reservation manager.
     */
    void inject(ReservationManager reservationManager);

    /**
     * Fills the members of a listener created outside the component. Its fields are empty before
     * this call.
     */
    void inject(ServiceNotificationListener serviceNotificationListener);


    /**
     * Inject resource text provider. Overloads are picked by the argument's compile-time type, so
     * pass it typed as ResourceTextProvider.
     */
    void inject(ResourceTextProvider resourceTextProvider);


    /**
     * Inject tick timer. This fills an existing instance; it never creates a new TickTimer.
     */
    void inject(TickTimer tickTimer);


    /**
     * Inject map fragment. The fragment's injected fields are unset until this runs.
     */
    void inject(MapFragment mapFragment);

    /**
     * Inject map marker. A subclass passed as MapMarker gets only MapMarker's members filled,
     * because the overload follows the static type.
     */
    void inject(MapMarker mapMarker);

    /**
     * Inject map marker graphic provider into an existing instance.
     */
    void inject(MapMarkerGraphicProvider mapMarkerGraphicProvider);


    /**
     * Inject map widget search navigation. Call it before the widget reads any injected field.
     */
    void inject(MapWidgetSearchNavigation mapWidgetSearchNavigation);


    /**
     * Inject user location service into an instance created elsewhere.
     */
    void inject(UserLocationService userLocationService);


    /**
     * Inject car marker. Reach this overload only by passing a value typed as CarMarker, not as a
     * supertype.
     */
    void inject(CarMarker carMarker);

    /**
     * Inject cluster marker.
     */
    void inject(ClusterMarker clusterMarker);
    
    /**
     * Inject grid clusterer into an existing instance.
     */
    void inject(GridClusterer gridClusterer);

    /**
     * Inject map controller. Its injected fields are unset until this call.
     */
    void inject(MapController mapController);

    /**
     * inject route path controller
     */
    void inject(RoutePathController routePathController);
    
    /**
     * Inject route parser into an instance created elsewhere.
     */
    void inject(RouteParser routeParser); 
    /**
     * Inject territory overlay.
     */
    void inject(TerritoryOverlay territoryOverlay);

    /**
     * Inject panel controller damage report.
     */
    void inject(PanelControllerDamageReport panelControllerDamageReport);

    /**
     * Inject panel controller login.
     */
    void inject(PanelControllerLogin panelControllerLogin);

    /**
     * Inject panel controller main menu.
     */
    void inject(PanelControllerMainMenu panelControllerMainMenu);

    /**
     * Inject panel controller nearby vehicles.
     */
    void inject(PanelControllerNearbyVehicles panelControllerNearbyVehicles);

    /**
     * Inject panel controller nearby vehicles item.
     */
    void inject(PanelControllerNearbyVehiclesItem panelControllerNearbyVehiclesItem);

    /**
     * Inject panel controller reservation conclusion.
     */
    void inject(PanelControllerReservationConclusion panelControllerReservationConclusion);

    /**
     * Inject panel controller reservation history.
     */
    void inject(PanelControllerReservationHistory panelControllerReservationHistory);

    /**
     * Inject panel controller web.
     */
    void inject(PanelControllerWeb panelControllerWeb);

    /**
     * Inject panel fragment.
     */
    void inject(PanelFragment panelFragment);

    /**
     * Inject bar button.
     */
    void inject(BarButton barButton);

    /**
     * Inject top bar fragment.
     */
    void inject(TopBarFragment topBarFragment);


    /**
     * Inject permission tracker. Its injected members stay null until this method is called on it.
     */
    void inject(RequestStateTracker requestStateTracker);


    /**
     * Inject the banner view. Its injected members stay null until this method is called on it.
     */
    void inject(UserVerificationBannerView userVerificationBannerView);


    /**
     * Targets the app's own SharedManagers holder behind the static accessors of the application.
     */
    void inject(SharedManagers sharedManagers);

}
