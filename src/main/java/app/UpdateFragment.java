/*
 * Shows a fallback screen with three buttons for when Google Play Services is missing or the map
 * has not loaded. The buttons open the Play Services store page, the Play Services app settings
 * and the Play Store app settings. The static isPlayServicesAvailable check is what MainActivity
 * uses to choose between the map and this screen. The constructor injects the context that
 * openAppDetails needs. The buttons are bound in onCreateView and released in onDestroyView.
 */
package app;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.di.AppModule;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.sacoora.app.R;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class UpdateFragment extends Fragment
{
    private Unbinder unbinder;

    /**
     * Opens the app details settings of the given package.
     */
    private void openAppDetails(final String packageName)
    {
        final Intent appDetailsIntent = createAppDetailsIntent(packageName);

        // resolveActivity returns null when no activity handles the intent, so the code logs a
        // warning instead of letting startActivity throw ActivityNotFoundException.
        if (null != appDetailsIntent.resolveActivity(context.getPackageManager())) {
            startActivity(appDetailsIntent);
        } else {
            Timber.w(
                "Unable to open app details for bundle %s; Bundle not found!",
                packageName
            );
        }
    }

    void openPlayStoreSettings()
    {
        openAppDetails("com.android.vending");
    }

    void openPlayServicesSettings()
    {
        openAppDetails("com.google.android.gms");
    }

    /**
     * Opens Google Play Services in the Play Store app, or in the browser if the store is missing.
     */
    void openPlayServicesInStore()
    {
        final String storePath = new StringBuilder("play.google.com/store/apps/details?id=")
            .append("com.google.android.gms")
            .append("&hl=en")
            .toString();

        try {
            // If the market scheme has no handler, the same path is tried as a web link; if that
            // fails too, only a warning is logged.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + storePath)));
        } catch (ActivityNotFoundException ex) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://" + storePath)));
            } catch (ActivityNotFoundException browserEx) {
                Timber.w(
                    "Unable to open app in the play store for bundle %s; Missing the play store!",
                    "com.google.android.gms"
                );
            }
        }
    }

    /**
     * Returns true if Google Play Services are available on the device.
     */
    public static boolean isPlayServicesAvailable(final Context context)
    {
        final GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        final int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(context);

        // Any code other than SUCCESS, including one that asks for an update, counts as
        // unavailable.
        return resultCode == ConnectionResult.SUCCESS;
    }

    /**
     * Injects the fragment's dependencies.
     */
    public UpdateFragment()
    {
        // context is only set by this injection, and openAppDetails reads it, so the buttons
        // depend on this call.
        AppModule.getComponent().inject(this);
    }

    private static Intent createAppDetailsIntent(final String packageName)
    {
        final Intent appDetailsIntent = new Intent();
        appDetailsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // For a package name of com.android.vending, this gives the URI
        // package:com.android.vending.
        appDetailsIntent.setData(Uri.fromParts("package", packageName, null));

        return appDetailsIntent;
    }

    /**
     * Loads the simple layout that contains three "buttons" that point to Google Play Services.
     */
    @Override
    public View onCreateView(
        final LayoutInflater layoutInflater,
        final ViewGroup parentView,
        final Bundle bundle)
    {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        final View view = layoutInflater.inflate(R.layout.fragment_update, parentView, false);

        unbinder = ButterKnife.bind(this, view);

        buttonPlayServiceStore.setOnClickListener(v -> openPlayServicesInStore());
        buttonPlayServiceSettings.setOnClickListener(v -> openPlayServicesSettings());
        buttonPlayStoreSettings.setOnClickListener(v -> openPlayStoreSettings());

        return view;
    }

    @Override
    public void onDestroyView()
    {
        if (unbinder != null) {
            // Nulling unbinder after unbind keeps a later call from unbinding twice, which would
            // throw.
            unbinder.unbind();
            unbinder = null;
        }

        super.onDestroyView();
    }

    protected @BindView(R.id.button_play_service_store) View buttonPlayServiceStore;
    protected @BindView(R.id.button_play_service_settings) View buttonPlayServiceSettings;
    protected @BindView(R.id.button_play_store_settings) View buttonPlayStoreSettings;

    protected EventBus eventBus;
    protected Context context;
}
