/*
 * Because image is a File, ApiInvoker sends token and image as multipart form data, using the
 * file's own name as the filename. A null token is left out of the parts.
 */
package io.swagger.client.api;

import com.android.volley.Request;
import com.android.volley.Response;

import io.swagger.client.ApiInvoker;
import io.swagger.client.model.GeneralResponse;

import java.io.File;

public class ImagesApi {

  /**
   * POST /api/images/uploadImage; the answer is delivered on the main thread.
   */
  public void uploadImage(String token, File image, final Response.Listener<GeneralResponse> responseListener, final Response.ErrorListener errorListener) {
    ApiInvoker.invokeAsync(Request.Method.POST, "/api/images/uploadImage", "", GeneralResponse.class, responseListener, errorListener, "token", token, "image", image);
  }
}
