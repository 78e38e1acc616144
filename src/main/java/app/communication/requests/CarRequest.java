/*
 * Requests car data as GET calls: a list near a point, a list within a map rectangle, or one car
 * by id. Each reply is parsed into a CarListResponse and posted without a global error on failure.
 */
package app.communication.requests;

import app.communication.HttpRequestBuilder;
import app.communication.HttpRequestBuilder.HttpRequestOperationType;
import app.communication.reservations.CarListResponse;
import app.communication.reservations.ResponseBase;
import app.model.Car;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.sacoora.app.R;

import java.util.ArrayList;

import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONException;

public final class CarRequest extends ApiRequest {

    private CarRequestType requestType;

    @Override
    protected final void parseResponseBody(ResponseBase response, RequestResult requestResult) throws JSONException {

        if (response instanceof CarListResponse) {
            CarListResponse carResponse = (CarListResponse) response;
            // Each element of the data array becomes one Car. A single-object reply has already
            // been wrapped into a one-element array, so requestById also yields a list of one.
            carResponse.cars = new ArrayList<>(requestResult.data.length());
            int carCount = requestResult.data.length();
            for (int i = 0; i < carCount; ++i) {
                carResponse.cars.add(Car.fromJson(requestResult.data.getJSONObject(i)));
            }
        }
    }

    public final void requestNearby(LatLng location) {
        requestType = CarRequestType.CarListWithReferenceLocation;

        // Coordinates are sent as decimal strings in the query string, because GET parameters
        // never go into a body.
        HttpRequestBase request = new HttpRequestBuilder(context.getString(R.string.url_sub_car_list_for_ambit), context)
                .setOperationType(HttpRequestOperationType.Get)
                .addParam("lat", Double.toString(location.latitude))
                .addParam("lon", Double.toString(location.longitude))
                .buildRequest();

        execute(request, CarListResponse.class, false);
    }

    public final void requestWithinBounds(LatLngBounds latLngBounds) {
        requestType = CarRequestType.CarListWithhinLocationRectangle;

        // Both list requests share one route. The four query parameters carry latitudes and
        // longitudes taken from the bounds' southwest and northeast corners.
        HttpRequestBase request = new HttpRequestBuilder(context.getString(R.string.url_sub_car_list_for_ambit), context)
                .setOperationType(HttpRequestOperationType.Get)
                .addParam("lat1", Double.toString(latLngBounds.southwest.latitude))
                .addParam("lon1", Double.toString(latLngBounds.northeast.longitude))
                .addParam("lat2", Double.toString(latLngBounds.northeast.latitude))
                .addParam("lon2", Double.toString(latLngBounds.southwest.longitude))
                .buildRequest();

        execute(request, CarListResponse.class, false);
    }

    public final void requestById(Integer carId, boolean forceRefresh) {
        requestType = CarRequestType.CarWithId;

        String carUrl = context.getString(R.string.url_sub_car_detail);
        // The car id is substituted into the detail route, and forceRefresh is sent as the text
        // true or false.
        HttpRequestBase request =
                new HttpRequestBuilder(carUrl, context)
                        .setOperationType(HttpRequestOperationType.Get)
                        .replacePathParam(context.getString(R.string.url_param_key_carId), carId)
                        .addParam("forceRefresh", Boolean.toString(forceRefresh))
                        .buildRequest();

        // Passing false means failures reach only subscribers of CarListResponse, not the global
        // error handler.
        execute(request, CarListResponse.class, false);
    }

    public enum CarRequestType {
        CarListWithReferenceLocation, CarListWithhinLocationRectangle, CarWithId
    }
}
