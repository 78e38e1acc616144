/*
 * GETs the territory-list sub-URL with no parameters. parseResponseBody then turns each element of
 * the data array into a Territory through Territory.fromJson and appends it to
 * TerritoryListResponse.territories in the order received.
 */
package app.communication.requests;

import app.communication.HttpRequestBuilder;
import app.communication.HttpRequestBuilder.HttpRequestOperationType;
import app.communication.reservations.ResponseBase;
import app.communication.reservations.TerritoryListResponse;
import app.model.Territory;

import com.sacoora.app.R;

import org.json.JSONException;

/**
 * The business territories with their polygons, posted as TerritoryListResponse.
 */
public final class TerritoryListRequest extends ApiRequest {

    @Override
    protected final void parseResponseBody(ResponseBase response, RequestResult requestResult) throws JSONException {
        TerritoryListResponse listResponse = (TerritoryListResponse) response;
        // The null test runs on every pass but only matters before the first one; for two
        // elements, indexes 0 and 1 are read and the loop stops at 2.
        for (int i = 0; requestResult.data != null && i < requestResult.data.length(); ++i) {
            listResponse.territories.add(Territory.fromJson(requestResult.data.getJSONObject(i)));
        }
    }

    public final void send() {
        execute(new HttpRequestBuilder(context.getString(R.string.url_sub_territory_list), context)
                .setOperationType(HttpRequestOperationType.Get)
                .buildRequest(), TerritoryListResponse.class, false);
    }
}
