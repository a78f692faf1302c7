/*
 * Plain data holder pairing a display name with an image URL.
 */
package profiles;

public class ProfileItem {
    public String name;
    public String url_image;
}
