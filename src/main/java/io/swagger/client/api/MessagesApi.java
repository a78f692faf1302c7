/*
 * Wraps the messaging endpoints. Sending and loading messages use blocking calls, while the
 * conversation list and opening a conversation use listener calls.
 */
package io.swagger.client.api;

import com.android.volley.Request;
import com.android.volley.Response;

import io.swagger.client.ApiException;
import io.swagger.client.ApiInvoker;
import io.swagger.client.model.Conversation;
import io.swagger.client.model.Messages;
import io.swagger.client.model.MyBean;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

public class MessagesApi {

  /**
   * GET /api/messages/listConversationsProfiles; the answer is delivered on the main thread.
   */
  public void listConversationsProfiles(String token, final Response.Listener<List<Conversation>> responseListener, final Response.ErrorListener errorListener) {
    // Only the token is sent, and the answer is read as a List of Conversation.
    ApiInvoker.invokeAsync(Request.Method.GET, "/api/messages/listConversationsProfiles", "array", Conversation.class, responseListener, errorListener, "token", token);
  }

  /**
   * POST /api/messages/sendTextMessage
   */
  public MyBean sendTextMessage(String token, String toUser, String message) throws ApiException, InterruptedException, ExecutionException, TimeoutException {
    // toUser and message go as urlencoded POST fields, so the message text is form-encoded
    // whatever characters it holds.
    return ApiInvoker.invoke(Request.Method.POST, "/api/messages/sendTextMessage", "", MyBean.class, "token", token, "toUser", toUser, "message", message);
  }

  /**
   * POST /api/messages/sendImageMessage
   */
  public MyBean sendImageMessage(String token, String toUser, File image) throws ApiException, InterruptedException, ExecutionException, TimeoutException {
    // The File makes this a multipart request. token and toUser become plain text parts next to
    // the image part, whose filename is the file's name.
    return ApiInvoker.invoke(Request.Method.POST, "/api/messages/sendImageMessage", "", MyBean.class, "token", token, "toUser", toUser, "image", image);
  }

  /**
   * GET /api/messages/listMessages
   */
  public List<Messages> listMessages(String token, String otherUser, Integer limit, Integer skip) throws ApiException, InterruptedException, ExecutionException, TimeoutException {
    // limit and skip land in the query string, and either may be null to leave it out. The answer
    // is a List of Messages.
    return ApiInvoker.invoke(Request.Method.GET, "/api/messages/listMessages", "array", Messages.class, "token", token, "otherUser", otherUser, "limit", limit, "skip", skip);
  }

  /**
   * POST /api/messages/createConversation; the answer is delivered on the main thread.
   */
  public void createConversation(String token, String user, final Response.Listener<MyBean> responseListener, final Response.ErrorListener errorListener) {
    // Failures reach errorListener as a VolleyError on the main thread; no ApiException is built
    // on this path.
    ApiInvoker.invokeAsync(Request.Method.POST, "/api/messages/createConversation", "", MyBean.class, responseListener, errorListener, "token", token, "user", user);
  }
}
