/*
 * Pairs a name with a list of Profiles results. Equality and hashing of the list follow the List
 * contract, comparing elements in order with Profiles.equals and hashCode.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * LocationResult
 **/
@ApiModel(description = "")
public class LocationResult {

  @SerializedName("name")
  private String name = null;

  /**
   * The setter stores the caller's list reference and the getter returns that same list. Changes
   * made through either side show up here and shift hashCode, which matters if this object is a
   * hash set entry or map key.
   */
  @SerializedName("listOfResults")
  private List<Profiles> listOfResults = null;

  @ApiModelProperty(value = "")
  public String getName() {
    return name;
  }
  public void setName(String name) {
    this.name = name;
  }

  @ApiModelProperty(value = "")
  public List<Profiles> getListOfResults() {
    return listOfResults;
  }
  public void setListOfResults(List<Profiles> listOfResults) {
    this.listOfResults = listOfResults;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    LocationResult locationResult = (LocationResult) o;
    // A null list and an empty list are not equal here, since null only matches null.
    return (this.name == null ? locationResult.name == null : this.name.equals(locationResult.name)) &&
        (this.listOfResults == null ? locationResult.listOfResults == null : this.listOfResults.equals(locationResult.listOfResults));
  }

  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + (name == null ? 0: name.hashCode());
    result = 31 * result + (listOfResults == null ? 0: listOfResults.hashCode());
    return result;
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class LocationResult {\n");
    sb.append("  name: ").append(name).append("\n");
    sb.append("  listOfResults: ").append(listOfResults).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
