/*
 * Holds one notification: an id, an Integer type, user and profileUser strings, a message, a low
 * profile image string, an embedded Posts object and a Date. Gson maps each field by its
 * SerializedName key. equals, hashCode and toString cover all eight fields. Because linkedPost is
 * a full Posts, each of these also runs the Posts version over its eleven fields.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

/**
 * Notifications
 **/
@ApiModel(description = "")
public class Notifications {

  @SerializedName("id")
  private String id = null;

  /**
   * This is a boxed Integer with no range check; null is a distinct value for equals.
   */
  @SerializedName("type")
  private Integer type = null;

  @SerializedName("user")
  private String user = null;

  /**
   * profileUser here is a String, whereas the profile fields in Match and Posts hold Profiles
   * objects.
   */
  @SerializedName("profileUser")
  private String profileUser = null;

  @SerializedName("message")
  private String message = null;

  /**
   * The key is spelled profimeImageLow, and Gson matches keys exactly, so a JSON field spelled any
   * other way leaves this null.
   */
  @SerializedName("profimeImageLow")
  private String profimeImageLow = null;

  /**
   * This is null when the payload has no linkedPost; otherwise it is a full Posts, which may
   * itself hold Profiles.
   */
  @SerializedName("linkedPost")
  private Posts linkedPost = null;

  @SerializedName("date")
  private Date date = null;

  @ApiModelProperty(value = "")
  public String getId() {
    return id;
  }
  public void setId(String id) {
    this.id = id;
  }

  @ApiModelProperty(value = "")
  public Integer getType() {
    return type;
  }
  public void setType(Integer type) {
    this.type = type;
  }

  @ApiModelProperty(value = "")
  public String getUser() {
    return user;
  }
  public void setUser(String user) {
    this.user = user;
  }

  @ApiModelProperty(value = "")
  public String getProfileUser() {
    return profileUser;
  }
  public void setProfileUser(String profileUser) {
    this.profileUser = profileUser;
  }

  @ApiModelProperty(value = "")
  public String getMessage() {
    return message;
  }
  public void setMessage(String message) {
    this.message = message;
  }

  @ApiModelProperty(value = "")
  public String getProfimeImageLow() {
    return profimeImageLow;
  }
  public void setProfimeImageLow(String profimeImageLow) {
    this.profimeImageLow = profimeImageLow;
  }

  @ApiModelProperty(value = "")
  public Posts getLinkedPost() {
    return linkedPost;
  }
  public void setLinkedPost(Posts linkedPost) {
    this.linkedPost = linkedPost;
  }

  @ApiModelProperty(value = "")
  public Date getDate() {
    return date;
  }
  public void setDate(Date date) {
    this.date = date;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Notifications notifications = (Notifications) o;
    // Comparison stops at the first unequal field, so the string fields before linkedPost are
    // checked before Posts.equals compares its eleven fields.
    return (this.id == null ? notifications.id == null : this.id.equals(notifications.id)) &&
        (this.type == null ? notifications.type == null : this.type.equals(notifications.type)) &&
        (this.user == null ? notifications.user == null : this.user.equals(notifications.user)) &&
        (this.profileUser == null ? notifications.profileUser == null : this.profileUser.equals(notifications.profileUser)) &&
        (this.message == null ? notifications.message == null : this.message.equals(notifications.message)) &&
        (this.profimeImageLow == null ? notifications.profimeImageLow == null : this.profimeImageLow.equals(notifications.profimeImageLow)) &&
        (this.linkedPost == null ? notifications.linkedPost == null : this.linkedPost.equals(notifications.linkedPost)) &&
        (this.date == null ? notifications.date == null : this.date.equals(notifications.date));
  }

  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + (id == null ? 0: id.hashCode());
    result = 31 * result + (type == null ? 0: type.hashCode());
    result = 31 * result + (user == null ? 0: user.hashCode());
    result = 31 * result + (profileUser == null ? 0: profileUser.hashCode());
    result = 31 * result + (message == null ? 0: message.hashCode());
    result = 31 * result + (profimeImageLow == null ? 0: profimeImageLow.hashCode());
    result = 31 * result + (linkedPost == null ? 0: linkedPost.hashCode());
    // linkedPost adds its full Posts hash, so any change inside the linked post also changes this
    // notification's hash.
    result = 31 * result + (date == null ? 0: date.hashCode());
    return result;
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class Notifications {\n");
    sb.append("  id: ").append(id).append("\n");
    sb.append("  type: ").append(type).append("\n");
    sb.append("  user: ").append(user).append("\n");
    sb.append("  profileUser: ").append(profileUser).append("\n");
    sb.append("  message: ").append(message).append("\n");
    sb.append("  profimeImageLow: ").append(profimeImageLow).append("\n");
    // The multi-line Posts text is appended as is after the label, without extra indentation, so
    // its header and closing brace sit flush left inside this block.
    sb.append("  linkedPost: ").append(linkedPost).append("\n");
    sb.append("  date: ").append(date).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
