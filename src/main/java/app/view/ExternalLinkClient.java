/*
 * Routes links in a WebView by scheme: tel: opens the dialer, mailto: opens an email chooser,
 * http: and https: load in the same view, and any other scheme is dropped.
 */
package app.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class ExternalLinkClient extends WebViewClient {

    private Context context;

    public ExternalLinkClient(Context context) {
        super();
        this.context = context;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("tel:")) {
            context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
        } else if (url.startsWith("mailto:")) {
            Intent email = new Intent(Intent.ACTION_SEND);
            // Removing the prefix leaves the rest of the URL as the single recipient address.
            String mail = Uri.parse(url).toString().replace("mailto:", "");
            email.putExtra(Intent.EXTRA_EMAIL, new String[]{mail});
            email.setType("message/rfc822");
            context.startActivity(Intent.createChooser(email, ""));
        } else if (url.startsWith("http:") || url.startsWith("https:")) {
            view.loadUrl(url);
        }
        // Returning true stops the WebView's own load, so pages load only through the loadUrl call
        // above.
        return true;
    }
}
