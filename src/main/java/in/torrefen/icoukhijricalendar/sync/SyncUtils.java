/*
 * Wraps one lazily created Volley RequestQueue behind a process-wide instance that init must
 * create before get returns anything but null. Requests go out in two styles. Ones sent with a
 * caller-chosen id are tracked by a per-id in-flight flag and reported to every registered
 * SyncListener. Ones whose callers pass their own Volley listeners are not tracked. Each queued
 * request is tagged "request_id_" plus an id, so cancelPendingRequests can drop requests by tag.
 * The nested Listener turns a JSON reply with a status field into onSuccess or onError, then
 * onComplete.
 */
package in.torrefen.icoukhijricalendar.sync;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncUtils {

    public static final String TAG = SyncUtils.class.getSimpleName();
    /**
     * Field names and the success value of the JSON reply envelope read by Listener; any status
     * other than STATUS_OK counts as an error.
     */
    public static final String STATUS = "status";
    public static final String STATUS_OK = "OK";
    public static final String STATUS_ERROR = "ERROR";
    public static final String MESSAGE = "msg";
    public static final String DATA = "data";
    public static final String MSG_NETWORK_ERROR = "No network connection found. Check your connection or try again";
    /**
     * Format strings for String.format: %d takes the Hijri year and %s the date.
     */
    public static final String URL_GET_HIJRI_CALENDAR = "http://www.calendar-service.example/scripts/hijristart.php?hijriyear=%d&country=GB&apikey=YOUR_API_KEY";
    public static final String URL_GET_HIJRI_DATE = "http://www.calendar-service.example/scripts/hijri.js?return=json&date=%s";
    public static final String URL_GET_HIJRI_EVENT = "http://www.calendar-service.example/scripts/event.php?link=1&apikey=YOUR_API_KEY";
    public static final String URL_GET_HIJRI_HELP_TEXT = "http://www.calendar-service.example/scripts/helptext.php?apikey=YOUR_API_KEY&about=1";

    /**
     * Stays null until init runs; each init replaces the previous instance and its queue.
     */
    private static SyncUtils instance;
    private RequestQueue mRequestQueue;

    /**
     * SparseBooleanArray returns false for unknown keys, so an id never sent reads as not
     * requesting.
     */
    private SparseBooleanArray isRequesting = new SparseBooleanArray();
    private List<SyncListener> mSyncListener = new ArrayList<>();

    private Context mContext;

    public static void init(Context context) {
        instance = new SyncUtils(context);
    }

    public static SyncUtils get() {
        return instance;
    }

    public SyncUtils(Context context) {
        mContext = context;
    }

    /**
     * Created on first use, so cancelPendingRequests is a no-op until a request has been queued.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(mContext);
        }

        return mRequestQueue;
    }

    /**
     * Sets a 30-second socket timeout with Volley's default retry count and backoff. A null or
     * empty tag falls back to TAG.
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        int MY_SOCKET_TIMEOUT_MS = 1000 * 30;
        req.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }


    /**
     * Keeps the request's own retry policy and always tags it with TAG.
     */
    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }


    //cancel request
    public void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    /*
        SyncListeners
     */
    public boolean isRequesting(int tag, boolean isRequesting) {
        boolean wasRequesting = this.isRequesting.get(tag);
        this.isRequesting.put(tag, isRequesting);
        return wasRequesting;
    }

    public boolean isRequesting(int tag) {
        return this.isRequesting.get(tag);
    }

    /**
     * Duplicates (by equals) are rejected and reported as false.
     */
    public boolean addSyncListener(SyncListener l) {
        boolean isAdded = false;
        if (!mSyncListener.contains(l)) {
            isAdded = mSyncListener.add(l);
        }
        return isAdded;
    }

    public boolean removeSyncListener(SyncListener l) {
        boolean isRemoved = false;
        if (mSyncListener.contains(l)) {
            isRemoved = mSyncListener.remove(l);
        }
        return isRemoved;
    }

    /**
     * Each dispatcher updates the in-flight flag before notifying, so a listener that queries
     * isRequesting already sees the new state.
     */
    private void onRequestSend(int tag) {
        isRequesting(tag, true);

        for (SyncListener l : mSyncListener) {
            if (l != null) {
                l.onSend(tag);
            }
        }
    }

    private void onRequestComplete(int tag) {
        isRequesting(tag, false);

        for (SyncListener l : mSyncListener) {
            if (l != null) {
                l.onComplete(tag);
            }
        }
    }

    private void onRequestError(int tag, VolleyError error) {
        isRequesting(tag, false);

        for (SyncListener l : mSyncListener) {
            if (l != null) {
                l.onError(tag, error);
            }
        }
    }

    private void onRequestSuccess(int tag, Map<String, String> params, Object data) {
        isRequesting(tag, false);

        for (SyncListener l : mSyncListener) {
            if (l != null) {
                l.onSuccess(tag, params, data);
            }
        }
    }

    /*
        Random Request Id request methods
     */
    //Util method for JSON Object response
    public void sendRequest(int method, String url, Map<String, String> params, Response.Listener<JSONObject> successListeners, Response.ErrorListener errorListeners) {
        // The random id only names the tag; these requests are not tracked and no SyncListener is
        // told about them.
        int requestId = new Random().nextInt();
        addToRequestQueue(createJSONObjectRequest(method, url, params, successListeners, errorListeners), "request_id_" + requestId);
    }

    public JSONObjectRequest createJSONObjectRequest(int method, String url, Map<String, String> params, Response.Listener<JSONObject> successListeners, Response.ErrorListener errorListeners) {
        // Delegates with no extra headers.
        return createJSONObjectRequest(method, url, null, params, successListeners, errorListeners);
    }

    //Util method for JSON Object response
    public JSONObjectRequest createJSONObjectRequest(int method, String url, Map<String, String> headers, Map<String, String> params, Response.Listener<JSONObject> successListeners, Response.ErrorListener errorListeners) {
        return new JSONObjectRequest(method, url, headers, params,
                successListeners, errorListeners);
    }

    /*
        Custom Request ID request methods
     */
    public <T> GsonRequest<T> sendRequest(Class<T> classtype, int method, String url, final int requestId, final Map<String, String> params) {
        // Returns null while the same id is still in flight, so callers must handle a null
        // request.
        if (isRequesting(requestId)) {
            return null;
        }
        // The flag is set and onSend fires before the request is queued, so a second call with the
        // same id is refused even before any reply.
        onRequestSend(requestId);
        GsonRequest<T> request = createGsonRequest(classtype, method, url, requestId, params);
        addToRequestQueue(request, "request_id_" + requestId);
        return request;
    }

    //Util method for Customized(GSON) request object
    public <T> GsonRequest<T> sendRequest(Class<T> classtype, int method, String url, final Map<String, String> params, Response.Listener<T> successListeners, Response.ErrorListener errorListeners) {
        GsonRequest<T> request = createGsonRequest(classtype, method, url, params, successListeners, errorListeners);
        // Tagged with the current time in milliseconds; not tracked, and reported only to the
        // listeners passed in.
        addToRequestQueue(request, "request_id_" + System.currentTimeMillis());
        return request;
    }

    public <T> GsonRequest<T> createGsonRequest(Class<T> classtype, int method, String url, final Map<String, String> params, Response.Listener<T> successListeners, Response.ErrorListener errorListeners) {
        return new GsonRequest<>(method, url, classtype,
                params, successListeners, errorListeners);
    }

    /**
     * On reply, onSuccess or onError fires first and onComplete second; the flag is already false
     * by the time each fires.
     */
    public <T> GsonRequest<T> createGsonRequest(Class<T> classtype, int method, String url, final int requestId, final Map<String, String> params) {

        return new GsonRequest<>(method, url, classtype,
                params, new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                onRequestSuccess(requestId, params, response);
                onRequestComplete(requestId);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onRequestError(requestId, error);
                onRequestComplete(requestId);
            }
        });

    }

    /**
     * Base for JSON replies with a status envelope: status OK gives onSuccess with the msg and
     * data fields, each null when absent. Any other status gives onError with msg or null. A
     * missing status field throws JSONException, which becomes onError with MSG_NETWORK_ERROR.
     */
    abstract class Listener implements Response.Listener<JSONObject> {

        @Override
        public void onResponse(JSONObject response) {
            try {
                if (STATUS_OK.equals(response.getString(STATUS))) {
                    String message = null;
                    if (response.has(MESSAGE)) {
                        message = response.getString(MESSAGE);
                    }
                    Object data = null;
                    if (response.has(DATA)) {
                        data = response.get(DATA);
                    }

                    onSuccess(message, data);
                } else {
                    String message = null;
                    if (response.has(MESSAGE)) {
                        message = response.getString(MESSAGE);
                    }
                    onError(message);
                }
            } catch (JSONException e) {
                Log.e(TAG, "Error: JSONException", e);
                onError(MSG_NETWORK_ERROR);
            }

            // Runs after both the success and the error paths, including the JSONException path.
            onComplete();
        }

        abstract void onSuccess(String message, Object data);

        abstract void onError(String message);

        abstract void onComplete();
    }

}
