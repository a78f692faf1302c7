/*
 * Loads notifications with one blocking GET. Here limit and skip are Strings and are sent in the
 * query string as given. A null one is dropped, and the answer is a List of Notifications.
 */
package io.swagger.client.api;

import com.android.volley.Request;

import io.swagger.client.ApiException;
import io.swagger.client.ApiInvoker;
import io.swagger.client.model.Notifications;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

public class NotificationsApi {

  /**
   * GET /api/notifications/listNotifications
   */
  public List<Notifications> listNotifications(String token, String limit, String skip) throws ApiException, InterruptedException, ExecutionException, TimeoutException {
    return ApiInvoker.invoke(Request.Method.GET, "/api/notifications/listNotifications", "array", Notifications.class, "token", token, "limit", limit, "skip", skip);
  }
}
