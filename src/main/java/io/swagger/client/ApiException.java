package io.swagger.client;

/**
 * A refused or failed request: the HTTP status code and the server's message.
 */
public class ApiException extends Exception {
  private int code = 0;

  public ApiException(int code, String message) {
    super(message);
    this.code = code;
  }
}
