// Stand-in for the Facebook SDK's Graph API response: holds the JSON object a request answered
// with.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject graphObject;

    GraphResponse(JSONObject graphObject) {
        this.graphObject = graphObject;
    }

    @Override
    public String toString() {
        return "GraphResponse{" + graphObject + "}";
    }
}
