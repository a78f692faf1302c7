/*
 * Holds one conversation record as Gson reads and writes it: string ids, two nested Profiles, an
 * unread count and a Long update time, each null until set. equals, hashCode and toString all walk
 * the same seven fields in the same order. A field added to one of them must be added to the other
 * two, or equal objects could hash differently.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Conversation
 **/
@ApiModel(description = "")
public class Conversation {

  /**
   * The SerializedName key is the JSON name Gson uses. Renaming this Java field leaves the wire
   * format unchanged, while editing the key string changes it.
   */
  @SerializedName("id")
  private String id = null;

  @SerializedName("user1")
  private String user1 = null;

  @SerializedName("user2")
  private String user2 = null;

  @SerializedName("profile1")
  private Profiles profile1 = null;

  /**
   * Gson matches keys by exact string, so this key is profiles2 while its sibling uses profile1.
   */
  @SerializedName("profiles2")
  private Profiles profiles2 = null;

  @SerializedName("unreadMessages")
  private Integer unreadMessages = null;

  @SerializedName("dateUpdatedMS")
  private Long dateUpdatedMS = null;

  @ApiModelProperty(value = "")
  public String getId() {
    return id;
  }
  public void setId(String id) {
    this.id = id;
  }

  @ApiModelProperty(value = "")
  public String getUser1() {
    return user1;
  }
  public void setUser1(String user1) {
    this.user1 = user1;
  }

  public void setUser2(String user2) {
    this.user2 = user2;
  }

  @ApiModelProperty(value = "")
  public Profiles getProfile1() {
    return profile1;
  }
  public void setProfile1(Profiles profile1) {
    this.profile1 = profile1;
  }

  @ApiModelProperty(value = "")
  public Profiles getProfiles2() {
    return profiles2;
  }
  public void setProfiles2(Profiles profiles2) {
    this.profiles2 = profiles2;
  }

  @ApiModelProperty(value = "")
  public Integer getUnreadMessages() {
    return unreadMessages;
  }
  public void setUnreadMessages(Integer unreadMessages) {
    this.unreadMessages = unreadMessages;
  }

  @ApiModelProperty(value = "")
  public Long getDateUpdatedMS() {
    return dateUpdatedMS;
  }
  public void setDateUpdatedMS(Long dateUpdatedMS) {
    this.dateUpdatedMS = dateUpdatedMS;
  }

  /**
   * Two Conversations are equal only when both are exactly Conversation, so a subclass never
   * matches. Every field must also be null on both sides or equal by its own equals, and nested
   * Profiles are compared with Profiles.equals.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Conversation conversation = (Conversation) o;
    return (this.id == null ? conversation.id == null : this.id.equals(conversation.id)) &&
        (this.user1 == null ? conversation.user1 == null : this.user1.equals(conversation.user1)) &&
        (this.user2 == null ? conversation.user2 == null : this.user2.equals(conversation.user2)) &&
        (this.profile1 == null ? conversation.profile1 == null : this.profile1.equals(conversation.profile1)) &&
        (this.profiles2 == null ? conversation.profiles2 == null : this.profiles2.equals(conversation.profiles2)) &&
        (this.unreadMessages == null ? conversation.unreadMessages == null : this.unreadMessages.equals(conversation.unreadMessages)) &&
        (this.dateUpdatedMS == null ? conversation.dateUpdatedMS == null : this.dateUpdatedMS.equals(conversation.dateUpdatedMS));
  }

  @Override
  public int hashCode() {
    // Starts at 17, multiplies by 31 for each field and adds 0 for a null. Int arithmetic wraps on
    // overflow, so large or negative results are normal. With all fields null the value is 17
    // times 31 to the seventh power, truncated to 32 bits.
    int result = 17;
    result = 31 * result + (id == null ? 0: id.hashCode());
    result = 31 * result + (user1 == null ? 0: user1.hashCode());
    result = 31 * result + (user2 == null ? 0: user2.hashCode());
    result = 31 * result + (profile1 == null ? 0: profile1.hashCode());
    result = 31 * result + (profiles2 == null ? 0: profiles2.hashCode());
    result = 31 * result + (unreadMessages == null ? 0: unreadMessages.hashCode());
    result = 31 * result + (dateUpdatedMS == null ? 0: dateUpdatedMS.hashCode());
    return result;
  }

  @Override
  public String toString()  {
    // Nested Profiles print through their own toString, and null fields print as the word null.
    StringBuilder sb = new StringBuilder();
    sb.append("class Conversation {\n");
    sb.append("  id: ").append(id).append("\n");
    sb.append("  user1: ").append(user1).append("\n");
    sb.append("  user2: ").append(user2).append("\n");
    sb.append("  profile1: ").append(profile1).append("\n");
    sb.append("  profiles2: ").append(profiles2).append("\n");
    sb.append("  unreadMessages: ").append(unreadMessages).append("\n");
    sb.append("  dateUpdatedMS: ").append(dateUpdatedMS).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
