/*
 * Holds one post: an id, a user id string, a Date, an Integer like count, a Boolean liked flag and
 * a comment. It also holds three profile image strings in low, medium and high variants and two
 * nested Profiles. Gson maps each field by its SerializedName key. equals, hashCode and toString
 * all run over the same eleven fields in declaration order, and Notifications embeds this class,
 * so changes here alter its results too.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

/**
 * Posts
 **/
@ApiModel(description = "")
public class Posts {

  /**
   * id is the first field compared, so posts with different ids fail equals without comparing the
   * rest.
   */
  @SerializedName("id")
  private String id = null;

  @SerializedName("user")
  private String user = null;

  @SerializedName("date")
  private Date date = null;

  /**
   * This is a boxed Integer, so a missing count stays null rather than 0, and nothing here rejects
   * a negative value.
   */
  @SerializedName("likes")
  private Integer likes = null;

  /**
   * This boxed Boolean has three states: true, false, or null when absent. Unboxing a null throws
   * NullPointerException.
   */
  @SerializedName("isLikedByUser")
  private Boolean isLikedByUser = null;

  /**
   * The comment is compared exactly, so an empty string and null are different values.
   */
  @SerializedName("comment")
  private String comment = null;

  /**
   * The image strings are stored as given; this class neither builds nor checks them.
   */
  @SerializedName("profileLowImageShortURL")
  private String profileLowImageShortURL = null;

  @SerializedName("profileMedImageShortURL")
  private String profileMedImageShortURL = null;

  @SerializedName("profileHighImageShortURL")
  private String profileHighImageShortURL = null;

  /**
   * profileOfUser and ownerProfile are independent Profiles references; nothing here requires them
   * to differ or to match user.
   */
  @SerializedName("profileOfUser")
  private Profiles profileOfUser = null;

  @SerializedName("ownerProfile")
  private Profiles ownerProfile = null;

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

  /**
   * The getter and setter share the same mutable Date, so calling setTime on it later changes this
   * post's equality and hash.
   */
  @ApiModelProperty(value = "")
  public Date getDate() {
    return date;
  }
  public void setDate(Date date) {
    this.date = date;
  }

  @ApiModelProperty(value = "")
  public Integer getLikes() {
    return likes;
  }
  public void setLikes(Integer likes) {
    this.likes = likes;
  }

  @ApiModelProperty(value = "")
  public Boolean getIsLikedByUser() {
    return isLikedByUser;
  }
  public void setIsLikedByUser(Boolean isLikedByUser) {
    this.isLikedByUser = isLikedByUser;
  }

  @ApiModelProperty(value = "")
  public String getComment() {
    return comment;
  }
  public void setComment(String comment) {
    this.comment = comment;
  }

  @ApiModelProperty(value = "")
  public String getProfileLowImageShortURL() {
    return profileLowImageShortURL;
  }
  public void setProfileLowImageShortURL(String profileLowImageShortURL) {
    this.profileLowImageShortURL = profileLowImageShortURL;
  }

  @ApiModelProperty(value = "")
  public String getProfileMedImageShortURL() {
    return profileMedImageShortURL;
  }
  public void setProfileMedImageShortURL(String profileMedImageShortURL) {
    this.profileMedImageShortURL = profileMedImageShortURL;
  }

  @ApiModelProperty(value = "")
  public String getProfileHighImageShortURL() {
    return profileHighImageShortURL;
  }
  public void setProfileHighImageShortURL(String profileHighImageShortURL) {
    this.profileHighImageShortURL = profileHighImageShortURL;
  }

  @ApiModelProperty(value = "")
  public Profiles getProfileOfUser() {
    return profileOfUser;
  }
  public void setProfileOfUser(Profiles profileOfUser) {
    this.profileOfUser = profileOfUser;
  }

  @ApiModelProperty(value = "")
  public Profiles getOwnerProfile() {
    return ownerProfile;
  }
  public void setOwnerProfile(Profiles ownerProfile) {
    this.ownerProfile = ownerProfile;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Posts posts = (Posts) o;
    // All eleven fields must match, so two copies of one post with different likes or
    // isLikedByUser values are not equal. The nested Profiles are compared with their own equals.
    return (this.id == null ? posts.id == null : this.id.equals(posts.id)) &&
        (this.user == null ? posts.user == null : this.user.equals(posts.user)) &&
        (this.date == null ? posts.date == null : this.date.equals(posts.date)) &&
        (this.likes == null ? posts.likes == null : this.likes.equals(posts.likes)) &&
        (this.isLikedByUser == null ? posts.isLikedByUser == null : this.isLikedByUser.equals(posts.isLikedByUser)) &&
        (this.comment == null ? posts.comment == null : this.comment.equals(posts.comment)) &&
        (this.profileLowImageShortURL == null ? posts.profileLowImageShortURL == null : this.profileLowImageShortURL.equals(posts.profileLowImageShortURL)) &&
        (this.profileMedImageShortURL == null ? posts.profileMedImageShortURL == null : this.profileMedImageShortURL.equals(posts.profileMedImageShortURL)) &&
        (this.profileHighImageShortURL == null ? posts.profileHighImageShortURL == null : this.profileHighImageShortURL.equals(posts.profileHighImageShortURL)) &&
        (this.profileOfUser == null ? posts.profileOfUser == null : this.profileOfUser.equals(posts.profileOfUser)) &&
        (this.ownerProfile == null ? posts.ownerProfile == null : this.ownerProfile.equals(posts.ownerProfile));
  }

  @Override
  public int hashCode() {
    // With id "a" and everything else null, the value after the first field is 17*31+97=624. Ten
    // more multiplications by 31 follow, wrapping past the int range.
    int result = 17;
    result = 31 * result + (id == null ? 0: id.hashCode());
    result = 31 * result + (user == null ? 0: user.hashCode());
    result = 31 * result + (date == null ? 0: date.hashCode());
    result = 31 * result + (likes == null ? 0: likes.hashCode());
    // Boolean.hashCode is 1231 for true and 1237 for false, and null adds 0, so each of the three
    // states contributes differently.
    result = 31 * result + (isLikedByUser == null ? 0: isLikedByUser.hashCode());
    result = 31 * result + (comment == null ? 0: comment.hashCode());
    result = 31 * result + (profileLowImageShortURL == null ? 0: profileLowImageShortURL.hashCode());
    result = 31 * result + (profileMedImageShortURL == null ? 0: profileMedImageShortURL.hashCode());
    result = 31 * result + (profileHighImageShortURL == null ? 0: profileHighImageShortURL.hashCode());
    result = 31 * result + (profileOfUser == null ? 0: profileOfUser.hashCode());
    result = 31 * result + (ownerProfile == null ? 0: ownerProfile.hashCode());
    return result;
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    // Each nested Profiles appears through its own toString, and a null one prints as null.
    sb.append("class Posts {\n");
    sb.append("  id: ").append(id).append("\n");
    sb.append("  user: ").append(user).append("\n");
    // date prints with Date.toString in the JVM's default time zone.
    sb.append("  date: ").append(date).append("\n");
    sb.append("  likes: ").append(likes).append("\n");
    sb.append("  isLikedByUser: ").append(isLikedByUser).append("\n");
    sb.append("  comment: ").append(comment).append("\n");
    sb.append("  profileLowImageShortURL: ").append(profileLowImageShortURL).append("\n");
    sb.append("  profileMedImageShortURL: ").append(profileMedImageShortURL).append("\n");
    sb.append("  profileHighImageShortURL: ").append(profileHighImageShortURL).append("\n");
    sb.append("  profileOfUser: ").append(profileOfUser).append("\n");
    sb.append("  ownerProfile: ").append(ownerProfile).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
