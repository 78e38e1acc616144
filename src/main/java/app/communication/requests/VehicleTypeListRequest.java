/*
 * Non-final base that GETs the vehicle-type list and fills VehicleTypeListResponse.vehicleTypes
 * with one VehicleType per data element. StartupDataRequest extends it and inherits both send and
 * the parsing unchanged, because both are final.
 */
package app.communication.requests;

import app.communication.HttpRequestBuilder;
import app.communication.HttpRequestBuilder.HttpRequestOperationType;
import app.communication.reservations.ResponseBase;
import app.communication.reservations.VehicleTypeListResponse;
import app.model.VehicleType;

import com.sacoora.app.R;

import org.json.JSONException;

/**
 * All vehicle types, posted as VehicleTypeListResponse.
 */
public class VehicleTypeListRequest extends ApiRequest {

    @Override
    protected final void parseResponseBody(ResponseBase response, RequestResult requestResult) throws JSONException {
        VehicleTypeListResponse listResponse = (VehicleTypeListResponse) response;
        for (int i = 0; requestResult.data != null && i < requestResult.data.length(); ++i) {
            // Null data leaves the list untouched; each index from 0 to length minus one is parsed
            // once, so a five-element array yields five types.
            listResponse.vehicleTypes.add(VehicleType.fromJson(requestResult.data.getJSONObject(i)));
        }
    }

    public final void send() {
        execute(new HttpRequestBuilder(context.getString(R.string.url_sub_vehicle_type_list), context)
                .setOperationType(HttpRequestOperationType.Get)
                .buildRequest(), VehicleTypeListResponse.class, false);
    }
}
