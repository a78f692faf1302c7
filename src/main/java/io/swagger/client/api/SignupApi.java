package io.swagger.client.api;

import com.android.volley.Request;
import com.android.volley.Response;

import io.swagger.client.ApiInvoker;
import io.swagger.client.model.SignUpResponse;

public class SignupApi {

  /**
   * POST /api/signup/editGender; the answer is delivered on the main thread.
   */
  public void editGender(String token, String gender, final Response.Listener<SignUpResponse> responseListener, final Response.ErrorListener errorListener) {
    ApiInvoker.invokeAsync(Request.Method.POST, "/api/signup/editGender", "", SignUpResponse.class, responseListener, errorListener, "token", token, "gender", gender);
  }

  /**
   * POST /api/signup/changeBirthDate; the answer is delivered on the main thread.
   */
  public void changeBirthDate(String token, String date, final Response.Listener<SignUpResponse> responseListener, final Response.ErrorListener errorListener) {
    ApiInvoker.invokeAsync(Request.Method.POST, "/api/signup/changeBirthDate", "", SignUpResponse.class, responseListener, errorListener, "token", token, "date", date);
  }

  /**
   * POST /api/signup/changeComment; the answer is delivered on the main thread.
   */
  public void changeComment(String token, String comment, final Response.Listener<SignUpResponse> responseListener, final Response.ErrorListener errorListener) {
    ApiInvoker.invokeAsync(Request.Method.POST, "/api/signup/changeComment", "", SignUpResponse.class, responseListener, errorListener, "token", token, "comment", comment);
  }

  /**
   * POST /api/signup/changeSocialAccounts; the answer is delivered on the main thread.
   */
  public void changeSocialAccounts(String token, String instagram, String snapchat, String twitter, String facebook, final Response.Listener<SignUpResponse> responseListener, final Response.ErrorListener errorListener) {
    ApiInvoker.invokeAsync(Request.Method.POST, "/api/signup/changeSocialAccounts", "", SignUpResponse.class, responseListener, errorListener, "token", token, "instagram", instagram, "snapchat", snapchat, "twitter", twitter, "facebook", facebook);
  }
}
