/*
 * Wraps the match endpoints. The three list calls are GET requests that put skip and limit in the
 * query string and parse the answer as a List of Match. createMatch and deleteMatch each come in a
 * blocking form and a listener form, and both forms send the same fields.
 */
package io.swagger.client.api;

import com.android.volley.Request;
import com.android.volley.Response;

import io.swagger.client.ApiException;
import io.swagger.client.ApiInvoker;
import io.swagger.client.model.Match;
import io.swagger.client.model.MyBean;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

public class MatchApi {

  /**
   * GET /api/match/receivedMatchs; the answer is delivered on the main thread.
   */
  public void receivedMatchs(String token, Integer skip, Integer limit, final Response.Listener<List<Match>> responseListener, final Response.ErrorListener errorListener) {
    // Keyed by the token rather than by a user. A null skip or limit is dropped from the query
    // instead of being sent empty.
    ApiInvoker.invokeAsync(Request.Method.GET, "/api/match/receivedMatchs", "array", Match.class, responseListener, errorListener, "token", token, "skip", skip, "limit", limit);
  }

  /**
   * GET /api/match/userReceivedMatchs; the answer is delivered on the main thread.
   */
  public void userReceivedMatchs(String user, Integer skip, Integer limit, final Response.Listener<List<Match>> responseListener, final Response.ErrorListener errorListener) {
    // Same query shape, but keyed by user, so no token is sent.
    ApiInvoker.invokeAsync(Request.Method.GET, "/api/match/userReceivedMatchs", "array", Match.class, responseListener, errorListener, "user", user, "skip", skip, "limit", limit);
  }

  /**
   * GET /api/match/userMatchs; the answer is delivered on the main thread.
   */
  public void userMatchs(String user, Integer skip, Integer limit, final Response.Listener<List<Match>> responseListener, final Response.ErrorListener errorListener) {
    // Differs from userReceivedMatchs only in the path.
    ApiInvoker.invokeAsync(Request.Method.GET, "/api/match/userMatchs", "array", Match.class, responseListener, errorListener, "user", user, "skip", skip, "limit", limit);
  }

  /**
   * POST /api/match/createMatch
   */
  public MyBean createMatch(String token, String user) throws ApiException, InterruptedException, ExecutionException, TimeoutException {
    // Blocks the calling thread for up to 30 seconds. An HTTP error answer arrives as ApiException
    // carrying the server's status.
    return ApiInvoker.invoke(Request.Method.POST, "/api/match/createMatch", "", MyBean.class, "token", token, "user", user);
  }

  /**
   * POST /api/match/createMatch; the answer is delivered on the main thread.
   */
  public void createMatch(String token, String user, final Response.Listener<MyBean> responseListener, final Response.ErrorListener errorListener) {
    // Same request without blocking. An error answer reaches errorListener as a VolleyError, not
    // as an ApiException.
    ApiInvoker.invokeAsync(Request.Method.POST, "/api/match/createMatch", "", MyBean.class, responseListener, errorListener, "token", token, "user", user);
  }

  /**
   * POST /api/match/deleteMatch
   */
  public MyBean deleteMatch(String token, String user) throws ApiException, InterruptedException, ExecutionException, TimeoutException {
    // Blocking form for removal, with the same fields and error handling as the blocking
    // createMatch.
    return ApiInvoker.invoke(Request.Method.POST, "/api/match/deleteMatch", "", MyBean.class, "token", token, "user", user);
  }

  /**
   * POST /api/match/deleteMatch; the answer is delivered on the main thread.
   */
  public void deleteMatch(String token, String user, final Response.Listener<MyBean> responseListener, final Response.ErrorListener errorListener) {
    ApiInvoker.invokeAsync(Request.Method.POST, "/api/match/deleteMatch", "", MyBean.class, responseListener, errorListener, "token", token, "user", user);
  }
}
