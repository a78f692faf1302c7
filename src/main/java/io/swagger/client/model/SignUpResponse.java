/*
 * Gson-mapped response body with one nullable Boolean, shouldContinue, read from the JSON key of
 * the same name. Its equals, hashCode and toString each treat a null flag as a value of its own
 * rather than failing on it.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * SignUpResponse
 **/
@ApiModel(description = "")
public class SignUpResponse {

  @SerializedName("shouldContinue")
  private Boolean shouldContinue = null;

  @ApiModelProperty(value = "")
  public Boolean getShouldContinue() {
    return shouldContinue;
  }
  public void setShouldContinue(Boolean shouldContinue) {
    this.shouldContinue = shouldContinue;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    SignUpResponse signUpResponse = (SignUpResponse) o;
    // Two instances whose flags are both null are equal here, and a null flag hashes as 0, so each
    // of them gets 31 * 17 + 0 = 527.
    return (this.shouldContinue == null ? signUpResponse.shouldContinue == null : this.shouldContinue.equals(signUpResponse.shouldContinue));
  }

  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + (shouldContinue == null ? 0: shouldContinue.hashCode());
    return result;
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class SignUpResponse {\n");
    sb.append("  shouldContinue: ").append(shouldContinue).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
