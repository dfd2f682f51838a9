/*
 * Callbacks for a tracked request id: onSend when queued, onSuccess or onError on reply, then
 * onComplete.
 */
package in.torrefen.icoukhijricalendar.sync;

import com.android.volley.VolleyError;

import java.util.Map;

public interface SyncListener {

    void onSend(int requestId);

    void onComplete(int requestId);

    void onError(int requestId, VolleyError error);

    void onSuccess(int requestId, Map<String, String> params, Object data);

}
