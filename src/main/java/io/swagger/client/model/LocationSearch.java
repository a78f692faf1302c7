/*
 * Holds a name and an address string as a Gson-mapped value object, with null-safe equals, a
 * matching hashCode and a line-per-field toString.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * LocationSearch
 **/
@ApiModel(description = "")
public class LocationSearch {

  @SerializedName("name")
  private String name = null;

  @SerializedName("address")
  private String address = null;

  @ApiModelProperty(value = "")
  public String getName() {
    return name;
  }
  public void setName(String name) {
    this.name = name;
  }

  @ApiModelProperty(value = "")
  public String getAddress() {
    return address;
  }
  public void setAddress(String address) {
    this.address = address;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    LocationSearch locationSearch = (LocationSearch) o;
    // String comparison is exact and case-sensitive, and an empty string does not equal null.
    return (this.name == null ? locationSearch.name == null : this.name.equals(locationSearch.name)) &&
        (this.address == null ? locationSearch.address == null : this.address.equals(locationSearch.address));
  }

  @Override
  public int hashCode() {
    // With name "a" (hash 97) and address null, the result is (17*31+97)*31 = 624*31 = 19344.
    int result = 17;
    result = 31 * result + (name == null ? 0: name.hashCode());
    result = 31 * result + (address == null ? 0: address.hashCode());
    return result;
  }

  @Override
  public String toString()  {
    // Output is one header line, one two-space-indented line per field and a closing brace line,
    // each ending in a newline.
    StringBuilder sb = new StringBuilder();
    sb.append("class LocationSearch {\n");
    sb.append("  name: ").append(name).append("\n");
    sb.append("  address: ").append(address).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
