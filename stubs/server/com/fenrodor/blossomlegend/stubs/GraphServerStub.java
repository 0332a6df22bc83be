/*
 * STAND-IN for Facebook's Graph server, which cannot be reached from here. A Robolectric shadow of
 * com.facebook.GraphRequest: executeAsync() answers from a table of Graph path -> JSON text that the
 * run fills, posting the request's callback on the main looper as the SDK does, and records every
 * request asked (its path and parameters). A path missing from the table answers a Graph error
 * and no object, as a failed request does.
 * Enable it with @Config(shadows = GraphServerStub.class).
 */
package com.fenrodor.blossomlegend.stubs;

import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphResponse;

import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(GraphRequest.class)
public class GraphServerStub {
    /** Graph path -> the JSON object the server answers with. */
    public static final Map<String, String> answers = new ConcurrentHashMap<>();
    /** Every request asked, in order. */
    public static final List<GraphRequest> asked = Collections.synchronizedList(new ArrayList<>());

    @RealObject
    private GraphRequest request;

    @Implementation
    protected GraphRequestAsyncTask executeAsync() {
        asked.add(request);
        // Only the path picks the answer; the SDK also sends the parameters, method and token.
        String answer = answers.get(request.getGraphPath());
        GraphResponse response;
        try {
            // GraphResponse's constructors are package-private; the SDK makes it from the HTTP reply.
            Constructor<GraphResponse> constructor = GraphResponse.class.getDeclaredConstructor(GraphRequest.class,
                    HttpURLConnection.class, String.class, JSONObject.class, JSONArray.class, FacebookRequestError.class);
            constructor.setAccessible(true);
            response = answer != null
                    ? constructor.newInstance(request, null, answer, new JSONObject(answer), null, null)
                    : constructor.newInstance(request, null, null, null, null,
                            new FacebookRequestError(100, "GraphMethodException", "Unknown path " + request.getGraphPath()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        GraphRequest.Callback callback = request.getCallback();
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(response));
        }
        // Gives null, unlike the SDK, which returns the task it started.
        return null;
    }

    /** The requests asked for the given Graph path, in order. */
    public static List<GraphRequest> asked(String graphPath) {
        List<GraphRequest> found = new ArrayList<>();
        synchronized (asked) {
            for (GraphRequest each : asked) {
                if (each.getGraphPath().equals(graphPath)) {
                    found.add(each);
                }
            }
        }
        return found;
    }
}
