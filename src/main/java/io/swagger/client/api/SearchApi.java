/*
 * Searches places by query text alone, with no token. The text is form-encoded into the GET query
 * string, and the answer is parsed as a List of LocationSearch.
 */
package io.swagger.client.api;

import com.android.volley.Request;
import com.android.volley.Response;

import io.swagger.client.ApiInvoker;
import io.swagger.client.model.LocationSearch;

import java.util.List;

public class SearchApi {

  /**
   * GET /api/search/searchPlaces; the answer is delivered on the main thread.
   */
  public void searchPlaces(String query, final Response.Listener<List<LocationSearch>> responseListener, final Response.ErrorListener errorListener) {
    ApiInvoker.invokeAsync(Request.Method.GET, "/api/search/searchPlaces", "array", LocationSearch.class, responseListener, errorListener, "query", query);
  }
}
