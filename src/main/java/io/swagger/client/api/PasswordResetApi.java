/*
 * Asks the server for a password reset token by email alone, with no account token. The email is
 * form-encoded into the POST body, and the answer is one MyBean.
 */
package io.swagger.client.api;

import com.android.volley.Request;

import io.swagger.client.ApiException;
import io.swagger.client.ApiInvoker;
import io.swagger.client.model.MyBean;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

public class PasswordResetApi {

  /**
   * POST /api/passwordReset/requestNewResetToken
   */
  public MyBean requestNewResetToken(String email) throws ApiException, InterruptedException, ExecutionException, TimeoutException {
    return ApiInvoker.invoke(Request.Method.POST, "/api/passwordReset/requestNewResetToken", "", MyBean.class, "email", email);
  }
}
