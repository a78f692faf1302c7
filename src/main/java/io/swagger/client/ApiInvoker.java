/*
 * Turns a method, a path and name/value pairs into a Volley request against basePath, then parses
 * the JSON answer into model classes. Both invoke and invokeAsync go through send, which builds
 * the URL and body and queues an ApiRequest on one shared queue. The direct flag decides where the
 * result reaches the listeners: on Volley's network thread for the blocking future, or on the main
 * thread. On the blocking path, an error that has an HTTP answer becomes ApiException, and
 * errorMessage picks its text.
 */
package io.swagger.client;

import com.Friendlo.experiment.R;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import application.friendlomainapplication;
import io.swagger.client.model.MyBean;

public class ApiInvoker {
  /**
   * Server root such as http://localhost:8080; while null it is read from R.string.base_path.
   */
  public static String basePath;

  /**
   * This value is both the socket timeout of each request and the wait in invoke, so a blocking
   * call gives up after about 30 seconds with a TimeoutException.
   */
  private static final int TIMEOUT_MS = 30000;
  private static final Charset UTF8 = Charset.forName("UTF-8");
  private static RequestQueue requestQueue;

  /**
   * A null json (cache miss) gives null; "array" gives a List of cls, anything else one cls.
   */
  public static Object deserialize(String json, String containerType, Class cls) throws ApiException {
    if (json == null) {
      return null;
    }
    try {
      if ("array".equals(containerType)) {
        return JsonUtil.deserializeToList(json, cls);
      }
      return JsonUtil.deserializeToObject(json, cls);
    } catch (RuntimeException e) {
      // A parse failure of any kind surfaces with code 500, even though no server sent that
      // status.
      throw new ApiException(500, e.getMessage());
    }
  }

  /**
   * Blocking form. params are name/value pairs; a null value is left out, a File makes the
   * request multipart. The answer is handed over from Volley's network thread, so the main
   * looper is not needed. A non-2xx answer becomes ApiException(code, message).
   */
  public static <T> T invoke(int method, String path, String containerType, Class cls, Object... params)
      throws ApiException, InterruptedException, ExecutionException, TimeoutException {
    RequestFuture<Object> future = RequestFuture.newFuture();
    send(method, path, containerType, cls, params, future, future, true);
    try {
      return (T) future.get(TIMEOUT_MS, TimeUnit.MILLISECONDS);
    } catch (ExecutionException e) {
      // Only errors that carry an HTTP answer become ApiException. A ParseError from a body that
      // does not deserialize, a lost connection, a timeout, or a file that could not be read has
      // no networkResponse, so it is rethrown as the ExecutionException.
      if (e.getCause() instanceof VolleyError && ((VolleyError) e.getCause()).networkResponse != null) {
        NetworkResponse response = ((VolleyError) e.getCause()).networkResponse;
        throw new ApiException(response.statusCode, errorMessage(response));
      }
      throw e;
    }
  }

  /**
   * Listener form: the answer or the VolleyError is delivered on the main thread.
   */
  public static <T> void invokeAsync(int method, String path, String containerType, Class cls,
      Response.Listener<T> responseListener, Response.ErrorListener errorListener, Object... params) {
    send(method, path, containerType, cls, params, responseListener, errorListener, false);
  }

  /**
   * Synchronized so that threads calling at the same moment share one queue, created lazily on
   * first use.
   */
  private static synchronized RequestQueue getRequestQueue() {
    if (requestQueue == null) {
      requestQueue = Volley.newRequestQueue(friendlomainapplication.getInstance());
    }
    return requestQueue;
  }

  private static void send(int method, String path, String containerType, Class cls, Object[] params,
      Response.Listener listener, Response.ErrorListener errorListener, boolean direct) {
    if (basePath == null) {
      basePath = friendlomainapplication.getInstance().getString(R.string.base_path);
    }
    String url = basePath + path;
    byte[] body = null;
    String contentType = null;
    try {
      boolean multipart = false;
      // params alternate name, value, name, value, and only the value slots are checked here. One
      // File anywhere makes the whole request multipart. An odd count would index past the end in
      // the loops below.
      for (int i = 1; i < params.length; i += 2) {
        multipart |= params[i] instanceof File;
      }
      if (multipart) {
        String boundary = "ApiInvoker" + System.currentTimeMillis();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < params.length; i += 2) {
          Object value = params[i + 1];
          if (value == null) {
            continue;
          }
          // Each part is a boundary line and a Content-Disposition header with the field name,
          // plus a filename and an octet-stream type for a file. A blank line follows before the
          // content.
          String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + params[i] + "\"";
          if (value instanceof File) {
            head += "; filename=\"" + ((File) value).getName() + "\"\r\nContent-Type: application/octet-stream";
          }
          out.write((head + "\r\n\r\n").getBytes(UTF8));
          if (value instanceof File) {
            InputStream in = new FileInputStream((File) value);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
              out.write(buffer, 0, n);
            }
            in.close();
          } else {
            // Non-file values go as their toString text, so an Integer limit of 10 becomes the
            // characters 10.
            out.write(value.toString().getBytes(UTF8));
          }
          out.write("\r\n".getBytes(UTF8));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(UTF8));
        body = out.toByteArray();
        contentType = "multipart/form-data; boundary=" + boundary;
      } else {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
          if (params[i + 1] != null) {
            // Names and values are form-encoded and joined with &, and null values are skipped.
            // For example, token abc, skip null and limit 10 give token=abc&limit=10.
            form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(params[i].toString(), "UTF-8"))
                .append('=').append(URLEncoder.encode(params[i + 1].toString(), "UTF-8"));
          }
        }
        if (method == Request.Method.GET) {
          // GET puts the pairs in the query string and leaves the body null. An empty form adds no
          // question mark, so the URL is just basePath + path.
          url += form.length() == 0 ? "" : "?" + form;
        } else {
          body = form.toString().getBytes(UTF8);
          contentType = "application/x-www-form-urlencoded; charset=UTF-8";
        }
      }
    } catch (IOException e) {
      // A file that cannot be read fails at once on the calling thread, before anything is queued.
      // For invoke, the future then holds this VolleyError, which has no networkResponse.
      errorListener.onErrorResponse(new VolleyError(e));
      return;
    }
    getRequestQueue().add(new ApiRequest(method, url, body, contentType, containerType, cls, listener, errorListener, direct));
  }

  /**
   * The "data" text of a {"data": ...} error body when present, else the body itself.
   */
  private static String errorMessage(NetworkResponse response) {
    // The error body is decoded as UTF-8. A body such as {"data":"x"} yields x; one that throws
    // while parsing or has no data is returned whole.
    String body = new String(response.data, UTF8);
    try {
      MyBean bean = JsonUtil.deserializeToObject(body, MyBean.class);
      if (bean != null && bean.getData() != null) {
        return bean.getData();
      }
    } catch (RuntimeException e) {
      // not the MyBean shape
    }
    return body;
  }

  /**
   * One request; with direct set, the answer and network errors go to the listeners on the
   * network thread instead of through the main looper.
   */
  private static class ApiRequest extends Request<Object> {
    private final byte[] body;
    private final String contentType;
    private final String containerType;
    private final Class cls;
    private final Response.Listener listener;
    private final Response.ErrorListener errorListener;
    private final boolean direct;

    ApiRequest(int method, String url, byte[] body, String contentType, String containerType, Class cls,
        Response.Listener listener, Response.ErrorListener errorListener, boolean direct) {
      super(method, url, errorListener);
      this.body = body;
      this.contentType = contentType;
      this.containerType = containerType;
      this.cls = cls;
      this.listener = listener;
      this.errorListener = errorListener;
      this.direct = direct;
      setShouldCache(false);
      // No caching and no retries: each call makes one attempt with a 30 second timeout, so Volley
      // never sends a POST twice.
      setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1f));
    }

    @Override
    public byte[] getBody() {
      return body;
    }

    @Override
    public String getBodyContentType() {
      return contentType;
    }

    @Override
    protected Response<Object> parseNetworkResponse(NetworkResponse response) {
      Object value;
      try {
        value = deserialize(new String(response.data, UTF8), containerType, cls);
      } catch (ApiException e) {
        // A body that does not fit cls becomes a ParseError, passed through parseNetworkError so
        // that direct listeners see it too.
        return Response.error(parseNetworkError(new ParseError(e)));
      }
      if (direct) {
        listener.onResponse(value);
      }
      return Response.success(value, null);
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError error) {
      if (direct) {
        errorListener.onErrorResponse(error);
      }
      return error;
    }

    @Override
    protected void deliverResponse(Object response) {
      // Only non-direct requests get the value here, on the main thread. Direct ones already
      // received it in parseNetworkResponse, so the listener is called once.
      if (!direct) {
        listener.onResponse(response);
      }
    }
  }
}
