/*
 * Holds one message record: user and toUser id strings, the text, a profile name, a low image
 * string, and three content image strings in low, medium and high variants. It also holds an
 * Integer type and a Date. Gson maps each field by its SerializedName key. equals, hashCode and
 * toString each cover all eleven fields in the same order.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

/**
 * Messages
 **/
@ApiModel(description = "")
public class Messages {

  @SerializedName("id")
  private String id = null;

  @SerializedName("user")
  private String user = null;

  @SerializedName("toUser")
  private String toUser = null;

  /**
   * The message text is compared exactly; an empty string and null are different values for equals
   * and hashCode.
   */
  @SerializedName("message")
  private String message = null;

  @SerializedName("profileName")
  private String profileName = null;

  @SerializedName("lowImg")
  private String lowImg = null;

  /**
   * The three content image fields are independent strings; nothing here requires any of them to
   * be set or ties them to type.
   */
  @SerializedName("contentLowImg")
  private String contentLowImg = null;

  @SerializedName("contentMedImg")
  private String contentMedImg = null;

  @SerializedName("contentHighImg")
  private String contentHighImg = null;

  /**
   * This is a boxed Integer, so null is distinct from every number, and no value range is checked
   * here.
   */
  @SerializedName("type")
  private Integer type = null;

  /**
   * Date is mutable, and the getter and setter share the same instance. Changing that Date after
   * storing it alters the results of equals and hashCode.
   */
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
  public String getMessage() {
    return message;
  }
  public void setMessage(String message) {
    this.message = message;
  }

  @ApiModelProperty(value = "")
  public String getProfileName() {
    return profileName;
  }
  public void setProfileName(String profileName) {
    this.profileName = profileName;
  }

  public void setLowImg(String lowImg) {
    this.lowImg = lowImg;
  }

  @ApiModelProperty(value = "")
  public String getContentLowImg() {
    return contentLowImg;
  }
  public void setContentLowImg(String contentLowImg) {
    this.contentLowImg = contentLowImg;
  }

  @ApiModelProperty(value = "")
  public String getContentMedImg() {
    return contentMedImg;
  }
  public void setContentMedImg(String contentMedImg) {
    this.contentMedImg = contentMedImg;
  }

  @ApiModelProperty(value = "")
  public String getContentHighImg() {
    return contentHighImg;
  }
  public void setContentHighImg(String contentHighImg) {
    this.contentHighImg = contentHighImg;
  }

  @ApiModelProperty(value = "")
  public Integer getType() {
    return type;
  }
  public void setType(Integer type) {
    this.type = type;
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
    Messages messages = (Messages) o;
    // Every one of the eleven fields must match for equality, lowImg included. Date equality
    // compares the millisecond instant, so two Dates that print the same second but differ in
    // milliseconds are unequal.
    return (this.id == null ? messages.id == null : this.id.equals(messages.id)) &&
        (this.user == null ? messages.user == null : this.user.equals(messages.user)) &&
        (this.toUser == null ? messages.toUser == null : this.toUser.equals(messages.toUser)) &&
        (this.message == null ? messages.message == null : this.message.equals(messages.message)) &&
        (this.profileName == null ? messages.profileName == null : this.profileName.equals(messages.profileName)) &&
        (this.lowImg == null ? messages.lowImg == null : this.lowImg.equals(messages.lowImg)) &&
        (this.contentLowImg == null ? messages.contentLowImg == null : this.contentLowImg.equals(messages.contentLowImg)) &&
        (this.contentMedImg == null ? messages.contentMedImg == null : this.contentMedImg.equals(messages.contentMedImg)) &&
        (this.contentHighImg == null ? messages.contentHighImg == null : this.contentHighImg.equals(messages.contentHighImg)) &&
        (this.type == null ? messages.type == null : this.type.equals(messages.type)) &&
        (this.date == null ? messages.date == null : this.date.equals(messages.date));
  }

  @Override
  public int hashCode() {
    // Even with all fields null, 17 times 31 to the eleventh power exceeds int range, so the value
    // wraps. Only consistency with equals matters, not the size of the number.
    int result = 17;
    result = 31 * result + (id == null ? 0: id.hashCode());
    result = 31 * result + (user == null ? 0: user.hashCode());
    result = 31 * result + (toUser == null ? 0: toUser.hashCode());
    result = 31 * result + (message == null ? 0: message.hashCode());
    result = 31 * result + (profileName == null ? 0: profileName.hashCode());
    result = 31 * result + (lowImg == null ? 0: lowImg.hashCode());
    result = 31 * result + (contentLowImg == null ? 0: contentLowImg.hashCode());
    result = 31 * result + (contentMedImg == null ? 0: contentMedImg.hashCode());
    result = 31 * result + (contentHighImg == null ? 0: contentHighImg.hashCode());
    result = 31 * result + (type == null ? 0: type.hashCode());
    result = 31 * result + (date == null ? 0: date.hashCode());
    return result;
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    // A header line names the class, then comes one two-space-indented line per field, with null
    // fields shown as null.
    sb.append("class Messages {\n");
    sb.append("  id: ").append(id).append("\n");
    sb.append("  user: ").append(user).append("\n");
    sb.append("  toUser: ").append(toUser).append("\n");
    sb.append("  message: ").append(message).append("\n");
    sb.append("  profileName: ").append(profileName).append("\n");
    sb.append("  lowImg: ").append(lowImg).append("\n");
    sb.append("  contentLowImg: ").append(contentLowImg).append("\n");
    sb.append("  contentMedImg: ").append(contentMedImg).append("\n");
    sb.append("  contentHighImg: ").append(contentHighImg).append("\n");
    sb.append("  type: ").append(type).append("\n");
    // date prints with Date.toString, which uses the JVM's default time zone, so the same message
    // can print differently on different devices.
    sb.append("  date: ").append(date).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
