/*
 * Records a like on a post with one blocking call. like is sent as the decimal text of the
 * Integer, and a null like is left out of the form entirely.
 */
package io.swagger.client.api;

import com.android.volley.Request;

import io.swagger.client.ApiException;
import io.swagger.client.ApiInvoker;
import io.swagger.client.model.MyBean;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

public class LikesApi {

  /**
   * POST /api/likes/creatLike
   */
  public MyBean creatLike(String token, String post, Integer like) throws ApiException, InterruptedException, ExecutionException, TimeoutException {
    return ApiInvoker.invoke(Request.Method.POST, "/api/likes/creatLike", "", MyBean.class, "token", token, "post", post, "like", like);
  }
}
