/*
 * Links two user id strings, user and toUser, to a Profiles object for each side, plus its own id.
 * Gson fills the fields by their SerializedName keys. equals, hashCode and toString all cover the
 * same five fields in declaration order.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Match
 **/
@ApiModel(description = "")
public class Match {

  /**
   * The id strings are opaque here; nothing checks their format or that user and toUser differ.
   */
  @SerializedName("id")
  private String id = null;

  @SerializedName("user")
  private String user = null;

  @SerializedName("toUser")
  private String toUser = null;

  /**
   * profileUser sits beside user and profileToUser beside toUser, but nothing in this class keeps
   * them consistent. Setting one does not touch the other.
   */
  @SerializedName("profileUser")
  private Profiles profileUser = null;

  @SerializedName("profileToUser")
  private Profiles profileToUser = null;

  @ApiModelProperty(value = "")
  public String getId() {
    return id;
  }
  public void setId(String id) {
    this.id = id;
  }

  @ApiModelProperty(value = "")
  public String getUser() {
    return user;
  }
  public void setUser(String user) {
    this.user = user;
  }

  @ApiModelProperty(value = "")
  public String getToUser() {
    return toUser;
  }
  public void setToUser(String toUser) {
    this.toUser = toUser;
  }

  @ApiModelProperty(value = "")
  public Profiles getProfileUser() {
    return profileUser;
  }
  public void setProfileUser(Profiles profileUser) {
    this.profileUser = profileUser;
  }

  @ApiModelProperty(value = "")
  public Profiles getProfileToUser() {
    return profileToUser;
  }
  public void setProfileToUser(Profiles profileToUser) {
    this.profileToUser = profileToUser;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Match match = (Match) o;
    // Order matters for the user and toUser pair: a Match with the two ids swapped is not equal to
    // the original.
    return (this.id == null ? match.id == null : this.id.equals(match.id)) &&
        (this.user == null ? match.user == null : this.user.equals(match.user)) &&
        (this.toUser == null ? match.toUser == null : this.toUser.equals(match.toUser)) &&
        (this.profileUser == null ? match.profileUser == null : this.profileUser.equals(match.profileUser)) &&
        (this.profileToUser == null ? match.profileToUser == null : this.profileToUser.equals(match.profileToUser));
  }

  @Override
  public int hashCode() {
    // Field order in the hash also matters, so swapped user and toUser values usually give a
    // different hash; a null field adds 0.
    int result = 17;
    result = 31 * result + (id == null ? 0: id.hashCode());
    result = 31 * result + (user == null ? 0: user.hashCode());
    result = 31 * result + (toUser == null ? 0: toUser.hashCode());
    result = 31 * result + (profileUser == null ? 0: profileUser.hashCode());
    result = 31 * result + (profileToUser == null ? 0: profileToUser.hashCode());
    return result;
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    // Nested Profiles values appear inside this text through their own toString.
    sb.append("class Match {\n");
    sb.append("  id: ").append(id).append("\n");
    sb.append("  user: ").append(user).append("\n");
    sb.append("  toUser: ").append(toUser).append("\n");
    sb.append("  profileUser: ").append(profileUser).append("\n");
    sb.append("  profileToUser: ").append(profileToUser).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
