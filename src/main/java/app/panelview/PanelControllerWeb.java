/*
 * Shows either a fixed web destination of the app or an address given by the caller in a
 * full-screen WebView panel. Each constructor runs injection and sets exactly one of destination
 * and address. getAddress then picks the string resource for a destination or returns the raw
 * address. setUpViews loads that address with the device language appended and sends navigation
 * through ExternalLinkClient. It hands file-upload requests to the shared FileChooserHelper, which
 * keeps the page's callback until the chooser started with request code 600 returns. The top bar
 * changes to the secondary style with only a back button.
 */
package app.panelview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.FileChooserHelper;
import app.di.AppModule;
import app.global.ResourceTextProvider;
import app.global.UserSessionManager;
import app.topbar.TopBarFragment.BarStyle;
import app.topbar.TopBarFragment.ButtonType;
import app.topbar.TopBarFragmentHolder;
import app.view.ExternalLinkClient;

import com.sacoora.app.R;

import java.util.Locale;

/**
 * A full-view panel showing a web page: one of the app's web destinations or a given address.
 * Links go through ExternalLinkClient; file uploads are answered through FileChooserHelper from
 * the activity result of request 600.
 */
public class PanelControllerWeb extends PanelController
{
    public enum Destination { REGISTRATION, RESTORE_PASSWORD, QUICK_ACCESS, HELP, INFO, IMPRINT }

    /**
     * These fields are filled by AppModule's injection in both constructors and stay null until it
     * runs, so injection must remain the first step.
     */
    protected Context               context;
    protected FileChooserHelper     host;
    protected UserSessionManager    session;
    protected ResourceTextProvider  resources;
    protected TopBarFragmentHolder  topBar;

    private final Destination destination;
    private final String      address;

    WebView webView;

    /**
     * Panel for a fixed destination; the address stays null, so getAddress resolves the
     * destination's string resource.
     */
    public PanelControllerWeb(final Destination destination)
    {
        AppModule.getComponent().inject(this);
        this.destination = destination;
        this.address = null;
    }

    public PanelControllerWeb(final String address)
    {
        AppModule.getComponent().inject(this);
        this.destination = null;
        this.address = address;
    }

    /**
     * Adds the device language to the address as the "lang" parameter.
     */
    public static String injectLanguage(final String url)
    {
        // Example on an English-language device: "help" becomes "help?lang=en", and "help?a=1"
        // becomes "help?a=1&lang=en".
        return url + (url.contains("?") ? "&" : "?") + "lang=" + Locale.getDefault().getLanguage();
    }

    final String getAddress()
    {
        // A null destination means the address constructor was used, so the given address is
        // returned unchanged.
        if (destination == null) { return address; }
        switch (destination) {
            case REGISTRATION:      return resources.getText(R.string.url_sub_web_register);
            case RESTORE_PASSWORD:  return resources.getText(R.string.url_sub_web_restore_password);
            case QUICK_ACCESS:      return resources.getText(R.string.url_sub_web_quick_access);
            case HELP:              return resources.getText(R.string.url_sub_web_help);
            case INFO:              return resources.getText(R.string.url_sub_web_info);
            // IMPRINT is handled by the default branch, and so would any constant added later.
            default:                return resources.getText(R.string.url_sub_web_imprint);
        }
    }

    @Override
    protected final int getLayoutId() { return R.layout.panel_content_web; }

    @Override
    public final DisplayMode getDisplayMode() { return DisplayMode.FULL_VIEW; }

    @Override
    protected final void setUpViews()
    {
        webView = getView().findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new ExternalLinkClient(webView.getContext()));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(final WebView view, final ValueCallback<Uri[]> callback,
                                             final FileChooserParams params)
            {
                // The host keeps the callback so the chooser's result can be delivered to the
                // page. Returning true tells the WebView that this code takes over the request and
                // will answer the callback.
                host.setFilePathCallback(callback);
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                host.getActivity().startActivityForResult(Intent.createChooser(intent, null), 600);
                return true;
            }
        });
        // The address is resolved only now, because resources is injected and the view exists at
        // this point.
        webView.loadUrl(injectLanguage(getAddress()));

        topBar.getFragment().setBarStyle(BarStyle.SECONDARY);
        topBar.getFragment().setLeftButton(ButtonType.BACK);
        topBar.getFragment().setRightButton(ButtonType.NONE);
    }
}
