/*
 * Wraps the single data string that UsersApi.createUser returns, with null-safe equals, a matching
 * hashCode and a toString.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * MyBean
 **/
@ApiModel(description = "")
public class MyBean {

  @SerializedName("data")
  private String data = null;

  @ApiModelProperty(value = "")
  public String getData() {
    return data;
  }
  public void setData(String data) {
    this.data = data;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    MyBean myBean = (MyBean) o;
    // Two MyBeans are equal only when both data values are null or both are equal strings.
    return (this.data == null ? myBean.data == null : this.data.equals(myBean.data));
  }

  @Override
  public int hashCode() {
    int result = 17;
    // With data null the result is 17*31=527; with data "a" it is 527+97=624.
    result = 31 * result + (data == null ? 0: data.hashCode());
    return result;
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    // Prints the header, one data line and a closing brace, so a null value shows as "data: null".
    sb.append("class MyBean {\n");
    sb.append("  data: ").append(data).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
