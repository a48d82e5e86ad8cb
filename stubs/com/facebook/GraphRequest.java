// Stand-in for the Facebook SDK (no server): a Graph request answered with the response a test set for its path.
package com.facebook;

import android.os.Bundle;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GraphRequest {
    /** Test hook: the answer per graph path ("me", "me/friends"); a path without one gets an error response. */
    public static final Map<String, GraphResponse> responses = new HashMap<>();
    /** Test hook: every request executed, in order. */
    public static final List<GraphRequest> executed = new ArrayList<>();

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, String graphPath, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                callback.onCompleted(response.getJSONObject(), response);
            }
        });
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(accessToken, graphPath, callback);
    }

    /** Test hook: gives the answer for a graph path. */
    public static void setResponse(String graphPath, GraphResponse response) {
        responses.put(graphPath, response);
    }

    public Bundle getParameters() {
        return parameters;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /** Test hook. */
    public String getGraphPath() {
        return graphPath;
    }

    /** Test hook. */
    public AccessToken getAccessToken() {
        return accessToken;
    }

    /** Runs the callback at once with the answer set for this path. */
    public void executeAsync() {
        executed.add(this);
        GraphResponse response = responses.get(graphPath);
        if (response == null) {
            response = new GraphResponse(new FacebookException("no answer set for " + graphPath));
        }
        if (callback != null) {
            callback.onCompleted(response);
        }
    }
}
