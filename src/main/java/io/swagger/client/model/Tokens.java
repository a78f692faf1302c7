/*
 * Gson-mapped holder for the answer to a login: the series, user and userEmail strings, each bound
 * to the JSON key of the same name and each nullable. LoginView reads all three right after
 * TokensApi.generateNewToken and stores each under its own Utilities key. The equals, hashCode and
 * toString methods all visit the three fields in the same fixed order.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Tokens
 **/
@ApiModel(description = "")
public class Tokens {

  @SerializedName("series")
  private String series = null;

  @SerializedName("user")
  private String user = null;

  @SerializedName("userEmail")
  private String userEmail = null;

  @ApiModelProperty(value = "")
  public String getSeries() {
    return series;
  }
  public void setSeries(String series) {
    this.series = series;
  }

  @ApiModelProperty(value = "")
  public String getUser() {
    return user;
  }
  public void setUser(String user) {
    this.user = user;
  }

  @ApiModelProperty(value = "")
  public String getUserEmail() {
    return userEmail;
  }
  public void setUserEmail(String userEmail) {
    this.userEmail = userEmail;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Tokens tokens = (Tokens) o;
    // Fields are compared null-safely one at a time, and the && chain stops at the first field
    // that differs.
    return (this.series == null ? tokens.series == null : this.series.equals(tokens.series)) &&
        (this.user == null ? tokens.user == null : this.user.equals(tokens.user)) &&
        (this.userEmail == null ? tokens.userEmail == null : this.userEmail.equals(tokens.userEmail));
  }

  @Override
  public int hashCode() {
    int result = 17;
    // The mix depends on order: starting at 17, each field multiplies by 31 and adds its hash (0
    // for null). An all-null Tokens gives 17 * 31 = 527, 527 * 31 = 16337 and 16337 * 31 = 506447.
    result = 31 * result + (series == null ? 0: series.hashCode());
    result = 31 * result + (user == null ? 0: user.hashCode());
    result = 31 * result + (userEmail == null ? 0: userEmail.hashCode());
    return result;
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class Tokens {\n");
    // A null field is appended as the text "null", so printing never fails on an empty model.
    sb.append("  series: ").append(series).append("\n");
    sb.append("  user: ").append(user).append("\n");
    sb.append("  userEmail: ").append(userEmail).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
