/*
 * Holds one main-menu row, made of an icon resource id, a label and a Runnable, which
 * MainMenuAdapter reads when it builds rows. The class also gathers public static setters that
 * fill the dependency fields of the panel controllers and of PanelFragment. Each setter does one
 * plain assignment on the object it is given, with no null check, so calling it twice keeps only
 * the second value. The setters are grouped by target: damage report, login, main menu, nearby
 * vehicles, nearby vehicle rows, reservation conclusion, reservation history, web and fragment.
 */
package app.panelview;

import android.content.Context;

import app.FileChooserHelper;
import app.features.CallFeature;
import app.global.CarManager;
import app.global.LocationDataProvider;
import app.global.ReservationManager;
import app.global.ReservationStore;
import app.global.ResourceTextProvider;
import app.global.UserSessionManager;
import app.topbar.TopBarFragmentHolder;

import org.greenrobot.eventbus.EventBus;

public class PanelMenuEntry
{
    /**
     * Icon resource id that MainMenuAdapter passes to setIconResource; it is 0 when the icon-less
     * constructor is used.
     */
    final int iconRes;
    final String label;
    /**
     * Handed to RunnableClickListener when the row is clicked.
     */
    final Runnable action;

    PanelMenuEntry(String label, int iconRes, Runnable action)
    {
        this.iconRes = iconRes;
        this.label = label;
        this.action = action;
    }

    /**
     * For entries without an icon. iconRes is final, so it must still be assigned here, and it
     * gets 0.
     */
    PanelMenuEntry(String label, Runnable action)
    {
        this.label = label;
        this.action = action;

        iconRes = 0;
    }

    /**
     * Damage report setters put the Context, the FileChooserHelper (as activityProvider), the
     * CallFeature and the top bar holder each into its own field.
     */
    public static void injectDamageReportContext(PanelControllerDamageReport obj, Context c)
    {
        obj.context = c;
    }

    public static void injectDamageReportSession(PanelControllerDamageReport obj, FileChooserHelper f)
    {
        obj.activityProvider = f;
    }

    /**
     * Among these setters, only the damage report controller receives a CallFeature.
     */
    public static void injectDamageReportCall(PanelControllerDamageReport obj, CallFeature c)
    {
        obj.callFeature = c;
    }

    /**
     * Every controller group except the nearby vehicle rows receives a TopBarFragmentHolder into
     * topBar; PanelFragment receives none.
     */
    public static void injectDamageReportTopBar(PanelControllerDamageReport obj, TopBarFragmentHolder t)
    {
        obj.topBar = t;
    }

    /**
     * Login setters store a FileChooserHelper in activityProvider and the UserSessionManager in
     * authSession, plus topBar and eventBus.
     */
    public static void injectLoginSession(PanelControllerLogin obj, FileChooserHelper f)
    {
        obj.activityProvider = f;
    }

    public static void injectLoginSettings(PanelControllerLogin obj, UserSessionManager u)
    {
        obj.authSession = u;
    }

    public static void injectLoginTopBar(PanelControllerLogin obj, TopBarFragmentHolder t)
    {
        obj.topBar = t;
    }

    public static void injectLoginEventBus(PanelControllerLogin obj, EventBus b)
    {
        obj.eventBus = b;
    }

    /**
     * Main menu setters: Context, FileChooserHelper as activityProvider, UserSessionManager as
     * authSession, ReservationManager as userSession, ResourceTextProvider as stringFormatter,
     * plus top bar and event bus.
     */
    public static void injectMainMenuContext(PanelControllerMainMenu obj, Context c)
    {
        obj.context = c;
    }

    public static void injectMainMenuSession(PanelControllerMainMenu obj, FileChooserHelper f)
    {
        obj.activityProvider = f;
    }

    public static void injectMainMenuSettings(PanelControllerMainMenu obj, UserSessionManager u)
    {
        obj.authSession = u;
    }

    /**
     * The field named userSession receives the ReservationManager, not a UserSessionManager.
     */
    public static void injectMainMenuReservations(PanelControllerMainMenu obj, ReservationManager r)
    {
        obj.userSession = r;
    }

    public static void injectMainMenuNavigation(PanelControllerMainMenu obj, ResourceTextProvider r)
    {
        obj.stringFormatter = r;
    }

    public static void injectMainMenuTopBar(PanelControllerMainMenu obj, TopBarFragmentHolder t)
    {
        obj.topBar = t;
    }

    public static void injectMainMenuEventBus(PanelControllerMainMenu obj, EventBus e)
    {
        obj.eventBus = e;
    }

    /**
     * Nearby vehicles setters: context, LocationDataProvider as locationProvider, CarManager as
     * vehicleRepository, plus top bar and event bus.
     */
    public static void injectNearbyVehiclesContext(PanelControllerNearbyVehicles panelcontrollernearbyvehicles, Context context)
    {
        panelcontrollernearbyvehicles.context = context;
    }

    public static void injectNearbyVehiclesLocation(PanelControllerNearbyVehicles panelcontrollernearbyvehicles, LocationDataProvider locationdataprovider)
    {
        panelcontrollernearbyvehicles.locationProvider = locationdataprovider;
    }

    public static void injectNearbyVehiclesRepository(PanelControllerNearbyVehicles panelcontrollernearbyvehicles, CarManager carmanager)
    {
        panelcontrollernearbyvehicles.vehicleRepository = carmanager;
    }

    public static void injectNearbyVehiclesTopBar(PanelControllerNearbyVehicles panelcontrollernearbyvehicles, TopBarFragmentHolder topbarfragmentholder)
    {
        panelcontrollernearbyvehicles.topBar = topbarfragmentholder;
    }

    public static void injectNearbyVehiclesEventBus(PanelControllerNearbyVehicles panelcontrollernearbyvehicles, EventBus eventbus)
    {
        panelcontrollernearbyvehicles.eventBus = eventbus;
    }

    /**
     * Row-level setters for PanelControllerNearbyVehiclesItem. Here the CarManager goes into
     * vehicleTypeResolver and the location provider into locationDataProvider.
     */
    public static void injectNearbyVehiclesItemContext(PanelControllerNearbyVehiclesItem panelcontrollernearbyvehiclesitem, Context context)
    {
        panelcontrollernearbyvehiclesitem.context = context;
    }

    public static void injectNearbyVehiclesItemLocation(PanelControllerNearbyVehiclesItem panelcontrollernearbyvehiclesitem, LocationDataProvider locationdataprovider)
    {
        panelcontrollernearbyvehiclesitem.locationDataProvider = locationdataprovider;
    }

    public static void injectNearbyVehiclesItemRepository(PanelControllerNearbyVehiclesItem panelcontrollernearbyvehiclesitem, CarManager carmanager)
    {
        panelcontrollernearbyvehiclesitem.vehicleTypeResolver = carmanager;
    }

    /**
     * Reservation conclusion setters: ReservationManager goes into accountProvider and
     * ReservationStore into reservationRepository.
     */
    public static void injectReservationConclusionReservations(PanelControllerReservationConclusion panelcontrollerreservationconclusion, ReservationManager reservationmanager)
    {
        panelcontrollerreservationconclusion.accountProvider = reservationmanager;
    }

    /**
     * Takes a ReservationStore; the history panel's reservationRepository receives the same type.
     */
    public static void injectReservationConclusionService(PanelControllerReservationConclusion panelcontrollerreservationconclusion, ReservationStore reservationmanager2)
    {
        panelcontrollerreservationconclusion.reservationRepository = reservationmanager2;
    }

    /**
     * The ResourceTextProvider goes into strings here, into stringFormatter for the main menu and
     * into resources for the web panel.
     */
    public static void injectReservationConclusionNavigation(PanelControllerReservationConclusion panelcontrollerreservationconclusion, ResourceTextProvider resourcetextprovider)
    {
        panelcontrollerreservationconclusion.strings = resourcetextprovider;
    }

    public static void injectReservationConclusionTopBar(PanelControllerReservationConclusion panelcontrollerreservationconclusion, TopBarFragmentHolder topbarfragmentholder)
    {
        panelcontrollerreservationconclusion.topBar = topbarfragmentholder;
    }

    public static void injectReservationConclusionEventBus(PanelControllerReservationConclusion panelcontrollerreservationconclusion, EventBus eventbus)
    {
        panelcontrollerreservationconclusion.eventBus = eventbus;
    }

    /**
     * Reservation history setters: context, ReservationStore, top bar and event bus.
     */
    public static void injectReservationHistoryContext(PanelControllerReservationHistory panelcontrollerreservationhistory, Context context)
    {
        panelcontrollerreservationhistory.context = context;
    }

    public static void injectReservationHistoryService(PanelControllerReservationHistory panelcontrollerreservationhistory, ReservationStore reservationmanager2)
    {
        panelcontrollerreservationhistory.reservationRepository = reservationmanager2;
    }

    public static void injectReservationHistoryTopBar(PanelControllerReservationHistory panelcontrollerreservationhistory, TopBarFragmentHolder topbarfragmentholder)
    {
        panelcontrollerreservationhistory.topBar = topbarfragmentholder;
    }

    /**
     * Event bus setters exist for login, main menu, nearby vehicles, conclusion, history and the
     * fragment, but not for damage report or web.
     */
    public static void injectReservationHistoryEventBus(PanelControllerReservationHistory panelcontrollerreservationhistory, EventBus eventbus)
    {
        panelcontrollerreservationhistory.eventBus = eventbus;
    }

    /**
     * Web setters put the FileChooserHelper in host, the UserSessionManager in session and the
     * ResourceTextProvider in resources, plus context and top bar.
     */
    public static void injectWebContext(PanelControllerWeb panelcontrollerweb, Context context)
    {
        panelcontrollerweb.context = context;
    }

    public static void injectWebSession(PanelControllerWeb panelcontrollerweb, FileChooserHelper filechooserhelper)
    {
        panelcontrollerweb.host = filechooserhelper;
    }

    public static void injectWebSettings(PanelControllerWeb panelcontrollerweb, UserSessionManager usersessionmanager)
    {
        panelcontrollerweb.session = usersessionmanager;
    }

    public static void injectWebNavigation(PanelControllerWeb panelcontrollerweb, ResourceTextProvider resourcetextprovider)
    {
        panelcontrollerweb.resources = resourcetextprovider;
    }

    public static void injectWebTopBar(PanelControllerWeb panelcontrollerweb, TopBarFragmentHolder topbarfragmentholder)
    {
        panelcontrollerweb.topBar = topbarfragmentholder;
    }

    /**
     * The only setter here that targets PanelFragment; it supplies just the event bus.
     */
    public static void injectFragmentEventBus(PanelFragment panelfragment, EventBus eventbus)
    {
        panelfragment.eventBus = eventbus;
    }

    /**
     * The byte argument is never read; it only gives this overload a distinct signature before it
     * delegates.
     */
    PanelMenuEntry(String label, int iconRes, Runnable action, byte ignored)
    {
        this(label, iconRes, action);
    }

    PanelMenuEntry(String label, Runnable action, byte ignored)
    {
        this(label, action);
    }
}
