/*
 * Holds a type string and a list of Double coordinates, compared and hashed element by element
 * through the List contract.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * Point
 **/
@ApiModel(description = "")
public class Point {

  @SerializedName("type")
  private String type = null;

  /**
   * Nothing checks the list's length or the order of its values. The getter hands back the stored
   * list itself, so edits through it change equals and hashCode.
   */
  @SerializedName("coordinates")
  private List<Double> coordinates = null;

  @ApiModelProperty(value = "")
  public String getType() {
    return type;
  }
  public void setType(String type) {
    this.type = type;
  }

  @ApiModelProperty(value = "")
  public List<Double> getCoordinates() {
    return coordinates;
  }
  public void setCoordinates(List<Double> coordinates) {
    this.coordinates = coordinates;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Point point = (Point) o;
    // Double.equals treats NaN as equal to NaN and 0.0 as unequal to -0.0, so coordinates compare
    // by bit pattern rather than numerically.
    return (this.type == null ? point.type == null : this.type.equals(point.type)) &&
        (this.coordinates == null ? point.coordinates == null : this.coordinates.equals(point.coordinates));
  }

  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + (type == null ? 0: type.hashCode());
    result = 31 * result + (coordinates == null ? 0: coordinates.hashCode());
    return result;
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    // The list prints in List.toString form, for example [1.0, 2.0].
    sb.append("class Point {\n");
    sb.append("  type: ").append(type).append("\n");
    sb.append("  coordinates: ").append(coordinates).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
