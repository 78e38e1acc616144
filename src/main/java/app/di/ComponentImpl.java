/*
 * Connects the application's objects to shared services. A caller gets a builder from builder(),
 * sets an AppModule and calls build(); the constructor then runs initialize, which wraps one
 * module factory per service in a caching provider. Each public inject method passes its argument
 * to the private injectMembers overload for the same declared type. That overload reads services
 * from the providers and hands them to static setter helpers such as CardViewInjector,
 * FieldInjector, PanelMenuEntry or TopBarInjector, or, for SharedManagers, writes fields directly.
 * Because every provider caches its first result, all targets injected through one component share
 * the same service objects, for example a single EventBus.
 */
package app.di;

import android.content.Context;

import javax.inject.Provider;

import app.AppEvent;
import app.CarSharingApplication;
import app.FileChooserHelper;
import app.ImageVerificationActivity;
import app.MainActivity;
import app.UpdateFragment;
import app.VideoVerificationActivity;
import app.cardview.CardFragment;
import app.cardview.CardViewControllerBase;
import app.cardview.CardViewInjector;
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
import app.communication.requests.RequestResult;
import app.features.CallDialogListener;
import app.features.CallFeature;
import app.features.ERLFeature;
import app.features.InsideBusinessTerritoryFeature;
import app.features.VideoVerificationFeature;
import app.global.ServiceNotificationListener;
import app.global.CarManager;
import app.global.LocationDataProvider;
import app.global.ReservationManager;
import app.global.ReservationStore;
import app.global.ResourceTextProvider;
import app.global.TickTimer;
import app.global.TrackingManager;
import app.global.UserSessionManager;
import app.map.CarMarker;
import app.map.ClusterMarker;
import app.map.FieldInjector;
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
import app.panelview.PanelMenuEntry;
import app.topbar.TopBarFragment;
import app.topbar.TopBarFragment.BarButton;
import app.topbar.TopBarFragmentHolder;
import app.topbar.TopBarInjector;
import app.util.ui.ImageSpec;
import app.util.ui.RequestStateTracker;
import app.view.ObjectPool;
import app.view.UserVerificationBannerView;

/**
 * Injects members of the application's classes from the {@link AppModule} bindings.
 * Some bindings are only resolved without being handed to the target.
 */
public final class ComponentImpl implements AppComponent {

	/**
	 * Every inject method delegates to the injectMembers overload that the compiler picks from the
	 * parameter's declared type. The returned instance is dropped because the target is changed in
	 * place, so the caller keeps using the reference it passed in.
	 */
	@Override
	public final void inject(AppEvent injectable) {
		injectMembers(injectable);
	}

	@Override
	public final void inject(CarSharingApplication injectable) {
		injectMembers(injectable);
	}

	@Override
	public final void inject(ImageVerificationActivity injectable) {
		injectMembers(injectable);
	}

	@Override
	public final void inject(MainActivity injectable) {
		injectMembers(injectable);
	}

	@Override
	public final void inject(UpdateFragment injectable) {
		injectMembers(injectable);
	}

	@Override
	public final void inject(VideoVerificationActivity injectable) {
		injectMembers(injectable);
	}

	@Override
	public final void inject(CardFragment injectable) {
		injectMembers(injectable);
	}

	/**
	 * The overload is chosen by the declared parameter type and not the runtime class. An argument
	 * passed through this method gets only the CardViewControllerBase steps, even when its class
	 * has its own inject overload with extra setters, as CarOpenCardController and
	 * QuestionnaireCardController do.
	 */
	@Override
	public final void inject(CardViewControllerBase injectable) {
		injectMembers(injectable);
	}

	@Override
	public final void inject(CardViewModel injectable) {
		injectMembers(injectable);
	}

	@Override
	public final void inject(CardWidgetBillingAddressPicker injectable) {
		injectMembers(injectable);
	}

	@Override
	public final void inject(CardWidgetDurationPicker injectable) {
		injectMembers(injectable);
	}

	@Override
	public final void inject(CardWidgetLocation injectable) {
		injectMembers(injectable);
	}

	@Override
	public final void inject(CardWidgetReservationCountDown injectable) {
		injectMembers(injectable);
	}

	@Override
	public final void inject(CardWidgetSettingsButton injectable) {
		injectMembers(injectable);
	}

	@Override
	public final void inject(CardWidgetTally injectable) {
		injectMembers(injectable);
	}

	@Override
	public final void inject(CarOpenCardController injectable) {
		injectMembers(injectable);
	}

	@Override
	public final void inject(QuestionnaireCardController injectable) {
		injectMembers(injectable);
	}

	@Override
	public final void inject(ApiRequest injectable) {
		injectMembers(injectable);
	}

	@Override
	public final void inject(CallFeature injectable) {
		injectMembers(injectable);
	}

	@Override
	public final void inject(ERLFeature injectable) {
		injectMembers(injectable);
	}

	@Override
	public final void inject(InsideBusinessTerritoryFeature injectable) {
		injectMembers(injectable);
	}

	@Override
	public final void inject(VideoVerificationFeature injectable) {
		injectMembers(injectable);
	}

	@Override
	public final void inject(LocationDataProvider injectable) {
		injectMembers(injectable);
	}

	@Override
	public final void inject(TrackingManager injectable) {
		injectMembers(injectable);
	}

	@Override
	public final void inject(app.global.UserSessionManager injectable) {
		injectMembers(injectable);
	}

	@Override
	public final void inject(ReservationManager injectable) {
		injectMembers(injectable);
	}

	@Override
	public final void inject(ServiceNotificationListener injectable) {
		injectMembers(injectable);
	}

	@Override
	public final void inject(ResourceTextProvider injectable) {
		injectMembers(injectable);
	}

	@Override
	public final void inject(TickTimer injectable) {
		injectMembers(injectable);
	}

	@Override
	public final void inject(MapFragment injectable) {
		injectMembers(injectable);
	}

	@Override
	public final void inject(MapMarker injectable) {
		injectMembers(injectable);
	}

	@Override
	public final void inject(MapMarkerGraphicProvider injectable) {
		injectMembers(injectable);
	}

	@Override
	public final void inject(MapWidgetSearchNavigation injectable) {
		injectMembers(injectable);
	}

	@Override
	public final void inject(UserLocationService injectable) {
		injectMembers(injectable);
	}

	@Override
	public final void inject(CarMarker injectable) {
		injectMembers(injectable);
	}

	@Override
	public final void inject(ClusterMarker injectable) {
		injectMembers(injectable);
	}

	@Override
	public final void inject(GridClusterer injectable) {
		injectMembers(injectable);
	}

	@Override
	public final void inject(MapController injectable) {
		injectMembers(injectable);
	}

	@Override
	public final void inject(RoutePathController injectable) {
		injectMembers(injectable);
	}

	@Override
	public final void inject(RouteParser injectable) {
		injectMembers(injectable);
	}

	@Override
	public final void inject(TerritoryOverlay injectable) {
		injectMembers(injectable);
	}

	@Override
	public final void inject(PanelControllerDamageReport injectable) {
		injectMembers(injectable);
	}

	@Override
	public final void inject(PanelControllerLogin injectable) {
		injectMembers(injectable);
	}

	@Override
	public final void inject(PanelControllerMainMenu injectable) {
		injectMembers(injectable);
	}

	@Override
	public final void inject(PanelControllerNearbyVehicles injectable) {
		injectMembers(injectable);
	}

	@Override
	public final void inject(PanelControllerNearbyVehiclesItem injectable) {
		injectMembers(injectable);
	}

	@Override
	public final void inject(PanelControllerReservationConclusion injectable) {
		injectMembers(injectable);
	}

	@Override
	public final void inject(PanelControllerReservationHistory injectable) {
		injectMembers(injectable);
	}

	@Override
	public final void inject(PanelControllerWeb injectable) {
		injectMembers(injectable);
	}

	@Override
	public final void inject(PanelFragment injectable) {
		injectMembers(injectable);
	}

	@Override
	public final void inject(BarButton injectable) {
		injectMembers(injectable);
	}

	@Override
	public final void inject(TopBarFragment injectable) {
		injectMembers(injectable);
	}

	@Override
	public final void inject(RequestStateTracker injectable) {
		injectMembers(injectable);
	}

	@Override
	public final void inject(UserVerificationBannerView injectable) {
		injectMembers(injectable);
	}

	/**
	 * SharedManagers is filled by direct field assignment rather than through a static setter
	 * helper.
	 */
	@Override
	public final void inject(SharedManagers injectable) {
		injectMembers(injectable);
	}

	/**
	 * The constructor runs initialize before the instance is reachable, so every provider field is
	 * non-null by the time any inject method can be called.
	 */
	private ComponentImpl(ComponentBuilder builder) {
		initialize(builder);
	}

	// package-private entry point used by ComponentBuilder
	ComponentImpl(ComponentBuilder builder, byte b) {
		// The byte value is ignored. It only gives this constructor a signature different from the
		// private one, so ComponentBuilder.build can reach it from the same package by passing
		// this and (byte) 0.
		this(builder);
	}

	/**
	 * Returns a fresh builder with no module. The required call order is builder(), then
	 * appModule(module), then build(); build() throws IllegalStateException naming AppModule if
	 * the module was never set, and appModule rejects null through Preconditions.checkNotNull.
	 */
	public static ComponentBuilder builder() {
		return new ComponentBuilder((byte) 0);
	}

	/**
	 * Relies on build() having already rejected a null appModule, because each factory here
	 * receives builder.appModule as it stands. DoubleCheck.provider does not call the factory when
	 * it wraps it. The first get() on a field runs the factory and stores the result, guarded
	 * against concurrent first calls, and every later get() returns that stored object. The
	 * services therefore come into being when an injectMembers method first asks for them, not in
	 * the order of these assignments.
	 */
	private void initialize(final ComponentBuilder builder) {
		this.contextProvider = dagger.internal.DoubleCheck.provider(new ProvideContextFactory(builder.appModule));
		this.tickTimerProvider = dagger.internal.DoubleCheck.provider(new ProvideTickTimerFactory(builder.appModule));
		this.userSessionProvider = dagger.internal.DoubleCheck.provider(new ProvideUserSessionManagerFactory(builder.appModule));
		this.fileChooserProvider = dagger.internal.DoubleCheck.provider(new ProvideFileChooserHelperFactory(builder.appModule));
		// The event bus is the binding most methods read. Since it is cached, MainActivity,
		// CardFragment, MapFragment, TopBarFragment and every other target here that gets a bus
		// receive one and the same EventBus object.
		this.eventBusProvider = dagger.internal.DoubleCheck.provider(new ProvideEventBusFactory(builder.appModule));
		this.videoVerificationProvider = dagger.internal.DoubleCheck.provider(new ProvideVideoVerificationFeatureFactory(builder.appModule));
		this.trackingManagerProvider = dagger.internal.DoubleCheck.provider(new ProvideTrackingManagerFactory(builder.appModule));
		this.reservationManagerProvider = dagger.internal.DoubleCheck.provider(new ProvideReservationManagerFactory(builder.appModule));
		this.locationProvider = dagger.internal.DoubleCheck.provider(new ProvideLocationDataProviderFactory(builder.appModule));
		this.topBarFragmentHolderProvider = dagger.internal.DoubleCheck.provider(new ProvideTopBarFragmentHolderFactory(builder.appModule));
		this.applicationProvider = dagger.internal.DoubleCheck.provider(new ProvideApplicationFactory(builder.appModule));
		this.reservationStoreProvider = dagger.internal.DoubleCheck.provider(new ProvideReservationStoreFactory(builder.appModule));
		this.carManagerProvider = dagger.internal.DoubleCheck.provider(new ProvideCarManagerFactory(builder.appModule));
		this.requestTrackerProvider = dagger.internal.DoubleCheck.provider(new ProvideRequestTrackerFactory(builder.appModule));
		this.resourceTextProvider = dagger.internal.DoubleCheck.provider(new ProvideResourceTextProviderFactory(builder.appModule));
		this.mapMarkerGraphicProvider = dagger.internal.DoubleCheck.provider(new ProvideMapMarkerGraphicProviderFactory(builder.appModule));
		this.callFeatureProvider = dagger.internal.DoubleCheck.provider(new ProvideCallFeatureFactory(builder.appModule));
	}

	/**
	 * AppEvent receives only the shared EventBus, through FileChooserHelper's static setter.
	 */
	private AppEvent injectMembers(AppEvent instance) {
		FileChooserHelper.setBus(instance, eventBusProvider.get());
		return instance;
	}

	/**
	 * Context, tick timer and user session are set on the application in this order. The file
	 * chooser read that follows creates and caches that object if no earlier get() has done so.
	 * Any later target then receives that same instance.
	 */
	private CarSharingApplication injectMembers(CarSharingApplication instance) {
		FileChooserHelper.setApplicationContext(instance, contextProvider.get());
		FileChooserHelper.setApplicationTickTimer(instance, tickTimerProvider.get());
		FileChooserHelper.setApplicationUserSession(instance, userSessionProvider.get());
		fileChooserProvider.get();
		return instance;
	}

	private ImageVerificationActivity injectMembers(ImageVerificationActivity instance) {
		FileChooserHelper.setImageVerificationBus(instance, eventBusProvider.get());
		return instance;
	}

	/**
	 * MainActivity receives five services through FileChooserHelper's static setters. The bus,
	 * file chooser and location provider it gets are the same cached objects that the card, map
	 * and panel targets receive.
	 */
	private MainActivity injectMembers(MainActivity instance) {
		FileChooserHelper.setMainBus(instance, eventBusProvider.get());
		FileChooserHelper.setMainTrackingManager(instance, trackingManagerProvider.get());
		FileChooserHelper.setMainFileChooser(instance, fileChooserProvider.get());
		FileChooserHelper.setMainSessionStore(instance, reservationManagerProvider.get());
		FileChooserHelper.setMainLocationProvider(instance, locationProvider.get());
		return instance;
	}

	/**
	 * UpdateFragment receives the shared bus and the same cached Context used throughout this
	 * component.
	 */
	private UpdateFragment injectMembers(UpdateFragment instance) {
		FileChooserHelper.setUpdateBus(instance, eventBusProvider.get());
		FileChooserHelper.setUpdateContext(instance, contextProvider.get());
		return instance;
	}

	/**
	 * The VideoVerificationFeature set here is the same cached object that
	 * UserVerificationBannerView receives at the end of this class.
	 */
	private VideoVerificationActivity injectMembers(VideoVerificationActivity instance) {
		FileChooserHelper.setVideoFeature(instance, videoVerificationProvider.get());
		FileChooserHelper.setVideoBus(instance, eventBusProvider.get());
		return instance;
	}

	/**
	 * CardFragment receives the bus and ReservationManager. The ReservationManager is the same
	 * instance the card controllers and the main menu panel get.
	 */
	private CardFragment injectMembers(CardFragment instance) {
		CardViewInjector.injectFragmentBus(instance, eventBusProvider.get());
		CardViewInjector.injectFragmentReservationManager(instance, reservationManagerProvider.get());
		return instance;
	}

	/**
	 * These base-controller steps are repeated in the same order at the start of the
	 * CarOpenCardController and QuestionnaireCardController overloads. Any change to how a base
	 * controller is injected has to be made in all three places.
	 */
	private CardViewControllerBase injectMembers(CardViewControllerBase instance) {
		CardViewInjector.injectControllerBus(instance, eventBusProvider.get());
		CardViewInjector.injectControllerContext(instance, contextProvider.get());
		CardViewInjector.injectControllerTextProvider(instance, resourceTextProvider.get());
		fileChooserProvider.get();
		CardViewInjector.injectControllerReservationManager(instance, reservationManagerProvider.get());
		return instance;
	}

	/**
	 * The card model gets five services. The repository setter receives the cached CarManager, and
	 * the session setter receives the cached UserSessionManager.
	 */
	private CardViewModel injectMembers(CardViewModel instance) {
		CardViewInjector.injectModelBus(instance, eventBusProvider.get());
		CardViewInjector.injectModelContext(instance, contextProvider.get());
		CardViewInjector.injectModelReservationManager(instance, reservationManagerProvider.get());
		CardViewInjector.injectModelRepository(instance, carManagerProvider.get());
		CardViewInjector.injectModelSession(instance, userSessionProvider.get());
		return instance;
	}

	private CardWidgetBillingAddressPicker injectMembers(CardWidgetBillingAddressPicker instance) {
		eventBusProvider.get();
		return instance;
	}

	private CardWidgetDurationPicker injectMembers(CardWidgetDurationPicker instance) {
		fileChooserProvider.get();
		return instance;
	}

	/**
	 * CardWidgetLocation receives five services, including the location provider and text provider
	 * that the other card widgets also share.
	 */
	private CardWidgetLocation injectMembers(CardWidgetLocation instance) {
		CardViewInjector.injectLocationBus(instance, eventBusProvider.get());
		CardViewInjector.injectLocationContext(instance, contextProvider.get());
		CardViewInjector.injectLocationTextProvider(instance, resourceTextProvider.get());
		CardViewInjector.injectLocationProvider(instance, locationProvider.get());
		CardViewInjector.injectLocationService(instance, fileChooserProvider.get());
		return instance;
	}

	/**
	 * The countdown widget only needs the shared bus.
	 */
	private CardWidgetReservationCountDown injectMembers(CardWidgetReservationCountDown instance) {
		CardViewInjector.injectCountDownBus(instance, eventBusProvider.get());
		return instance;
	}

	/**
	 * The settings button only needs the shared ResourceTextProvider.
	 */
	private CardWidgetSettingsButton injectMembers(CardWidgetSettingsButton instance) {
		CardViewInjector.injectSettingsButtonTextProvider(instance, resourceTextProvider.get());
		return instance;
	}

	/**
	 * The text provider is read first, so on a fresh component it is created before the location
	 * provider. The widget then receives the location provider and the bus.
	 */
	private CardWidgetTally injectMembers(CardWidgetTally instance) {
		resourceTextProvider.get();
		CardViewInjector.injectTallyProvider(instance, locationProvider.get());
		CardViewInjector.injectTallyBus(instance, eventBusProvider.get());
		return instance;
	}

	/**
	 * The CardViewControllerBase steps run first, then the controller's own two setters.
	 * injectControllerBus and injectCarOpenBus receive the identical EventBus object because the
	 * provider returns its cached instance on both calls.
	 */
	private CarOpenCardController injectMembers(CarOpenCardController instance) {
		// The cast gives the argument the static type CardViewControllerBase, so Java binds this
		// call to the injectControllerBus overload declared for that type.
		CardViewInjector.injectControllerBus((CardViewControllerBase)instance, eventBusProvider.get());
		CardViewInjector.injectControllerContext(instance, contextProvider.get());
		CardViewInjector.injectControllerTextProvider(instance, resourceTextProvider.get());
		fileChooserProvider.get();
		CardViewInjector.injectControllerReservationManager(instance, reservationManagerProvider.get());
		CardViewInjector.injectCarOpenBus(instance, eventBusProvider.get());
		CardViewInjector.injectCarOpenLocationProvider(instance, locationProvider.get());
		return instance;
	}

	/**
	 * After the shared base steps, the questionnaire also gets the CallFeature and the
	 * FileChooserHelper. fileChooserProvider is read twice in this method, and the second read
	 * returns the object the first one created.
	 */
	private QuestionnaireCardController injectMembers(QuestionnaireCardController instance) {
		CardViewInjector.injectControllerBus(instance, eventBusProvider.get());
		CardViewInjector.injectControllerContext(instance, contextProvider.get());
		CardViewInjector.injectControllerTextProvider(instance, resourceTextProvider.get());
		fileChooserProvider.get();
		CardViewInjector.injectControllerReservationManager(instance, reservationManagerProvider.get());
		CardViewInjector.injectQuestionnaireCallFeature(instance, callFeatureProvider.get());
		CardViewInjector.injectQuestionnaireFileChooser(instance, fileChooserProvider.get());
		return instance;
	}

	/**
	 * setContext and setAppContext both receive the one cached Context from contextProvider, so an
	 * ApiRequest injected here holds the same object in both places.
	 */
	private ApiRequest injectMembers(ApiRequest instance) {
		RequestResult.setEventBus(instance, eventBusProvider.get());
		RequestResult.setContext(instance, contextProvider.get());
		RequestResult.setAppContext(instance, contextProvider.get());
		return instance;
	}

	/**
	 * CallFeature receives five services through CallDialogListener's static setters. The message
	 * formatter gets the ResourceTextProvider, and the account provider gets the
	 * ReservationManager.
	 */
	private CallFeature injectMembers(CallFeature instance) {
		CallDialogListener.setEventBus(instance, eventBusProvider.get());
		CallDialogListener.setContext(instance, contextProvider.get());
		CallDialogListener.setActivityProvider(instance, fileChooserProvider.get());
		CallDialogListener.setMessageFormatter(instance, resourceTextProvider.get());
		CallDialogListener.setAccountProvider(instance, reservationManagerProvider.get());
		return instance;
	}

	/**
	 * ERLFeature receives only context and bus, set in that order through the same
	 * CallDialogListener setters that CallFeature uses.
	 */
	private ERLFeature injectMembers(ERLFeature instance) {
		CallDialogListener.setContext(instance, contextProvider.get());
		CallDialogListener.setEventBus(instance, eventBusProvider.get());
		return instance;
	}

	/**
	 * This feature needs nothing but the shared Context.
	 */
	private InsideBusinessTerritoryFeature injectMembers(InsideBusinessTerritoryFeature instance) {
		CallDialogListener.setContext(instance, contextProvider.get());
		return instance;
	}

	/**
	 * VideoVerificationFeature receives the Context and the cached FileChooserHelper as its
	 * activity provider.
	 */
	private VideoVerificationFeature injectMembers(VideoVerificationFeature instance) {
		CallDialogListener.setContext(instance, contextProvider.get());
		CallDialogListener.setActivityProvider(instance, fileChooserProvider.get());
		return instance;
	}

	/**
	 * LocationDataProvider receives context and bus through app.global.CarManager's static
	 * setters, as do the other global managers below.
	 */
	private LocationDataProvider injectMembers(LocationDataProvider instance) {
		app.global.CarManager.setContext(instance, contextProvider.get());
		app.global.CarManager.setEventBus(instance, eventBusProvider.get());
		return instance;
	}

	/**
	 * TrackingManager receives the cached LocationDataProvider. On a fresh component, this call
	 * can be the point where that provider first creates its object.
	 */
	private TrackingManager injectMembers(TrackingManager instance) {
		app.global.CarManager.setContext(instance, contextProvider.get());
		app.global.CarManager.setLocationProvider(instance, locationProvider.get());
		return instance;
	}

	/**
	 * UserSessionManager receives the same context and bus as the other global managers.
	 */
	private UserSessionManager injectMembers(UserSessionManager instance) {
		app.global.CarManager.setContext(instance, contextProvider.get());
		app.global.CarManager.setEventBus(instance, eventBusProvider.get());
		return instance;
	}

	/**
	 * The user session is read before anything is set. On a fresh component, the
	 * UserSessionManager is therefore created before the ReservationStore and CarManager.
	 */
	private ReservationManager injectMembers(ReservationManager instance) {
		userSessionProvider.get();
		// The reservation store comes from the ReservationStore binding, not from the
		// ReservationManager binding that this instance belongs to.
		app.global.CarManager.setReservationStore(instance, reservationStoreProvider.get());
		app.global.CarManager.setCarManager(instance, carManagerProvider.get());
		app.global.CarManager.setContext(instance, contextProvider.get());
		app.global.CarManager.setEventBus(instance, eventBusProvider.get());
		return instance;
	}

	/**
	 * ServiceNotificationListener receives the bus and the FileChooserHelper as its activity
	 * provider.
	 */
	private ServiceNotificationListener injectMembers(ServiceNotificationListener instance) {
		app.global.CarManager.setEventBus(instance, eventBusProvider.get());
		app.global.CarManager.setActivityProvider(instance, fileChooserProvider.get());
		return instance;
	}

	/**
	 * ResourceTextProvider only needs the shared Context.
	 */
	private ResourceTextProvider injectMembers(ResourceTextProvider instance) {
		app.global.CarManager.setContext(instance, contextProvider.get());
		return instance;
	}

	/**
	 * The bus is set first, then the user session is read. If the UserSessionManager did not exist
	 * yet, it is created after the timer already holds the bus.
	 */
	private TickTimer injectMembers(TickTimer instance) {
		app.global.CarManager.setEventBus(instance, eventBusProvider.get());
		userSessionProvider.get();
		return instance;
	}

	/**
	 * MapFragment receives bus, context and location provider through FieldInjector.
	 */
	private MapFragment injectMembers(MapFragment instance) {
		FieldInjector.injectFragmentEventBus(instance, eventBusProvider.get());
		FieldInjector.injectFragmentContext(instance, contextProvider.get());
		FieldInjector.injectFragmentLocationProvider(instance, locationProvider.get());
		return instance;
	}

	/**
	 * CarMarker and ClusterMarker run this same graphic-provider step first. All three marker
	 * kinds therefore draw from the one cached MapMarkerGraphicProvider that MapController also
	 * receives.
	 */
	private MapMarker injectMembers(MapMarker instance) {
		FieldInjector.injectMarkerGraphicProvider(instance, mapMarkerGraphicProvider.get());
		return instance;
	}

	/**
	 * The graphic provider itself only needs the bus and the context.
	 */
	private MapMarkerGraphicProvider injectMembers(MapMarkerGraphicProvider instance) {
		FieldInjector.injectGraphicProviderEventBus(instance, eventBusProvider.get());
		FieldInjector.injectGraphicProviderContext(instance, contextProvider.get());
		return instance;
	}

	/**
	 * The search navigation widget receives the bus and the location provider.
	 */
	private MapWidgetSearchNavigation injectMembers(MapWidgetSearchNavigation instance) {
		FieldInjector.injectNavigationEventBus(instance, eventBusProvider.get());
		FieldInjector.injectNavigationLocationProvider(instance, locationProvider.get());
		return instance;
	}

	/**
	 * The location provider and context are set first. The application provider is read
	 * afterwards, so on a fresh component the CarSharingApplication binding is created after the
	 * service already holds its setters' values.
	 */
	private UserLocationService injectMembers(UserLocationService instance) {
		FieldInjector.injectServiceLocationProvider(instance, locationProvider.get());
		FieldInjector.injectServiceContext(instance, contextProvider.get());
		applicationProvider.get();
		return instance;
	}

	/**
	 * Beyond the marker graphic provider, a car marker receives the bus and the cached CarManager.
	 */
	private CarMarker injectMembers(CarMarker instance) {
		FieldInjector.injectMarkerGraphicProvider(instance, mapMarkerGraphicProvider.get());
		FieldInjector.injectCarMarkerEventBus(instance, eventBusProvider.get());
		FieldInjector.injectCarMarkerCarManager(instance, carManagerProvider.get());
		return instance;
	}

	/**
	 * Beyond the marker graphic provider, a cluster marker receives the bus and the cached
	 * FileChooserHelper.
	 */
	private ClusterMarker injectMembers(ClusterMarker instance) {
		FieldInjector.injectMarkerGraphicProvider(instance, mapMarkerGraphicProvider.get());
		FieldInjector.injectClusterMarkerEventBus(instance, eventBusProvider.get());
		FieldInjector.injectClusterMarkerFileChooser(instance, fileChooserProvider.get());
		return instance;
	}

	/**
	 * GridClusterer needs only the shared Context.
	 */
	private GridClusterer injectMembers(GridClusterer instance) {
		FieldInjector.injectGridClustererContext(instance, contextProvider.get());
		return instance;
	}

	/**
	 * Context and location are read between the bus and graphic-provider setters. This affects
	 * which cached objects exist after this call, not what the controller receives.
	 */
	private MapController injectMembers(MapController instance) {
		FieldInjector.injectMapControllerEventBus(instance, eventBusProvider.get());
		contextProvider.get();
		locationProvider.get();
		FieldInjector.injectMapControllerGraphicProvider(instance, mapMarkerGraphicProvider.get());
		FieldInjector.injectMapControllerCarManager(instance, carManagerProvider.get());
		return instance;
	}

	/**
	 * RoutePathController receives bus and context. The ReservationManager is read afterwards,
	 * which creates it if no earlier injection did.
	 */
	private RoutePathController injectMembers(RoutePathController instance) {
		FieldInjector.injectRoutePathEventBus(instance, eventBusProvider.get());
		FieldInjector.injectRoutePathContext(instance, contextProvider.get());
		reservationManagerProvider.get();
		return instance;
	}

	/**
	 * RouteParser only needs the shared bus.
	 */
	private RouteParser injectMembers(RouteParser instance) {
		FieldInjector.injectRouteParserEventBus(instance, eventBusProvider.get());
		return instance;
	}

	/**
	 * TerritoryOverlay receives context and the location provider.
	 */
	private TerritoryOverlay injectMembers(TerritoryOverlay instance) {
		FieldInjector.injectTerritoryContext(instance, contextProvider.get());
		FieldInjector.injectTerritoryLocationProvider(instance, locationProvider.get());
		return instance;
	}

	/**
	 * The panel controllers take their top bar from topBarFragmentHolderProvider. That is the same
	 * cached TopBarFragmentHolder that TopBarFragment receives, so panels and top bar work against
	 * one holder.
	 */
	private PanelControllerDamageReport injectMembers(PanelControllerDamageReport instance) {
		PanelMenuEntry.injectDamageReportContext(instance, contextProvider.get());
		PanelMenuEntry.injectDamageReportCall(instance, callFeatureProvider.get());
		PanelMenuEntry.injectDamageReportSession(instance, fileChooserProvider.get());
		PanelMenuEntry.injectDamageReportTopBar(instance, topBarFragmentHolderProvider.get());
		return instance;
	}

	/**
	 * Context is read between the bus and top-bar setters. The login settings setter receives the
	 * UserSessionManager, and the session setter receives the FileChooserHelper.
	 */
	private PanelControllerLogin injectMembers(PanelControllerLogin instance) {
		PanelMenuEntry.injectLoginEventBus(instance, eventBusProvider.get());
		contextProvider.get();
		PanelMenuEntry.injectLoginTopBar(instance, topBarFragmentHolderProvider.get());
		PanelMenuEntry.injectLoginSettings(instance, userSessionProvider.get());
		PanelMenuEntry.injectLoginSession(instance, fileChooserProvider.get());
		return instance;
	}

	/**
	 * The main menu receives seven services, the most of any panel. The navigation setter takes
	 * the ResourceTextProvider.
	 */
	private PanelControllerMainMenu injectMembers(PanelControllerMainMenu instance) {
		PanelMenuEntry.injectMainMenuEventBus(instance, eventBusProvider.get());
		PanelMenuEntry.injectMainMenuContext(instance, contextProvider.get());
		PanelMenuEntry.injectMainMenuNavigation(instance, resourceTextProvider.get());
		PanelMenuEntry.injectMainMenuReservations(instance, reservationManagerProvider.get());
		PanelMenuEntry.injectMainMenuSettings(instance, userSessionProvider.get());
		PanelMenuEntry.injectMainMenuSession(instance, fileChooserProvider.get());
		PanelMenuEntry.injectMainMenuTopBar(instance, topBarFragmentHolderProvider.get());
		return instance;
	}

	/**
	 * The nearby-vehicles list and its items receive the same cached CarManager and
	 * LocationDataProvider. A list and the items it shows therefore see one repository and one
	 * location source.
	 */
	private PanelControllerNearbyVehicles injectMembers(PanelControllerNearbyVehicles instance) {
		PanelMenuEntry.injectNearbyVehiclesEventBus(instance, eventBusProvider.get());
		PanelMenuEntry.injectNearbyVehiclesContext(instance, contextProvider.get());
		PanelMenuEntry.injectNearbyVehiclesRepository(instance, carManagerProvider.get());
		PanelMenuEntry.injectNearbyVehiclesLocation(instance, locationProvider.get());
		PanelMenuEntry.injectNearbyVehiclesTopBar(instance, topBarFragmentHolderProvider.get());
		return instance;
	}

	/**
	 * Items get no bus or top bar, only context, repository and location.
	 */
	private PanelControllerNearbyVehiclesItem injectMembers(PanelControllerNearbyVehiclesItem instance) {
		PanelMenuEntry.injectNearbyVehiclesItemContext(instance, contextProvider.get());
		PanelMenuEntry.injectNearbyVehiclesItemRepository(instance, carManagerProvider.get());
		PanelMenuEntry.injectNearbyVehiclesItemLocation(instance, locationProvider.get());
		return instance;
	}

	/**
	 * The service setter receives the ReservationStore. This is the same store that
	 * ReservationManager and SharedManagers hold, and that the reservation history panel receives.
	 */
	private PanelControllerReservationConclusion injectMembers(PanelControllerReservationConclusion instance) {
		PanelMenuEntry.injectReservationConclusionEventBus(instance, eventBusProvider.get());
		PanelMenuEntry.injectReservationConclusionNavigation(instance, resourceTextProvider.get());
		PanelMenuEntry.injectReservationConclusionReservations(instance, reservationManagerProvider.get());
		PanelMenuEntry.injectReservationConclusionService(instance, reservationStoreProvider.get());
		PanelMenuEntry.injectReservationConclusionTopBar(instance, topBarFragmentHolderProvider.get());
		return instance;
	}

	/**
	 * The CarManager is read without being set on the panel. The history panel receives the bus,
	 * context, top bar and ReservationStore.
	 */
	private PanelControllerReservationHistory injectMembers(PanelControllerReservationHistory instance) {
		PanelMenuEntry.injectReservationHistoryEventBus(instance, eventBusProvider.get());
		PanelMenuEntry.injectReservationHistoryContext(instance, contextProvider.get());
		carManagerProvider.get();
		PanelMenuEntry.injectReservationHistoryTopBar(instance, topBarFragmentHolderProvider.get());
		PanelMenuEntry.injectReservationHistoryService(instance, reservationStoreProvider.get());
		return instance;
	}

	/**
	 * The web panel receives five services, among them the shared TopBarFragmentHolder.
	 */
	private PanelControllerWeb injectMembers(PanelControllerWeb instance) {
		PanelMenuEntry.injectWebContext(instance, contextProvider.get());
		PanelMenuEntry.injectWebSettings(instance, userSessionProvider.get());
		PanelMenuEntry.injectWebTopBar(instance, topBarFragmentHolderProvider.get());
		PanelMenuEntry.injectWebSession(instance, fileChooserProvider.get());
		PanelMenuEntry.injectWebNavigation(instance, resourceTextProvider.get());
		return instance;
	}

	/**
	 * The panel fragment only needs the shared bus.
	 */
	private PanelFragment injectMembers(PanelFragment instance) {
		PanelMenuEntry.injectFragmentEventBus(instance, eventBusProvider.get());
		return instance;
	}

	/**
	 * BarButton receives the same cached CallFeature object that PanelControllerDamageReport and
	 * QuestionnaireCardController receive.
	 */
	private BarButton injectMembers(BarButton instance) {
		TopBarInjector.setCallFeature(instance, callFeatureProvider.get());
		TopBarInjector.setActivityProvider(instance, fileChooserProvider.get());
		return instance;
	}

	/**
	 * TopBarFragment receives the shared holder that every top-bar-aware panel controller also
	 * gets.
	 */
	private TopBarFragment injectMembers(TopBarFragment instance) {
		TopBarInjector.setEventBus(instance, eventBusProvider.get());
		TopBarInjector.setContext(instance, contextProvider.get());
		TopBarInjector.setFragmentHolder(instance, topBarFragmentHolderProvider.get());
		TopBarInjector.setAccountStore(instance, reservationManagerProvider.get());
		return instance;
	}

	/**
	 * The tracker receives the cached PendingRequestTracker. That is the same object
	 * SharedManagers stores in its requestTracker field.
	 */
	private RequestStateTracker injectMembers(RequestStateTracker instance) {
		ImageSpec.setContext(instance, contextProvider.get());
		ImageSpec.setEventBus(instance, eventBusProvider.get());
		ImageSpec.setRequestTracker(instance, requestTrackerProvider.get());
		return instance;
	}

	/**
	 * The banner gets the shared bus and the cached VideoVerificationFeature.
	 */
	private UserVerificationBannerView injectMembers(UserVerificationBannerView instance) {
		ObjectPool.setEventBus(instance, eventBusProvider.get());
		ObjectPool.setVerificationFeature(instance, videoVerificationProvider.get());
		return instance;
	}

	/**
	 * Context, application and event bus are resolved but none of them is handed over. The four
	 * values below go into the holder's fields, in the order shown.
	 */
	private SharedManagers injectMembers(SharedManagers instance) {
		contextProvider.get();
		applicationProvider.get();
		eventBusProvider.get();
		// Calling inject twice on one holder assigns the same four objects again, since each
		// provider returns its cached instance.
		instance.userSession = userSessionProvider.get();
		instance.reservationStore = reservationStoreProvider.get();
		instance.carManager = carManagerProvider.get();
		instance.requestTracker = requestTrackerProvider.get();
		return instance;
	}

	/**
	 * Each provider field is assigned once by initialize during construction. Each holds a caching
	 * provider, so get() may be called any number of times and always returns the first object
	 * created.
	 */
	private Provider<Context> contextProvider;
	private Provider<TickTimer> tickTimerProvider;
	private Provider<UserSessionManager> userSessionProvider;
	private Provider<FileChooserHelper> fileChooserProvider;
	/**
	 * The bus is the greenrobot EventBus class. One instance is shared by every target in this
	 * component that receives a bus.
	 */
	private Provider<org.greenrobot.eventbus.EventBus> eventBusProvider;
	private Provider<VideoVerificationFeature> videoVerificationProvider;
	private Provider<TrackingManager> trackingManagerProvider;
	private Provider<ReservationManager> reservationManagerProvider;
	private Provider<LocationDataProvider> locationProvider;
	private Provider<TopBarFragmentHolder> topBarFragmentHolderProvider;
	private Provider<CarSharingApplication> applicationProvider;
	private Provider<ReservationStore> reservationStoreProvider;
	private Provider<CarManager> carManagerProvider;
	private Provider<app.communication.PendingRequestTracker> requestTrackerProvider;
	private Provider<ResourceTextProvider> resourceTextProvider;
	private Provider<MapMarkerGraphicProvider> mapMarkerGraphicProvider;
	private Provider<CallFeature> callFeatureProvider;
}
