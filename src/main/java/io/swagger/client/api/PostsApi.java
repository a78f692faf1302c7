/*
 * Reads posts with blocking GET calls that put their fields in the query string.
 */
package io.swagger.client.api;

import com.android.volley.Request;

import io.swagger.client.ApiException;
import io.swagger.client.ApiInvoker;
import io.swagger.client.model.Posts;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

public class PostsApi {

  /**
   * GET /api/posts/viewPost
   */
  public Posts viewPost(String token, String id) throws ApiException, InterruptedException, ExecutionException, TimeoutException {
    // Fetches one post by id, and the answer is parsed as a single Posts object.
    return ApiInvoker.invoke(Request.Method.GET, "/api/posts/viewPost", "", Posts.class, "token", token, "id", id);
  }

  /**
   * GET /api/posts/listPostsOfUser
   */
  public List<Posts> listPostsOfUser(String token, String user) throws ApiException, InterruptedException, ExecutionException, TimeoutException {
    // The array container type makes the answer a List of Posts. A null user is left out of the
    // query.
    return ApiInvoker.invoke(Request.Method.GET, "/api/posts/listPostsOfUser", "array", Posts.class, "token", token, "user", user);
  }
}
