/*
 * Sets dependency fields directly on map classes, one static method per field, each doing a single
 * assignment with no null check or validation. The methods are grouped by target class and can be
 * called in any order. Calling one again simply replaces the earlier value. Since the fields are
 * written from outside, each target must receive its values before any of its code that reads them
 * runs.
 */
package app.map;

import android.content.Context;

import app.FileChooserHelper;
import app.global.CarManager;
import app.global.LocationDataProvider;

import org.greenrobot.eventbus.EventBus;

/** Injects dependencies into the fields of the map classes. */
public class FieldInjector {

    // Map fragment

    /** Injects the fragment's context. */
    public static void injectFragmentContext(MapFragment parent, Context context) {
        parent.context = context;
    }

    public static void injectFragmentLocationProvider(MapFragment parent,
                                                             LocationDataProvider provider) {
        parent.locationProvider = provider;
    }

    public static void injectFragmentEventBus(MapFragment parent, EventBus eventBus) {
        parent.eventBus = eventBus;
    }

    // Markers

    public static void injectMarkerGraphicProvider(
            MapMarker parent, MapMarkerGraphicProvider provider) {
        parent.graphicProvider = provider;
    }

    // Marker graphic provider

    public static void injectGraphicProviderContext(MapMarkerGraphicProvider parent, Context context) {
        // The graphic provider inflates badge views and starts image loads with this context, so
        // it has to be set before the first graphic is built.
        parent.context = context;
    }

    public static void injectGraphicProviderEventBus(MapMarkerGraphicProvider parent, EventBus eventBus) {
        // Read when the last pending image load finishes, to post the resources-loaded event; the
        // bus must already be set at that point for the post to go through.
        parent.eventBus = eventBus;
    }

    // Navigation widget

    public static void injectNavigationLocationProvider(
            MapWidgetSearchNavigation parent, LocationDataProvider provider) {
        // The navigation widget queries this provider while its inflation finishes, so it must be
        // set by then, not only before attachment.
        parent.locationProvider = provider;
    }

    public static void injectNavigationEventBus(MapWidgetSearchNavigation parent, EventBus eventBus) {
        // The widget registers on this bus when attached to a window, and its nearby button posts
        // through it.
        parent.eventBus = eventBus;
    }

    // Location service

    public static void injectServiceContext(UserLocationService parent, Context context) {
        // The service's listeners fetch the vibrator system service through this context when a
        // fix falls outside every territory during a reservation.
        parent.context = context;
    }

    public static void injectServiceLocationProvider(
            UserLocationService parent, LocationDataProvider provider) {
        // Each location fix handled by the service's listeners reads the territories from this
        // provider.
        parent.locationProvider = provider;
    }

    // Car Marker
    public static void injectCarMarkerCarManager(CarMarker parent, CarManager provider) {
        parent.carManager = provider;
    }

    public static void injectCarMarkerEventBus(CarMarker parent, EventBus eventBus) {
        parent.eventBus = eventBus;
    }

    // Cluster Marker
    public static void injectClusterMarkerFileChooser(ClusterMarker parent, FileChooserHelper provider) {
        parent.activityProvider = provider;
    }

    public static void injectClusterMarkerEventBus(ClusterMarker parent, EventBus eventBus) {
        parent.eventBus = eventBus;
    }

    // Grid clusterer
    public static void injectGridClustererContext(GridClusterer parent, Context context) {
        parent.context = context;
    }

    // MapController

    public static void injectMapControllerGraphicProvider(MapController parent, MapMarkerGraphicProvider provider) {
        parent.graphicProvider = provider;
    }

    public static void injectMapControllerCarManager(MapController parent, CarManager provider) {
        parent.carManager = provider;
    }

    public static void injectMapControllerEventBus(MapController parent, EventBus eventBus) {
        parent.eventBus = eventBus;
    }

    // Route paths

    public static void injectRoutePathContext(RoutePathController parent, Context context) {
        parent.context = context;
    }

    public static void injectRoutePathEventBus(RoutePathController parent, EventBus eventBus) {
        parent.eventBus = eventBus;
    }

    // Route parser

    public static void injectRouteParserEventBus(RouteParser parent, EventBus eventBus) {
        parent.eventBus = eventBus;
    }

    // Territory overlay

    public static void injectTerritoryContext(TerritoryOverlay parent, Context context) {
        parent.context = context;
    }

    public static void injectTerritoryLocationProvider(TerritoryOverlay parent,
                                               LocationDataProvider provider) {
        parent.locationProvider = provider;
    }
}
