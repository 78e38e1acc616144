/*
 * Builds Apache HttpClient requests for the app's API. A caller sets a relative path, optionally
 * substitutes path placeholders and adds parameters, then calls buildRequest. The base scheme and
 * host come from string resources. Parameters become a query string for GET and PUT, or a JSON
 * body for POST. An Authorization bearer header is added when the current session has an access
 * token, and every built request also asks for JSON and carries the platform's http.agent user
 * agent.
 */
package app.communication;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.CarSharingApplication;
import app.model.UserAccount;

import timber.log.Timber;

import com.sacoora.app.R;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONObject;

/**
 * Helper class used for building {@link HttpRequestBase} objects.
 */
public final class HttpRequestBuilder {

    private String path = "";
    private HttpRequestOperationType operationType = HttpRequestOperationType.Get;
    /**
     * Stays null until the first addParam, so a request with no parameters gets neither a query
     * string nor a body.
     */
    private Map<String, Object> params = null;
    private Context context;

    public HttpRequestBuilder(String path, Context context) {
        this.path = path;
        this.context = context;
    }

    public final HttpRequestBuilder setOperationType(HttpRequestOperationType operationType) {
        this.operationType = operationType;
        return this;
    }

    /**
     * String.replace swaps every occurrence of key, so with path a/K/b, key K and value 7 the path
     * becomes a/7/b. If nothing changed, the path is kept and a warning is logged. A null value
     * throws NullPointerException when it is unboxed.
     */
    public final HttpRequestBuilder replacePathParam(CharSequence key, Integer value) {
        String newPath = path.replace(key, Integer.toString(value));
        if (!TextUtils.equals(path, newPath)) {
            path = newPath;
        } else {
            Timber.w(path + " does not contain key " + key);
        }
        return this;
    }

    private Uri.Builder appendQueryParams(Uri.Builder builder) {
        // Don't add query params for POST requests, use JSON body instead
        if (operationType != HttpRequestOperationType.Post &&
                params != null) {
            for (String key : params.keySet()) {
                // Map iteration order is unspecified, so the order of parameters in the query
                // string is not fixed. A null parameter value throws here.
                builder.appendQueryParameter(key, params.get(key).toString());
            }
        }

        return builder;
    }

    public final HttpRequestBuilder addParam(String key, Object param) {
        if (params == null) {
            params = new HashMap<>();
        }

        params.put(key, param);

        return this;
    }

    private void setJsonBody(HttpPost request) {
        if (params != null) {
            try {
                JSONObject json = new JSONObject(params);
                // Serialises all parameters as one JSON object encoded as UTF-8, a charset every
                // Java platform must support, so the catch is not expected to run.
                ByteArrayEntity body = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
                request.setEntity(body);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    public final HttpRequestBase buildRequest() {

        // Add base url & prepare for the query-string
        Uri.Builder builder;
        String[] urlParts = context.getString(R.string.url_api_release)
                .split("/");
        builder = new Uri.Builder()
                .scheme(context.getString(R.string.url_protocol_release))
                .authority(urlParts[0]);
        for (int i = 1, itemsCount = urlParts.length; i < itemsCount; ++i)
            builder.appendEncodedPath(urlParts[i]);


        // The relative path is appended without encoding, so placeholders must already be replaced
        // before this call.
        builder.appendEncodedPath(path);
        appendQueryParams(builder);

        String url = builder.build().toString();
        HttpRequestBase request = null;

        // Create the request object
        switch (operationType) {
            case Get:
                request = new HttpGet(url);
                break;

            case Put:
                request = new HttpPut(url);
                break;

            case Post:
                request = new HttpPost(url);
                setJsonBody((HttpPost) request);
                break;
        }

        // If the user is logged in, add 'Authorization'
        UserAccount user = CarSharingApplication.getUserSession().getAccount();
        boolean hasAuthToken = !(user == null || TextUtils.isEmpty(user.getAccessToken()));

        if (hasAuthToken) {
            final String bearerTokenFormat = "Bearer ";
            String value = bearerTokenFormat + user.getAccessToken();
            request.addHeader("Authorization", value);
        }

        request.addHeader("Accept", "application/json");
        request.addHeader("User-Agent", System.getProperty("http.agent"));

        return request;
    }

    public enum HttpRequestOperationType {
        Get, Put, Post
    }
}
