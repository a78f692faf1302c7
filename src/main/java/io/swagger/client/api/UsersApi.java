/*
 * Sends a POST to the user-creation endpoint through the shared ApiInvoker and returns the reply
 * mapped to MyBean.
 */
package io.swagger.client.api;

import com.android.volley.Request;

import io.swagger.client.ApiException;
import io.swagger.client.ApiInvoker;
import io.swagger.client.model.MyBean;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

public class UsersApi {

  /**
   * POST /api/users/createUser
   */
  public MyBean createUser(String email, String password) throws ApiException, InterruptedException, ExecutionException, TimeoutException {
    // After MyBean.class, the arguments alternate between a name and its value: email first, then
    // password.
    return ApiInvoker.invoke(Request.Method.POST, "/api/users/createUser", "", MyBean.class, "email", email, "password", password);
  }
}
