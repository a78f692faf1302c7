/*
 * Blocks another user for the signed-in account with one blocking call. token and user go as
 * urlencoded POST fields, and the answer is read as a single MyBean.
 */
package io.swagger.client.api;

import com.android.volley.Request;

import io.swagger.client.ApiException;
import io.swagger.client.ApiInvoker;
import io.swagger.client.model.MyBean;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

public class BlocksApi {

  /**
   * POST /api/blocks/blockAccountToUser
   */
  public MyBean blockAccountToUser(String token, String user) throws ApiException, InterruptedException, ExecutionException, TimeoutException {
    return ApiInvoker.invoke(Request.Method.POST, "/api/blocks/blockAccountToUser", "", MyBean.class, "token", token, "user", user);
  }
}
