package io.swagger.client.api;

import com.android.volley.Request;
import com.android.volley.Response;

import io.swagger.client.ApiInvoker;
import io.swagger.client.model.MyBean;

public class ProfileEditorApi {

  /**
   * POST /api/profileEditor/changeBirth; the answer is delivered on the main thread.
   */
  public void changeBirth(String token, String date, final Response.Listener<MyBean> responseListener, final Response.ErrorListener errorListener) {
    ApiInvoker.invokeAsync(Request.Method.POST, "/api/profileEditor/changeBirth", "", MyBean.class, responseListener, errorListener, "token", token, "date", date);
  }

  /**
   * POST /api/profileEditor/changeGender; the answer is delivered on the main thread.
   */
  public void changeGender(String token, String gender, final Response.Listener<MyBean> responseListener, final Response.ErrorListener errorListener) {
    ApiInvoker.invokeAsync(Request.Method.POST, "/api/profileEditor/changeGender", "", MyBean.class, responseListener, errorListener, "token", token, "gender", gender);
  }
}
