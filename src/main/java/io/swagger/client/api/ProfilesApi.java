/*
 * Wraps the profile endpoints: reading one's own or another user's profile, creating a profile,
 * recommendations, location search and viewers. GET calls carry their fields in the query string.
 * createProfile's POST sends them as a urlencoded body.
 */
package io.swagger.client.api;

import com.android.volley.Request;
import com.android.volley.Response;

import io.swagger.client.ApiException;
import io.swagger.client.ApiInvoker;
import io.swagger.client.model.LocationResult;
import io.swagger.client.model.MyBean;
import io.swagger.client.model.Profiles;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

public class ProfilesApi {

  /**
   * GET /api/profiles/getProfile
   */
  public Profiles getProfile(String token) throws ApiException, InterruptedException, ExecutionException, TimeoutException {
    // Blocks for up to 30 seconds, and an HTTP error answer surfaces as ApiException.
    return ApiInvoker.invoke(Request.Method.GET, "/api/profiles/getProfile", "", Profiles.class, "token", token);
  }

  /**
   * GET /api/profiles/getProfile; the answer is delivered on the main thread.
   */
  public void getProfile(String token, final Response.Listener<Profiles> responseListener, final Response.ErrorListener errorListener) {
    // Same request as the blocking getProfile, but the result goes to the listener instead.
    ApiInvoker.invokeAsync(Request.Method.GET, "/api/profiles/getProfile", "", Profiles.class, responseListener, errorListener, "token", token);
  }

  /**
   * GET /api/profiles/getProfileUser
   */
  public Profiles getProfileUser(String token, String user) throws ApiException, InterruptedException, ExecutionException, TimeoutException {
    // Fetches another user's profile, still sent with the caller's token.
    return ApiInvoker.invoke(Request.Method.GET, "/api/profiles/getProfileUser", "", Profiles.class, "token", token, "user", user);
  }

  /**
   * POST /api/profiles/createProfile; the answer is delivered on the main thread.
   */
  public void createProfile(String token, String profileName, String comment, String profileImage, String facebookLink, String twitter, String instagram, String snapchat, String facebookID, String kik, String phone, final Response.Listener<MyBean> responseListener, final Response.ErrorListener errorListener) {
    // Each of the eleven fields, token included, is left out when null, so a caller can send only
    // what it has. profileImage is a String here, so the request stays urlencoded rather than
    // multipart.
    ApiInvoker.invokeAsync(Request.Method.POST, "/api/profiles/createProfile", "", MyBean.class, responseListener, errorListener, "token", token, "profileName", profileName, "comment", comment, "profileImage", profileImage, "facebookLink", facebookLink, "twitter", twitter, "instagram", instagram, "snapchat", snapchat, "facebookID", facebookID, "kik", kik, "phone", phone);
  }

  /**
   * GET /api/profiles/recommendProfiles; the answer is delivered on the main thread.
   */
  public void recommendProfiles(String token, String men, String women, Integer from, Integer to, final Response.Listener<List<LocationResult>> responseListener, final Response.ErrorListener errorListener) {
    // men and women are Strings, while from and to are Integers; each is sent as text in the
    // query. The answer is parsed as a List of LocationResult.
    ApiInvoker.invokeAsync(Request.Method.GET, "/api/profiles/recommendProfiles", "array", LocationResult.class, responseListener, errorListener, "token", token, "men", men, "women", women, "from", from, "to", to);
  }

  /**
   * GET /api/profiles/showProfilesLocation; the answer is delivered on the main thread.
   */
  public void showProfilesLocation(String token, String men, String women, String address, Integer skip, Integer limit, Integer from, Integer to, final Response.Listener<List<Profiles>> responseListener, final Response.ErrorListener errorListener) {
    // address is form-encoded into the query, so a space in it is sent as +.
    ApiInvoker.invokeAsync(Request.Method.GET, "/api/profiles/showProfilesLocation", "array", Profiles.class, responseListener, errorListener, "token", token, "men", men, "women", women, "address", address, "skip", skip, "limit", limit, "from", from, "to", to);
  }

  /**
   * GET /api/profiles/listViewers
   */
  public List<Profiles> listViewers(String token, Integer limit, Integer skip) throws ApiException, InterruptedException, ExecutionException, TimeoutException {
    // Returns a blocking List of Profiles. A null limit or skip is dropped rather than sent empty.
    return ApiInvoker.invoke(Request.Method.GET, "/api/profiles/listViewers", "array", Profiles.class, "token", token, "limit", limit, "skip", skip);
  }
}
