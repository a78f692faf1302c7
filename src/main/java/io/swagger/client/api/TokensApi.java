/*
 * Obtains a Tokens answer from email and password with one blocking POST. All four fields go
 * form-encoded in the body, and a null pushToken or osName is simply left out.
 */
package io.swagger.client.api;

import com.android.volley.Request;

import io.swagger.client.ApiException;
import io.swagger.client.ApiInvoker;
import io.swagger.client.model.Tokens;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

public class TokensApi {

  /**
   * POST /api/tokens/generateNewToken
   */
  public Tokens generateNewToken(String email, String password, String pushToken, String osName) throws ApiException, InterruptedException, ExecutionException, TimeoutException {
    return ApiInvoker.invoke(Request.Method.POST, "/api/tokens/generateNewToken", "", Tokens.class, "email", email, "password", password, "pushToken", pushToken, "osName", osName);
  }
}
