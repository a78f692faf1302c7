/*
 * Carries a Boolean error flag and a message string from a server reply; equals and hashCode
 * compare both fields null-safely, and toString prints them.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * GeneralResponse
 **/
@ApiModel(description = "")
public class GeneralResponse {

  /**
   * This is a Boolean rather than a boolean, so a reply without isError leaves it null instead of
   * false. Callers must check for null before unboxing it.
   */
  @SerializedName("isError")
  private Boolean isError = null;

  @SerializedName("message")
  private String message = null;

  @ApiModelProperty(value = "")
  public Boolean getIsError() {
    return isError;
  }
  public void setIsError(Boolean isError) {
    this.isError = isError;
  }

  @ApiModelProperty(value = "")
  public String getMessage() {
    return message;
  }
  public void setMessage(String message) {
    this.message = message;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    GeneralResponse generalResponse = (GeneralResponse) o;
    return (this.isError == null ? generalResponse.isError == null : this.isError.equals(generalResponse.isError)) &&
        (this.message == null ? generalResponse.message == null : this.message.equals(generalResponse.message));
  }

  @Override
  public int hashCode() {
    // With both fields null the result is 17*31=527, then 527*31=16337. With isError true (Boolean
    // hash 1231) and message null it is (527+1231)*31=54498.
    int result = 17;
    result = 31 * result + (isError == null ? 0: isError.hashCode());
    result = 31 * result + (message == null ? 0: message.hashCode());
    return result;
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class GeneralResponse {\n");
    sb.append("  isError: ").append(isError).append("\n");
    sb.append("  message: ").append(message).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
