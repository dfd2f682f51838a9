/*
 * A Volley request whose body becomes a JSONObject. The request sends the given headers and form
 * params, each falling back to Volley's default when null. Parsing runs in parseNetworkResponse,
 * which decodes the bytes with the header charset and builds the object. It also attaches cache
 * data from the headers. A body that fails to decode or is not a JSON object becomes a ParseError
 * for the error listener. Otherwise deliverResponse passes the object to the listener.
 */
package in.torrefen.icoukhijricalendar.sync;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Volley request answered with a JSONObject; it sends the headers and params it was given.
 */
public class JSONObjectRequest extends Request<JSONObject> {

    private final Map<String, String> headers;
    private final Map<String, String> params;
    private final Response.Listener<JSONObject> listener;

    public JSONObjectRequest(int method, String url, Map<String, String> headers, Map<String, String> params,
                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.headers = headers;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Null headers leave Volley's default headers in place.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params != null ? params : super.getParams();
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // Throws JSONException for any body that is not a single JSON object, for example a
            // top-level array.
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            return Response.error(new ParseError(e));
        }
    }
}
