/*
 * Holds one profile record as a flat set of nullable fields that Gson fills from JSON and writes
 * back to JSON, with each field's JSON key taken from its @SerializedName annotation. Callers read
 * and change the record only through the paired getters and setters, which store and return values
 * without checks, so any field may be null at any time. equals, hashCode and toString each walk
 * all fifty-one fields in declaration order. A new field must be added to all three, or equality,
 * hashing and the printed form stop matching. No method depends on another being called first.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

/**
 * Profiles
 **/
@ApiModel(description = "")
public class Profiles {

  /**
   * Every field starts as null and stays null when its key is missing from the JSON that Gson
   * reads. Boxed types are used throughout, so an absent value can be told apart from zero or
   * false. Unboxing a null one, as in int n = getViews(), throws NullPointerException.
   */
  @SerializedName("id")
  private String id = null;

  @SerializedName("user")
  private String user = null;

  @SerializedName("gender")
  private String gender = null;

  /**
   * Gson turns the dateOfBirth JSON value into a Date using the date handling of the Gson instance
   * that does the parsing, which is configured outside this class.
   */
  @SerializedName("dateOfBirth")
  private Date dateOfBirth = null;

  /**
   * This is a separate field from dateOfBirth. No method here derives one from the other, so the
   * two can disagree when only one is set or updated.
   */
  @SerializedName("dateOfBirthTimeStamp")
  private Long dateOfBirthTimeStamp = null;

  /**
   * The three iOS fields and the three Android fields below are stored independently of each
   * other. Nothing here checks that a finish value or transaction value exists when the matching
   * flag is true, or that they are absent when it is false.
   */
  @SerializedName("isIOSpremium")
  private Boolean isIOSpremium = null;

  @SerializedName("iosPremiumSubscriptionFinish")
  private Long iosPremiumSubscriptionFinish = null;

  @SerializedName("iosTransacionID")
  private String iosTransacionID = null;

  @SerializedName("androidPremium")
  private Boolean androidPremium = null;

  @SerializedName("androidPremiumSubscriptionFinish")
  private Long androidPremiumSubscriptionFinish = null;

  @SerializedName("androidTransacionID")
  private String androidTransacionID = null;

  @SerializedName("email")
  private String email = null;

  @SerializedName("profileName")
  private String profileName = null;

  @SerializedName("profileImage")
  private String profileImage = null;

  @SerializedName("comment")
  private String comment = null;

  @SerializedName("place")
  private String place = null;

  /**
   * The counters are plain Integer values taken from the JSON. Their setters accept negatives or
   * null without complaint, and nothing in this class increments or recomputes them.
   */
  @SerializedName("views")
  private Integer views = null;

  @SerializedName("followersCounter")
  private Integer followersCounter = null;

  @SerializedName("followingCounter")
  private Integer followingCounter = null;

  @SerializedName("unreadNotifications")
  private Integer unreadNotifications = null;

  /**
   * The low, medium and high image URL fields are three independent strings. Setting one does not
   * fill in or clear the others.
   */
  @SerializedName("profileLowImageShortURL")
  private String profileLowImageShortURL = null;

  @SerializedName("profileMedImageShortURL")
  private String profileMedImageShortURL = null;

  @SerializedName("profileHighImageShortURL")
  private String profileHighImageShortURL = null;

  @SerializedName("isConnected")
  private Boolean isConnected = null;

  @SerializedName("requestSent")
  private Boolean requestSent = null;

  @SerializedName("isMatch")
  private Boolean isMatch = null;

  @SerializedName("isMutualMatch")
  private Boolean isMutualMatch = null;

  @SerializedName("numberOfNotifications")
  private Integer numberOfNotifications = null;

  @SerializedName("isBlockedByUser")
  private Boolean isBlockedByUser = null;

  /**
   * Both Double fields are compared in equals with Double.equals, which compares bit patterns. So
   * two NaN values count as equal, but 0.0 and -0.0 do not.
   */
  @SerializedName("nsfw")
  private Double nsfw = null;

  @SerializedName("distance")
  private Double distance = null;

  @SerializedName("facebookID")
  private String facebookID = null;

  @SerializedName("twitter")
  private String twitter = null;

  @SerializedName("instagram")
  private String instagram = null;

  @SerializedName("snapchat")
  private String snapchat = null;

  @SerializedName("kik")
  private String kik = null;

  @SerializedName("phone")
  private String phone = null;

  @SerializedName("facebookLink")
  private String facebookLink = null;

  @SerializedName("lastDateActive")
  private Date lastDateActive = null;

  @SerializedName("lastDateActiveTimeStamp")
  private Long lastDateActiveTimeStamp = null;

  /**
   * These three JSON keys are capitalised while the Java fields are not. Gson matches keys
   * case-sensitively, so JSON that carries a lowercase region key leaves this field null.
   */
  @SerializedName("Region")
  private String region = null;

  @SerializedName("City")
  private String city = null;

  @SerializedName("Country")
  private String country = null;

  @SerializedName("currenLocation")
  private String currenLocation = null;

  /**
   * This field holds a Point object. equals, hashCode and toString on this class all defer to
   * Point's own methods for it, so their results for this field depend on how Point defines them.
   */
  @SerializedName("coordinates")
  private Point coordinates = null;

  @SerializedName("geoHash")
  private String geoHash = null;
  
  @SerializedName("lastTimeLogIn")
  private Long lastTimeLogIn = null;

  @SerializedName("dontBlur")
  private Boolean dontBlur = null;

  /**
   * signup_step, didfinish_setup and lastTimeUpdated_location are JSON keys spelled differently
   * from the Java field names. Code that builds or reads the JSON by hand must use the annotated
   * spelling.
   */
  @SerializedName("signup_step")
  private Integer signupStep = null;

  @SerializedName("didfinish_setup")
  private Boolean didfinishSetup = null;

  @SerializedName("lastTimeUpdated_location")
  private Date lastTimeUpdatedLocation = null;
  
  
   /**
   *
   * @return id
  **/
  @ApiModelProperty(value = "")
  public String getId() {
    // Returns the stored reference with no copy and no default, so a record read from JSON without
    // an id gives null here.
    return id;
  }
  /**
   * Overwrites the value unconditionally, and null clears it. equals and hashCode see the new
   * value at once, so changing a Profiles that is already a HashMap key or in a HashSet leaves it
   * filed under its old hash, and lookups for it can miss.
   */
  public void setId(String id) {
    this.id = id;
  }

  
  /**
   *
   * @return user
  **/
  @ApiModelProperty(value = "")
  public String getUser() {
    return user;
  }
  public void setUser(String user) {
    this.user = user;
  }

  
  /**
   *
   * @return gender
  **/
  @ApiModelProperty(value = "")
  public String getGender() {
    return gender;
  }
  public void setGender(String gender) {
    this.gender = gender;
  }

  
  /**
   *
   * @return dateOfBirth
  **/
  @ApiModelProperty(value = "")
  public Date getDateOfBirth() {
    // Hands back the same mutable Date object the field holds. Calling setTime on the result
    // changes this record, including its equals and hashCode results.
    return dateOfBirth;
  }
  /**
   * Stores the caller's Date object itself, so later changes the caller makes to that object show
   * up in this record.
   */
  public void setDateOfBirth(Date dateOfBirth) {
    this.dateOfBirth = dateOfBirth;
  }

  
  /**
   *
   * @return dateOfBirthTimeStamp
  **/
  @ApiModelProperty(value = "")
  public Long getDateOfBirthTimeStamp() {
    return dateOfBirthTimeStamp;
  }
  public void setDateOfBirthTimeStamp(Long dateOfBirthTimeStamp) {
    this.dateOfBirthTimeStamp = dateOfBirthTimeStamp;
  }

  
  /**
   *
   * @return isIOSpremium
  **/
  @ApiModelProperty(value = "")
  public Boolean getIsIOSpremium() {
    // The result may be null as well as true or false. Writing if (p.getIsIOSpremium()) throws
    // NullPointerException for a record whose JSON lacked the key, while Boolean.TRUE.equals(...)
    // treats null as false.
    return isIOSpremium;
  }
  public void setIsIOSpremium(Boolean isIOSpremium) {
    this.isIOSpremium = isIOSpremium;
  }

  
  /**
   *
   * @return iosPremiumSubscriptionFinish
  **/
  @ApiModelProperty(value = "")
  public Long getIosPremiumSubscriptionFinish() {
    return iosPremiumSubscriptionFinish;
  }
  public void setIosPremiumSubscriptionFinish(Long iosPremiumSubscriptionFinish) {
    this.iosPremiumSubscriptionFinish = iosPremiumSubscriptionFinish;
  }

  
  /**
   *
   * @return iosTransacionID
  **/
  @ApiModelProperty(value = "")
  public String getIosTransacionID() {
    return iosTransacionID;
  }
  public void setIosTransacionID(String iosTransacionID) {
    this.iosTransacionID = iosTransacionID;
  }

  
  /**
   *
   * @return androidPremium
  **/
  @ApiModelProperty(value = "")
  public Boolean getAndroidPremium() {
    // Same three-state Boolean as the iOS flag: null, true or false. A null here means the key was
    // absent or was cleared, not that the value is false.
    return androidPremium;
  }
  public void setAndroidPremium(Boolean androidPremium) {
    this.androidPremium = androidPremium;
  }

  
  /**
   *
   * @return androidPremiumSubscriptionFinish
  **/
  @ApiModelProperty(value = "")
  public Long getAndroidPremiumSubscriptionFinish() {
    // Returned as a boxed Long that may be null. It is not linked to getAndroidPremium, so callers
    // must check both when they rely on the pair.
    return androidPremiumSubscriptionFinish;
  }
  public void setAndroidPremiumSubscriptionFinish(Long androidPremiumSubscriptionFinish) {
    this.androidPremiumSubscriptionFinish = androidPremiumSubscriptionFinish;
  }

  
  /**
   *
   * @return androidTransacionID
  **/
  @ApiModelProperty(value = "")
  public String getAndroidTransacionID() {
    return androidTransacionID;
  }
  public void setAndroidTransacionID(String androidTransacionID) {
    this.androidTransacionID = androidTransacionID;
  }

  
  /**
   *
   * @return email
  **/
  @ApiModelProperty(value = "")
  public String getEmail() {
    return email;
  }
  public void setEmail(String email) {
    this.email = email;
  }

  
  /**
   *
   * @return profileName
  **/
  @ApiModelProperty(value = "")
  public String getProfileName() {
    return profileName;
  }
  public void setProfileName(String profileName) {
    this.profileName = profileName;
  }

  
  /**
   *
   * @return profileImage
  **/
  @ApiModelProperty(value = "")
  public String getProfileImage() {
    return profileImage;
  }
  public void setProfileImage(String profileImage) {
    this.profileImage = profileImage;
  }

  
  /**
   *
   * @return comment
  **/
  @ApiModelProperty(value = "")
  public String getComment() {
    return comment;
  }
  public void setComment(String comment) {
    this.comment = comment;
  }

  
  /**
   *
   * @return place
  **/
  @ApiModelProperty(value = "")
  public String getPlace() {
    return place;
  }
  public void setPlace(String place) {
    this.place = place;
  }

  
  /**
   *
   * @return views
  **/
  @ApiModelProperty(value = "")
  public Integer getViews() {
    // May be null when the JSON had no views key. Callers doing arithmetic must check for null
    // before unboxing.
    return views;
  }
  public void setViews(Integer views) {
    this.views = views;
  }

  
  /**
   *
   * @return followersCounter
  **/
  @ApiModelProperty(value = "")
  public Integer getFollowersCounter() {
    return followersCounter;
  }
  public void setFollowersCounter(Integer followersCounter) {
    this.followersCounter = followersCounter;
  }

  
  /**
   *
   * @return followingCounter
  **/
  @ApiModelProperty(value = "")
  public Integer getFollowingCounter() {
    return followingCounter;
  }
  public void setFollowingCounter(Integer followingCounter) {
    this.followingCounter = followingCounter;
  }

  
  /**
   *
   * @return unreadNotifications
  **/
  @ApiModelProperty(value = "")
  public Integer getUnreadNotifications() {
    return unreadNotifications;
  }
  public void setUnreadNotifications(Integer unreadNotifications) {
    this.unreadNotifications = unreadNotifications;
  }

  
  /**
   *
   * @return profileLowImageShortURL
  **/
  @ApiModelProperty(value = "")
  public String getProfileLowImageShortURL() {
    return profileLowImageShortURL;
  }
  public void setProfileLowImageShortURL(String profileLowImageShortURL) {
    this.profileLowImageShortURL = profileLowImageShortURL;
  }

  
  /**
   *
   * @return profileMedImageShortURL
  **/
  @ApiModelProperty(value = "")
  public String getProfileMedImageShortURL() {
    return profileMedImageShortURL;
  }
  public void setProfileMedImageShortURL(String profileMedImageShortURL) {
    this.profileMedImageShortURL = profileMedImageShortURL;
  }

  
  /**
   *
   * @return profileHighImageShortURL
  **/
  @ApiModelProperty(value = "")
  public String getProfileHighImageShortURL() {
    return profileHighImageShortURL;
  }
  public void setProfileHighImageShortURL(String profileHighImageShortURL) {
    this.profileHighImageShortURL = profileHighImageShortURL;
  }

  
  /**
   *
   * @return isConnected
  **/
  @ApiModelProperty(value = "")
  public Boolean getIsConnected() {
    // Like the other Boolean getters here, this can return null. equals treats null and false as
    // different values, so two records that differ only in that way are not equal.
    return isConnected;
  }
  public void setIsConnected(Boolean isConnected) {
    this.isConnected = isConnected;
  }

  
  /**
   *
   * @return requestSent
  **/
  @ApiModelProperty(value = "")
  public Boolean getRequestSent() {
    return requestSent;
  }
  public void setRequestSent(Boolean requestSent) {
    this.requestSent = requestSent;
  }

  
  /**
   *
   * @return isMatch
  **/
  @ApiModelProperty(value = "")
  public Boolean getIsMatch() {
    return isMatch;
  }
  public void setIsMatch(Boolean isMatch) {
    this.isMatch = isMatch;
  }

  
  /**
   *
   * @return isMutualMatch
  **/
  @ApiModelProperty(value = "")
  public Boolean getIsMutualMatch() {
    return isMutualMatch;
  }
  public void setIsMutualMatch(Boolean isMutualMatch) {
    this.isMutualMatch = isMutualMatch;
  }

  
  /**
   *
   * @return numberOfNotifications
  **/
  @ApiModelProperty(value = "")
  public Integer getNumberOfNotifications() {
    return numberOfNotifications;
  }
  public void setNumberOfNotifications(Integer numberOfNotifications) {
    this.numberOfNotifications = numberOfNotifications;
  }

  
  /**
   *
   * @return isBlockedByUser
  **/
  @ApiModelProperty(value = "")
  public Boolean getIsBlockedByUser() {
    return isBlockedByUser;
  }
  public void setIsBlockedByUser(Boolean isBlockedByUser) {
    this.isBlockedByUser = isBlockedByUser;
  }

  
  /**
   *
   * @return nsfw
  **/
  @ApiModelProperty(value = "")
  public Double getNsfw() {
    // Returns the boxed Double unchanged, possibly null or NaN. Any range the value is meant to
    // have is not enforced here.
    return nsfw;
  }
  public void setNsfw(Double nsfw) {
    this.nsfw = nsfw;
  }

  
  /**
   *
   * @return distance
  **/
  @ApiModelProperty(value = "")
  public Double getDistance() {
    // No unit or range is applied by this class. The value is whatever the JSON or the last
    // setDistance call supplied.
    return distance;
  }
  public void setDistance(Double distance) {
    this.distance = distance;
  }

  
  /**
   *
   * @return facebookID
  **/
  @ApiModelProperty(value = "")
  public String getFacebookID() {
    return facebookID;
  }
  public void setFacebookID(String facebookID) {
    this.facebookID = facebookID;
  }

  
  /**
   *
   * @return twitter
  **/
  @ApiModelProperty(value = "")
  public String getTwitter() {
    return twitter;
  }
  public void setTwitter(String twitter) {
    this.twitter = twitter;
  }

  
  /**
   *
   * @return instagram
  **/
  @ApiModelProperty(value = "")
  public String getInstagram() {
    return instagram;
  }
  public void setInstagram(String instagram) {
    this.instagram = instagram;
  }

  
  /**
   *
   * @return snapchat
  **/
  @ApiModelProperty(value = "")
  public String getSnapchat() {
    return snapchat;
  }
  public void setSnapchat(String snapchat) {
    this.snapchat = snapchat;
  }

  
  /**
   *
   * @return kik
  **/
  @ApiModelProperty(value = "")
  public String getKik() {
    return kik;
  }
  public void setKik(String kik) {
    this.kik = kik;
  }

  
  /**
   *
   * @return phone
  **/
  @ApiModelProperty(value = "")
  public String getPhone() {
    return phone;
  }
  public void setPhone(String phone) {
    this.phone = phone;
  }

  
  /**
   *
   * @return facebookLink
  **/
  @ApiModelProperty(value = "")
  public String getFacebookLink() {
    return facebookLink;
  }
  public void setFacebookLink(String facebookLink) {
    this.facebookLink = facebookLink;
  }

  
  /**
   *
   * @return lastDateActive
  **/
  @ApiModelProperty(value = "")
  public Date getLastDateActive() {
    // Returns the live Date object, as getDateOfBirth does, so changing it changes this record.
    return lastDateActive;
  }
  public void setLastDateActive(Date lastDateActive) {
    this.lastDateActive = lastDateActive;
  }

  
  /**
   *
   * @return lastDateActiveTimeStamp
  **/
  @ApiModelProperty(value = "")
  public Long getLastDateActiveTimeStamp() {
    return lastDateActiveTimeStamp;
  }
  /**
   * Independent of lastDateActive. Setting one leaves the other as it was.
   */
  public void setLastDateActiveTimeStamp(Long lastDateActiveTimeStamp) {
    this.lastDateActiveTimeStamp = lastDateActiveTimeStamp;
  }

  
  /**
   *
   * @return region
  **/
  @ApiModelProperty(value = "")
  public String getRegion() {
    return region;
  }
  public void setRegion(String region) {
    this.region = region;
  }

  
  /**
   *
   * @return city
  **/
  @ApiModelProperty(value = "")
  public String getCity() {
    return city;
  }
  public void setCity(String city) {
    this.city = city;
  }

  
  /**
   *
   * @return country
  **/
  @ApiModelProperty(value = "")
  public String getCountry() {
    return country;
  }
  public void setCountry(String country) {
    this.country = country;
  }

  
  /**
   *
   * @return currenLocation
  **/
  @ApiModelProperty(value = "")
  public String getCurrenLocation() {
    return currenLocation;
  }
  public void setCurrenLocation(String currenLocation) {
    this.currenLocation = currenLocation;
  }

  
  /**
   *
   * @return coordinates
  **/
  @ApiModelProperty(value = "")
  public Point getCoordinates() {
    // Returns the stored Point reference itself. Changes made to that object through its own
    // methods affect this record's equals and hashCode.
    return coordinates;
  }
  public void setCoordinates(Point coordinates) {
    this.coordinates = coordinates;
  }

  
  /**
   *
   * @return geoHash
  **/
  @ApiModelProperty(value = "")
  public String getGeoHash() {
    return geoHash;
  }
  public void setGeoHash(String geoHash) {
    this.geoHash = geoHash;
  }

  
  /**
   *
   * @return lastTimeLogIn
  **/
  @ApiModelProperty(value = "")
  public Long getLastTimeLogIn() {
    return lastTimeLogIn;
  }
  public void setLastTimeLogIn(Long lastTimeLogIn) {
    this.lastTimeLogIn = lastTimeLogIn;
  }

  
  /**
   *
   * @return dontBlur
  **/
  @ApiModelProperty(value = "")
  public Boolean getDontBlur() {
    return dontBlur;
  }
  public void setDontBlur(Boolean dontBlur) {
    this.dontBlur = dontBlur;
  }

  
  /**
   *
   * @return signupStep
  **/
  @ApiModelProperty(value = "")
  public Integer getSignupStep() {
    // The step number is stored as given. No ordering or upper limit is checked, and null is
    // allowed.
    return signupStep;
  }
  public void setSignupStep(Integer signupStep) {
    this.signupStep = signupStep;
  }

  
  /**
   *
   * @return didfinishSetup
  **/
  @ApiModelProperty(value = "")
  public Boolean getDidfinishSetup() {
    return didfinishSetup;
  }
  public void setDidfinishSetup(Boolean didfinishSetup) {
    this.didfinishSetup = didfinishSetup;
  }

  
  /**
   *
   * @return lastTimeUpdatedLocation
  **/
  @ApiModelProperty(value = "")
  public Date getLastTimeUpdatedLocation() {
    // Returns the live Date object, so changing it changes this record.
    return lastTimeUpdatedLocation;
  }
  /**
   * Stores the caller's Date object without copying it.
   */
  public void setLastTimeUpdatedLocation(Date lastTimeUpdatedLocation) {
    this.lastTimeUpdatedLocation = lastTimeUpdatedLocation;
  }
  

  /**
   * Two records are equal only when both have exactly the runtime class Profiles and every one of
   * the fifty-one fields matches. Because the check uses getClass rather than instanceof, an
   * instance of a subclass never equals a plain Profiles.
   */
  @Override
  public boolean equals(Object o) {
    // The same reference returns true before any field is compared, which also covers comparing a
    // record with itself when it has null fields.
    if (this == o) {
      return true;
    }
    // Null or a different runtime class returns false here, so the cast below cannot throw
    // ClassCastException.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Profiles profiles = (Profiles) o;
    // Each clause treats two nulls as equal and null against non-null as unequal, then uses the
    // field type's own equals. Date compares millisecond instants, and a Boolean null differs from
    // false. The && chain stops at the first mismatching field, in declaration order.
    return (this.id == null ? profiles.id == null : this.id.equals(profiles.id)) &&
        (this.user == null ? profiles.user == null : this.user.equals(profiles.user)) &&
        (this.gender == null ? profiles.gender == null : this.gender.equals(profiles.gender)) &&
        (this.dateOfBirth == null ? profiles.dateOfBirth == null : this.dateOfBirth.equals(profiles.dateOfBirth)) &&
        (this.dateOfBirthTimeStamp == null ? profiles.dateOfBirthTimeStamp == null : this.dateOfBirthTimeStamp.equals(profiles.dateOfBirthTimeStamp)) &&
        (this.isIOSpremium == null ? profiles.isIOSpremium == null : this.isIOSpremium.equals(profiles.isIOSpremium)) &&
        (this.iosPremiumSubscriptionFinish == null ? profiles.iosPremiumSubscriptionFinish == null : this.iosPremiumSubscriptionFinish.equals(profiles.iosPremiumSubscriptionFinish)) &&
        (this.iosTransacionID == null ? profiles.iosTransacionID == null : this.iosTransacionID.equals(profiles.iosTransacionID)) &&
        (this.androidPremium == null ? profiles.androidPremium == null : this.androidPremium.equals(profiles.androidPremium)) &&
        (this.androidPremiumSubscriptionFinish == null ? profiles.androidPremiumSubscriptionFinish == null : this.androidPremiumSubscriptionFinish.equals(profiles.androidPremiumSubscriptionFinish)) &&
        (this.androidTransacionID == null ? profiles.androidTransacionID == null : this.androidTransacionID.equals(profiles.androidTransacionID)) &&
        (this.email == null ? profiles.email == null : this.email.equals(profiles.email)) &&
        (this.profileName == null ? profiles.profileName == null : this.profileName.equals(profiles.profileName)) &&
        (this.profileImage == null ? profiles.profileImage == null : this.profileImage.equals(profiles.profileImage)) &&
        (this.comment == null ? profiles.comment == null : this.comment.equals(profiles.comment)) &&
        (this.place == null ? profiles.place == null : this.place.equals(profiles.place)) &&
        (this.views == null ? profiles.views == null : this.views.equals(profiles.views)) &&
        (this.followersCounter == null ? profiles.followersCounter == null : this.followersCounter.equals(profiles.followersCounter)) &&
        (this.followingCounter == null ? profiles.followingCounter == null : this.followingCounter.equals(profiles.followingCounter)) &&
        (this.unreadNotifications == null ? profiles.unreadNotifications == null : this.unreadNotifications.equals(profiles.unreadNotifications)) &&
        (this.profileLowImageShortURL == null ? profiles.profileLowImageShortURL == null : this.profileLowImageShortURL.equals(profiles.profileLowImageShortURL)) &&
        (this.profileMedImageShortURL == null ? profiles.profileMedImageShortURL == null : this.profileMedImageShortURL.equals(profiles.profileMedImageShortURL)) &&
        (this.profileHighImageShortURL == null ? profiles.profileHighImageShortURL == null : this.profileHighImageShortURL.equals(profiles.profileHighImageShortURL)) &&
        (this.isConnected == null ? profiles.isConnected == null : this.isConnected.equals(profiles.isConnected)) &&
        (this.requestSent == null ? profiles.requestSent == null : this.requestSent.equals(profiles.requestSent)) &&
        (this.isMatch == null ? profiles.isMatch == null : this.isMatch.equals(profiles.isMatch)) &&
        (this.isMutualMatch == null ? profiles.isMutualMatch == null : this.isMutualMatch.equals(profiles.isMutualMatch)) &&
        (this.numberOfNotifications == null ? profiles.numberOfNotifications == null : this.numberOfNotifications.equals(profiles.numberOfNotifications)) &&
        (this.isBlockedByUser == null ? profiles.isBlockedByUser == null : this.isBlockedByUser.equals(profiles.isBlockedByUser)) &&
        (this.nsfw == null ? profiles.nsfw == null : this.nsfw.equals(profiles.nsfw)) &&
        (this.distance == null ? profiles.distance == null : this.distance.equals(profiles.distance)) &&
        (this.facebookID == null ? profiles.facebookID == null : this.facebookID.equals(profiles.facebookID)) &&
        (this.twitter == null ? profiles.twitter == null : this.twitter.equals(profiles.twitter)) &&
        (this.instagram == null ? profiles.instagram == null : this.instagram.equals(profiles.instagram)) &&
        (this.snapchat == null ? profiles.snapchat == null : this.snapchat.equals(profiles.snapchat)) &&
        (this.kik == null ? profiles.kik == null : this.kik.equals(profiles.kik)) &&
        (this.phone == null ? profiles.phone == null : this.phone.equals(profiles.phone)) &&
        (this.facebookLink == null ? profiles.facebookLink == null : this.facebookLink.equals(profiles.facebookLink)) &&
        (this.lastDateActive == null ? profiles.lastDateActive == null : this.lastDateActive.equals(profiles.lastDateActive)) &&
        (this.lastDateActiveTimeStamp == null ? profiles.lastDateActiveTimeStamp == null : this.lastDateActiveTimeStamp.equals(profiles.lastDateActiveTimeStamp)) &&
        (this.region == null ? profiles.region == null : this.region.equals(profiles.region)) &&
        (this.city == null ? profiles.city == null : this.city.equals(profiles.city)) &&
        (this.country == null ? profiles.country == null : this.country.equals(profiles.country)) &&
        (this.currenLocation == null ? profiles.currenLocation == null : this.currenLocation.equals(profiles.currenLocation)) &&
        (this.coordinates == null ? profiles.coordinates == null : this.coordinates.equals(profiles.coordinates)) &&
        (this.geoHash == null ? profiles.geoHash == null : this.geoHash.equals(profiles.geoHash)) &&
        (this.lastTimeLogIn == null ? profiles.lastTimeLogIn == null : this.lastTimeLogIn.equals(profiles.lastTimeLogIn)) &&
        (this.dontBlur == null ? profiles.dontBlur == null : this.dontBlur.equals(profiles.dontBlur)) &&
        (this.signupStep == null ? profiles.signupStep == null : this.signupStep.equals(profiles.signupStep)) &&
        (this.didfinishSetup == null ? profiles.didfinishSetup == null : this.didfinishSetup.equals(profiles.didfinishSetup)) &&
        (this.lastTimeUpdatedLocation == null ? profiles.lastTimeUpdatedLocation == null : this.lastTimeUpdatedLocation.equals(profiles.lastTimeUpdatedLocation));
  }

  /**
   * Builds the hash as a running polynomial seeded with 17: each step multiplies the result so far
   * by 31 and adds one field's hash, with null contributing 0. The fields go in the same order as
   * equals.
   */
  @Override
  public int hashCode() {
    // For example, with id hashing to 5 and user null, the first two steps give 31*17+5 = 532 and
    // then 31*532+0 = 16492. Each later field multiplies by 31 again before adding its own hash.
    int result = 17;
    // int arithmetic wraps silently on overflow, so large results become negative without error.
    // Equal records still always hash alike, because these lines use exactly the fields that
    // equals compares, through each type's matching hashCode.
    result = 31 * result + (id == null ? 0: id.hashCode());
    result = 31 * result + (user == null ? 0: user.hashCode());
    result = 31 * result + (gender == null ? 0: gender.hashCode());
    result = 31 * result + (dateOfBirth == null ? 0: dateOfBirth.hashCode());
    result = 31 * result + (dateOfBirthTimeStamp == null ? 0: dateOfBirthTimeStamp.hashCode());
    result = 31 * result + (isIOSpremium == null ? 0: isIOSpremium.hashCode());
    result = 31 * result + (iosPremiumSubscriptionFinish == null ? 0: iosPremiumSubscriptionFinish.hashCode());
    result = 31 * result + (iosTransacionID == null ? 0: iosTransacionID.hashCode());
    result = 31 * result + (androidPremium == null ? 0: androidPremium.hashCode());
    result = 31 * result + (androidPremiumSubscriptionFinish == null ? 0: androidPremiumSubscriptionFinish.hashCode());
    result = 31 * result + (androidTransacionID == null ? 0: androidTransacionID.hashCode());
    result = 31 * result + (email == null ? 0: email.hashCode());
    result = 31 * result + (profileName == null ? 0: profileName.hashCode());
    result = 31 * result + (profileImage == null ? 0: profileImage.hashCode());
    result = 31 * result + (comment == null ? 0: comment.hashCode());
    result = 31 * result + (place == null ? 0: place.hashCode());
    result = 31 * result + (views == null ? 0: views.hashCode());
    result = 31 * result + (followersCounter == null ? 0: followersCounter.hashCode());
    result = 31 * result + (followingCounter == null ? 0: followingCounter.hashCode());
    result = 31 * result + (unreadNotifications == null ? 0: unreadNotifications.hashCode());
    result = 31 * result + (profileLowImageShortURL == null ? 0: profileLowImageShortURL.hashCode());
    result = 31 * result + (profileMedImageShortURL == null ? 0: profileMedImageShortURL.hashCode());
    result = 31 * result + (profileHighImageShortURL == null ? 0: profileHighImageShortURL.hashCode());
    result = 31 * result + (isConnected == null ? 0: isConnected.hashCode());
    result = 31 * result + (requestSent == null ? 0: requestSent.hashCode());
    result = 31 * result + (isMatch == null ? 0: isMatch.hashCode());
    result = 31 * result + (isMutualMatch == null ? 0: isMutualMatch.hashCode());
    result = 31 * result + (numberOfNotifications == null ? 0: numberOfNotifications.hashCode());
    result = 31 * result + (isBlockedByUser == null ? 0: isBlockedByUser.hashCode());
    // Double.hashCode is derived from the same bit pattern that Double.equals compares, so NaN and
    // 0.0 versus -0.0 hash consistently with how equals treats them.
    result = 31 * result + (nsfw == null ? 0: nsfw.hashCode());
    result = 31 * result + (distance == null ? 0: distance.hashCode());
    result = 31 * result + (facebookID == null ? 0: facebookID.hashCode());
    result = 31 * result + (twitter == null ? 0: twitter.hashCode());
    result = 31 * result + (instagram == null ? 0: instagram.hashCode());
    result = 31 * result + (snapchat == null ? 0: snapchat.hashCode());
    result = 31 * result + (kik == null ? 0: kik.hashCode());
    result = 31 * result + (phone == null ? 0: phone.hashCode());
    result = 31 * result + (facebookLink == null ? 0: facebookLink.hashCode());
    result = 31 * result + (lastDateActive == null ? 0: lastDateActive.hashCode());
    result = 31 * result + (lastDateActiveTimeStamp == null ? 0: lastDateActiveTimeStamp.hashCode());
    result = 31 * result + (region == null ? 0: region.hashCode());
    result = 31 * result + (city == null ? 0: city.hashCode());
    result = 31 * result + (country == null ? 0: country.hashCode());
    result = 31 * result + (currenLocation == null ? 0: currenLocation.hashCode());
    // Point's own hashCode decides this step. A Point whose hashCode does not agree with its
    // equals would break the agreement between equals and hashCode on this class as well.
    result = 31 * result + (coordinates == null ? 0: coordinates.hashCode());
    result = 31 * result + (geoHash == null ? 0: geoHash.hashCode());
    result = 31 * result + (lastTimeLogIn == null ? 0: lastTimeLogIn.hashCode());
    result = 31 * result + (dontBlur == null ? 0: dontBlur.hashCode());
    result = 31 * result + (signupStep == null ? 0: signupStep.hashCode());
    result = 31 * result + (didfinishSetup == null ? 0: didfinishSetup.hashCode());
    // The null test is written the other way round from the lines above, but the effect is the
    // same: a null field contributes 0.
    result = 31 * result + (lastTimeUpdatedLocation != null ? lastTimeUpdatedLocation.hashCode() : 0);
    // Reordering the lines above changes the numbers produced but not their agreement with equals.
    // Only something that kept old hash values would notice.
    return result;
  }

  /**
   * Produces multi-line text with one "name: value" line per field between a header line and a
   * closing brace line. The labels are the Java field names, not the JSON keys, so the output
   * shows region rather than Region and signupStep rather than signup_step.
   */
  @Override
  public String toString()  {
    // One builder collects all fifty-three lines, so the text is assembled in a single pass and
    // converted to a String once at the end.
    StringBuilder sb = new StringBuilder();
    sb.append("class Profiles {\n");
    
    // StringBuilder.append(Object) writes a null field as the text null, so a freshly built record
    // prints null on every line instead of throwing.
    sb.append("  id: ").append(id).append("\n");
    sb.append("  user: ").append(user).append("\n");
    sb.append("  gender: ").append(gender).append("\n");
    // Date fields print through Date.toString, which uses the JVM's default time zone. The same
    // record can therefore print different text on machines with different zone settings.
    sb.append("  dateOfBirth: ").append(dateOfBirth).append("\n");
    sb.append("  dateOfBirthTimeStamp: ").append(dateOfBirthTimeStamp).append("\n");
    sb.append("  isIOSpremium: ").append(isIOSpremium).append("\n");
    sb.append("  iosPremiumSubscriptionFinish: ").append(iosPremiumSubscriptionFinish).append("\n");
    sb.append("  iosTransacionID: ").append(iosTransacionID).append("\n");
    sb.append("  androidPremium: ").append(androidPremium).append("\n");
    sb.append("  androidPremiumSubscriptionFinish: ").append(androidPremiumSubscriptionFinish).append("\n");
    sb.append("  androidTransacionID: ").append(androidTransacionID).append("\n");
    sb.append("  email: ").append(email).append("\n");
    sb.append("  profileName: ").append(profileName).append("\n");
    sb.append("  profileImage: ").append(profileImage).append("\n");
    sb.append("  comment: ").append(comment).append("\n");
    sb.append("  place: ").append(place).append("\n");
    sb.append("  views: ").append(views).append("\n");
    sb.append("  followersCounter: ").append(followersCounter).append("\n");
    sb.append("  followingCounter: ").append(followingCounter).append("\n");
    sb.append("  unreadNotifications: ").append(unreadNotifications).append("\n");
    sb.append("  profileLowImageShortURL: ").append(profileLowImageShortURL).append("\n");
    sb.append("  profileMedImageShortURL: ").append(profileMedImageShortURL).append("\n");
    sb.append("  profileHighImageShortURL: ").append(profileHighImageShortURL).append("\n");
    sb.append("  isConnected: ").append(isConnected).append("\n");
    sb.append("  requestSent: ").append(requestSent).append("\n");
    sb.append("  isMatch: ").append(isMatch).append("\n");
    sb.append("  isMutualMatch: ").append(isMutualMatch).append("\n");
    sb.append("  numberOfNotifications: ").append(numberOfNotifications).append("\n");
    sb.append("  isBlockedByUser: ").append(isBlockedByUser).append("\n");
    sb.append("  nsfw: ").append(nsfw).append("\n");
    sb.append("  distance: ").append(distance).append("\n");
    sb.append("  facebookID: ").append(facebookID).append("\n");
    sb.append("  twitter: ").append(twitter).append("\n");
    sb.append("  instagram: ").append(instagram).append("\n");
    sb.append("  snapchat: ").append(snapchat).append("\n");
    sb.append("  kik: ").append(kik).append("\n");
    sb.append("  phone: ").append(phone).append("\n");
    sb.append("  facebookLink: ").append(facebookLink).append("\n");
    sb.append("  lastDateActive: ").append(lastDateActive).append("\n");
    sb.append("  lastDateActiveTimeStamp: ").append(lastDateActiveTimeStamp).append("\n");
    sb.append("  region: ").append(region).append("\n");
    sb.append("  city: ").append(city).append("\n");
    sb.append("  country: ").append(country).append("\n");
    sb.append("  currenLocation: ").append(currenLocation).append("\n");
    // The coordinates line shows whatever Point.toString returns, or null when the field is unset.
    sb.append("  coordinates: ").append(coordinates).append("\n");
    sb.append("  geoHash: ").append(geoHash).append("\n");
    sb.append("  lastTimeLogIn: ").append(lastTimeLogIn).append("\n");
    sb.append("  dontBlur: ").append(dontBlur).append("\n");
    sb.append("  signupStep: ").append(signupStep).append("\n");
    sb.append("  didfinishSetup: ").append(didfinishSetup).append("\n");
    sb.append("  lastTimeUpdatedLocation: ").append(lastTimeUpdatedLocation).append("\n");
    // The closing line also ends with a newline, so the returned text always ends in a newline and
    // can be concatenated with other output without adding one.
    sb.append("}\n");
    return sb.toString();
  }
}
