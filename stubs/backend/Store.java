/*
 * Back-end stand-in: the in-memory data and logic behind BackendServer (accounts, tokens,
 * profiles, pictures, places, following, messages, blocks, notifications). Nothing is seeded;
 * every answer is computed from what the app sent before. The places come from the gazetteer
 * file backend/places.csv (class path, else stubs/backend/places.csv). Methods are synchronized.
 */
package backend;

import io.swagger.client.model.Conversation;
import io.swagger.client.model.GeneralResponse;
import io.swagger.client.model.LocationResult;
import io.swagger.client.model.LocationSearch;
import io.swagger.client.model.Match;
import io.swagger.client.model.Messages;
import io.swagger.client.model.MyBean;
import io.swagger.client.model.Notifications;
import io.swagger.client.model.Point;
import io.swagger.client.model.Posts;
import io.swagger.client.model.Profiles;
import io.swagger.client.model.SignUpResponse;
import io.swagger.client.model.Tokens;

import javax.imageio.ImageIO;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

class Store {

    /** A refused request: HTTP status and the message sent as {"data": message}. */
    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static class Place { String name, address, city, country; double lat, lon; }
    static class Account { String id, email, password; Profiles profile = new Profiles(); }
    static class Post { String id, user, low, med, high; Date date = new Date(); Set<String> likers = new HashSet<>(); }
    static class Follow { String id, user, toUser; }
    static class Message { Messages m; boolean read; }
    static class Chat { String id, user1, user2; long updated = System.currentTimeMillis(); }
    static class Note { String id, to, from, message, post; int type; Date date = new Date(); }

    static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    /** A password needs at least this many characters, else "Password is too short". */
    static final int MIN_PASSWORD = 6;
    static final String[] SIZES = {"low", "med", "high"};
    static final int[] SIDES = {200, 600, 1200}; // longest side in pixels of each stored size

    private final String filesUrl;
    private final List<Place> places = new ArrayList<>();
    private final Map<String, Account> byEmail = new HashMap<>(), byId = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Post> posts = new LinkedHashMap<>();
    private final List<Follow> follows = new ArrayList<>();
    private final Map<String, LinkedHashMap<String, Long>> visits = new HashMap<>(); // viewed -> viewer -> time
    private final Set<String> blocks = new HashSet<>(); // "blocker>blocked"
    private final Map<String, Chat> chats = new LinkedHashMap<>();
    private final List<Message> messages = new ArrayList<>();
    private final List<Note> notes = new ArrayList<>();
    private int seq;

    Store(String filesUrl) {
        this.filesUrl = filesUrl;
        try (InputStream in = placesFile();
             BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                if (line.trim().isEmpty() || line.startsWith("#")) continue;
                String[] f = line.split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)"); // commas outside quotes
                Place p = new Place();
                p.name = unquote(f[0]); p.address = unquote(f[1]); p.city = unquote(f[2]); p.country = unquote(f[3]);
                p.lat = Double.parseDouble(f[4].trim()); p.lon = Double.parseDouble(f[5].trim());
                places.add(p);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static InputStream placesFile() throws IOException {
        InputStream in = Store.class.getResourceAsStream("/backend/places.csv");
        return in != null ? in : new FileInputStream("stubs/backend/places.csv");
    }

    private static String unquote(String s) {
        s = s.trim();
        return s.startsWith("\"") ? s.substring(1, s.length() - 1) : s;
    }

    static MyBean bean(String data) {
        MyBean b = new MyBean();
        b.setData(data);
        return b;
    }

    private String next(String prefix) {
        return prefix + (++seq);
    }

    private Account auth(String token) {
        Account a = token == null ? null : byId.get(tokens.get(token));
        if (a == null) throw new ApiError(401, "Invalid token");
        return a;
    }

    private Account user(String id) {
        Account a = id == null ? null : byId.get(id);
        if (a == null) throw new ApiError(404, "User doesn't exist");
        return a;
    }

    synchronized byte[] file(String name) {
        return files.get(name);
    }

    // ---- Accounts ----

    synchronized MyBean createUser(String email, String password) {
        if (email == null || !EMAIL.matcher(email).matches()) return bean("Unvalid email address");
        if (password == null || password.length() < MIN_PASSWORD) return bean("Password is too short");
        if (byEmail.containsKey(email.toLowerCase())) return bean("User Already Exist");
        Account a = new Account();
        a.id = next("u");
        a.email = email;
        a.password = password;
        a.profile.setId(a.id);
        a.profile.setUser(a.id);
        a.profile.setEmail(email);
        a.profile.setGender("");
        a.profile.setFollowersCounter(0);
        a.profile.setFollowingCounter(0);
        byEmail.put(email.toLowerCase(), a);
        byId.put(a.id, a);
        return bean("OK");
    }

    synchronized Tokens generateNewToken(String email, String password) {
        Account a = email == null ? null : byEmail.get(email.toLowerCase());
        if (a == null) throw new ApiError(404, "User doesn't exist");
        if (!a.password.equals(password)) throw new ApiError(400, "Password doesn't match");
        String series = UUID.randomUUID().toString();
        tokens.put(series, a.id);
        Tokens t = new Tokens();
        t.setSeries(series);
        t.setUser(a.id);
        t.setUserEmail(a.email);
        return t;
    }

    synchronized MyBean requestNewResetToken(String email) {
        Account a = email == null ? null : byEmail.get(email.toLowerCase());
        if (a == null) throw new ApiError(404, "User doesn't exist");
        String reset = UUID.randomUUID().toString();
        // No mail is sent; its text goes to the log.
        System.out.println("Mail to " + a.email + ": Use this code to reset your password: " + reset);
        return bean("OK");
    }

    // ---- Profiles ----

    /** A copy of a's profile as viewer sees it (viewer null: no viewer-dependent fields); only its owner sees the email. */
    private Profiles view(Account a, Account viewer) {
        Profiles p = BackendServer.GSON.fromJson(BackendServer.GSON.toJson(a.profile), Profiles.class);
        if (viewer != a) p.setEmail(null);
        if (viewer != null) {
            p.setIsMatch(following(viewer.id, a.id));
            p.setDistance(distance(viewer.profile, a.profile));
        }
        return p;
    }

    synchronized Profiles getProfile(String token) {
        Account me = auth(token);
        return view(me, me);
    }

    synchronized Profiles getProfileUser(String token, String user) {
        Account me = auth(token), a = user(user);
        if (a != me) {
            LinkedHashMap<String, Long> v = visits.computeIfAbsent(a.id, k -> new LinkedHashMap<>());
            v.remove(me.id);
            v.put(me.id, System.currentTimeMillis());
        }
        return view(a, me);
    }

    synchronized MyBean createProfile(String token, Map<String, String> p) {
        Profiles pr = auth(token).profile;
        if (p.get("profileName") != null) pr.setProfileName(p.get("profileName"));
        if (p.get("comment") != null) pr.setComment(p.get("comment"));
        if (p.get("profileImage") != null) pr.setProfileImage(p.get("profileImage"));
        if (p.get("facebookLink") != null) pr.setFacebookLink(p.get("facebookLink"));
        if (p.get("twitter") != null) pr.setTwitter(p.get("twitter"));
        if (p.get("instagram") != null) pr.setInstagram(p.get("instagram"));
        if (p.get("snapchat") != null) pr.setSnapchat(p.get("snapchat"));
        if (p.get("facebookID") != null) pr.setFacebookID(p.get("facebookID"));
        if (p.get("kik") != null) pr.setKik(p.get("kik"));
        if (p.get("phone") != null) pr.setPhone(p.get("phone"));
        return bean("OK");
    }

    synchronized List<Profiles> listViewers(String token, Integer limit, Integer skip) {
        Account me = auth(token);
        List<String> ids = new ArrayList<>(visits.getOrDefault(me.id, new LinkedHashMap<>()).keySet());
        Collections.reverse(ids); // latest visit first
        return page(ids, skip, limit).stream().map(id -> view(byId.get(id), me)).collect(Collectors.toList());
    }

    synchronized MyBean changeBirth(String token, String date) {
        Account me = auth(token);
        Date d = parseDate(date);
        if (d == null) throw new ApiError(400, "Invalid date");
        me.profile.setDateOfBirth(d);
        return bean("OK");
    }

    synchronized MyBean changeGender(String token, String gender) {
        auth(token).profile.setGender(gender);
        return bean("OK");
    }

    private static Date parseDate(String s) {
        SimpleDateFormat f = new SimpleDateFormat("dd-MM-yyyy");
        f.setLenient(false);
        try {
            return s == null ? null : f.parse(s);
        } catch (ParseException e) {
            return null;
        }
    }

    private static Integer age(Date birth) {
        if (birth == null) return null;
        Calendar b = Calendar.getInstance(), now = Calendar.getInstance();
        b.setTime(birth);
        int age = now.get(Calendar.YEAR) - b.get(Calendar.YEAR);
        return now.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.DAY_OF_YEAR) ? age - 1 : age;
    }

    /** Haversine distance in km; 0 when either profile has no coordinates. */
    private static double distance(Profiles a, Profiles b) {
        if (a.getCoordinates() == null || b.getCoordinates() == null) return 0.0;
        List<Double> p = a.getCoordinates().getCoordinates(), q = b.getCoordinates().getCoordinates();
        return km(p.get(1), p.get(0), q.get(1), q.get(0));
    }

    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371.0 * 2 * Math.asin(Math.sqrt(h));
    }

    // ---- Signup steps: each answers whether the app may go on to the next screen. ----

    private static SignUpResponse shouldContinue(boolean valid) {
        SignUpResponse r = new SignUpResponse();
        r.setShouldContinue(valid);
        return r;
    }

    synchronized SignUpResponse editGender(String token, String gender) {
        Profiles p = auth(token).profile;
        boolean valid = "male".equals(gender) || "female".equals(gender);
        if (valid) p.setGender(gender);
        return shouldContinue(valid);
    }

    synchronized SignUpResponse changeBirthDate(String token, String date) {
        Profiles p = auth(token).profile;
        Date d = parseDate(date);
        if (d != null) p.setDateOfBirth(d);
        return shouldContinue(d != null);
    }

    synchronized SignUpResponse changeComment(String token, String comment) {
        Profiles p = auth(token).profile;
        if (comment != null) p.setComment(comment);
        return shouldContinue(comment != null);
    }

    synchronized SignUpResponse changeSocialAccounts(String token, String instagram, String snapchat, String twitter, String facebook) {
        Profiles p = auth(token).profile;
        if (instagram != null) p.setInstagram(instagram);
        if (snapchat != null) p.setSnapchat(snapchat);
        if (twitter != null) p.setTwitter(twitter);
        if (facebook != null) p.setFacebookLink(facebook);
        return shouldContinue(true);
    }

    // ---- Pictures ----

    private static BufferedImage decode(byte[] data) {
        try {
            return data == null ? null : ImageIO.read(new ByteArrayInputStream(data));
        } catch (IOException e) {
            return null;
        }
    }

    /** Stores the picture as <id>_low/_med/_high.jpg and answers their three URLs. */
    private String[] saveImage(String id, BufferedImage img) {
        String[] urls = new String[3];
        for (int i = 0; i < 3; i++) {
            double f = Math.min(1.0, (double) SIDES[i] / Math.max(img.getWidth(), img.getHeight()));
            int w = Math.max(1, (int) Math.round(img.getWidth() * f)), h = Math.max(1, (int) Math.round(img.getHeight() * f));
            BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = out.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(img, 0, 0, w, h, null);
            g.dispose();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try {
                ImageIO.write(out, "jpg", bytes);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            String name = id + "_" + SIZES[i] + ".jpg";
            files.put(name, bytes.toByteArray());
            urls[i] = filesUrl + name;
        }
        return urls;
    }

    synchronized GeneralResponse uploadImage(String token, byte[] data) {
        Account me = auth(token);
        BufferedImage img = decode(data);
        GeneralResponse r = new GeneralResponse();
        r.setIsError(img == null);
        r.setMessage(img == null ? "NOT_AN_IMAGE" : "OK");
        if (img == null) return r;
        Post post = new Post();
        post.id = next("p");
        post.user = me.id;
        String[] urls = saveImage(post.id, img);
        post.low = urls[0];
        post.med = urls[1];
        post.high = urls[2];
        posts.put(post.id, post);
        me.profile.setProfileLowImageShortURL(urls[0]);
        me.profile.setProfileMedImageShortURL(urls[1]);
        me.profile.setProfileHighImageShortURL(urls[2]);
        return r;
    }

    private Posts post(Post r, Account viewer) {
        Posts p = new Posts();
        p.setId(r.id);
        p.setUser(r.user);
        p.setDate(r.date);
        p.setLikes(r.likers.size());
        p.setIsLikedByUser(r.likers.contains(viewer.id));
        p.setProfileLowImageShortURL(r.low);
        p.setProfileMedImageShortURL(r.med);
        p.setProfileHighImageShortURL(r.high);
        Profiles owner = view(byId.get(r.user), viewer);
        p.setProfileOfUser(owner);
        p.setOwnerProfile(owner);
        return p;
    }

    synchronized Posts viewPost(String token, String id) {
        Account me = auth(token);
        Post r = id == null ? null : posts.get(id);
        if (r == null) throw new ApiError(404, "Post doesn't exist");
        return post(r, me);
    }

    synchronized List<Posts> listPostsOfUser(String token, String user) {
        Account me = auth(token), a = user(user);
        List<Posts> out = new ArrayList<>();
        for (Post r : posts.values()) if (r.user.equals(a.id)) out.add(0, post(r, me)); // newest first
        return out;
    }

    synchronized MyBean creatLike(String token, String id, String like) {
        Account me = auth(token);
        Post r = id == null ? null : posts.get(id);
        if (r == null) throw new ApiError(404, "Post doesn't exist");
        if ("1".equals(like)) {
            if (r.likers.add(me.id) && !r.user.equals(me.id)) notify(r.user, me.id, 2, "liked your picture", r.id);
        } else {
            r.likers.remove(me.id);
        }
        return bean("OK");
    }

    // ---- Places ----

    synchronized Map<String, Object> reverseGeoLocation(String token, String latitude, String longitude) {
        Account me = auth(token);
        if (latitude == null || longitude == null) throw new ApiError(400, "Missing coordinates");
        double lat = Double.parseDouble(latitude), lon = Double.parseDouble(longitude);
        List<Place> near = new ArrayList<>(places);
        near.sort(Comparator.comparingDouble(p -> km(lat, lon, p.lat, p.lon)));
        Place at = near.get(0);
        Point point = new Point();
        point.setType("Point");
        point.setCoordinates(Arrays.asList(lon, lat));
        me.profile.setCurrenLocation(at.name);
        me.profile.setCity(at.city);
        me.profile.setCountry(at.country);
        me.profile.setCoordinates(point);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("currentLocation", at.name);
        answer.put("locationDictionary", near.stream().limit(10).map(p -> p.name).collect(Collectors.toList()));
        return answer;
    }

    synchronized List<LocationSearch> searchPlaces(String query) {
        String q = query == null ? "" : query.trim().toLowerCase();
        List<LocationSearch> out = new ArrayList<>();
        for (Place p : places) {
            if (!(p.name + "\n" + p.address + "\n" + p.city + "\n" + p.country).toLowerCase().contains(q)) continue;
            LocationSearch s = new LocationSearch();
            s.setName(p.name);
            s.setAddress(p.address);
            out.add(s);
        }
        return out;
    }

    // ---- Browse ----

    private boolean blocked(String a, String b) {
        return blocks.contains(a + ">" + b) || blocks.contains(b + ">" + a);
    }

    /** Other located users that me may see, with the men/women switches ("NO" hides) and age range. */
    private List<Account> browse(Account me, String men, String women, Integer from, Integer to, Predicate<Account> where) {
        List<Account> out = new ArrayList<>();
        for (Account a : byId.values()) {
            Profiles p = a.profile;
            if (a == me || blocked(me.id, a.id) || p.getCurrenLocation() == null || !where.test(a)) continue;
            if (!(("male".equals(p.getGender()) && !"NO".equals(men)) || ("female".equals(p.getGender()) && !"NO".equals(women))))
                continue;
            Integer age = age(p.getDateOfBirth());
            if ((from != null || to != null)
                    && (age == null || (from != null && age < from) || (to != null && age > to))) continue;
            out.add(a);
        }
        return out;
    }

    synchronized List<LocationResult> recommendProfiles(String token, String men, String women, Integer from, Integer to) {
        Account me = auth(token);
        List<Account> found = browse(me, men, women, from, to, a -> true);
        found.sort(Comparator.comparingDouble(a -> distance(me.profile, a.profile))); // nearest places first
        Map<String, LocationResult> groups = new LinkedHashMap<>();
        for (Account a : found) {
            LocationResult g = groups.get(a.profile.getCurrenLocation());
            if (g == null) {
                g = new LocationResult();
                g.setName(a.profile.getCurrenLocation());
                g.setListOfResults(new ArrayList<>());
                groups.put(g.getName(), g);
            }
            g.getListOfResults().add(view(a, me));
        }
        return new ArrayList<>(groups.values());
    }

    /** address is a place name (as in locationDictionary / LocationResult) or a LocationSearch address. */
    synchronized List<Profiles> showProfilesLocation(String token, String men, String women, String address,
                                                     Integer skip, Integer limit, Integer from, Integer to) {
        Account me = auth(token);
        String name = address;
        for (Place p : places) if (p.name.equals(address) || p.address.equals(address)) name = p.name;
        String at = name;
        return page(browse(me, men, women, from, to, a -> a.profile.getCurrenLocation().equals(at)), skip, limit)
                .stream().map(a -> view(a, me)).collect(Collectors.toList());
    }

    private static <T> List<T> page(List<T> list, Integer skip, Integer limit) {
        int from = Math.min(list.size(), skip == null ? 0 : Math.max(0, skip));
        int to = limit == null ? list.size() : Math.min(list.size(), from + Math.max(0, limit));
        return new ArrayList<>(list.subList(from, to));
    }

    // ---- Following ----

    private boolean following(String user, String toUser) {
        for (Follow f : follows) if (f.user.equals(user) && f.toUser.equals(toUser)) return true;
        return false;
    }

    private void counters(Account a) {
        a.profile.setFollowersCounter((int) follows.stream().filter(f -> f.toUser.equals(a.id)).count());
        a.profile.setFollowingCounter((int) follows.stream().filter(f -> f.user.equals(a.id)).count());
    }

    synchronized MyBean createMatch(String token, String user) {
        Account me = auth(token), a = user(user);
        if (a == me) throw new ApiError(400, "Can't follow yourself");
        if (!following(me.id, a.id)) {
            Follow f = new Follow();
            f.id = next("m");
            f.user = me.id;
            f.toUser = a.id;
            follows.add(f);
            counters(me);
            counters(a);
            notify(a.id, me.id, 0, "started following you", null);
        }
        return bean("OK");
    }

    synchronized MyBean deleteMatch(String token, String user) {
        Account me = auth(token), a = user(user);
        follows.removeIf(f -> f.user.equals(me.id) && f.toUser.equals(a.id));
        counters(me);
        counters(a);
        return bean("OK");
    }

    /** Follows matching where, newest first, paged, with both profiles as viewer sees them. */
    private List<Match> matches(Predicate<Follow> where, Account viewer, Integer skip, Integer limit) {
        List<Follow> list = follows.stream().filter(where).collect(Collectors.toList());
        Collections.reverse(list);
        List<Match> out = new ArrayList<>();
        for (Follow f : page(list, skip, limit)) {
            Match m = new Match();
            m.setId(f.id);
            m.setUser(f.user);
            m.setToUser(f.toUser);
            m.setProfileUser(view(byId.get(f.user), viewer));
            m.setProfileToUser(view(byId.get(f.toUser), viewer));
            out.add(m);
        }
        return out;
    }

    synchronized List<Match> receivedMatchs(String token, Integer skip, Integer limit) {
        Account me = auth(token);
        return matches(f -> f.toUser.equals(me.id), me, skip, limit);
    }

    synchronized List<Match> userReceivedMatchs(String user, Integer skip, Integer limit) {
        Account a = user(user);
        return matches(f -> f.toUser.equals(a.id), null, skip, limit);
    }

    synchronized List<Match> userMatchs(String user, Integer skip, Integer limit) {
        Account a = user(user);
        return matches(f -> f.user.equals(a.id), null, skip, limit);
    }

    // ---- Messages ----

    private Chat chat(Account me, Account other) {
        String key = me.id.compareTo(other.id) < 0 ? me.id + "|" + other.id : other.id + "|" + me.id;
        Chat c = chats.get(key);
        if (c == null) {
            c = new Chat();
            c.id = next("c");
            c.user1 = me.id;
            c.user2 = other.id;
            chats.put(key, c);
        }
        return c;
    }

    synchronized MyBean createConversation(String token, String user) {
        Account me = auth(token), a = user(user);
        if (blocked(me.id, a.id)) return bean("NOT FOUND");
        if (a == me) throw new ApiError(400, "Can't talk to yourself");
        chat(me, a);
        return bean("OK");
    }

    /**
     * A text message (image null) or an image message (type 1, content*Img = the picture's sizes).
     * lowImg is the sender's low profile image; a text message carries it in contentLowImg too,
     * which the chat shows as the avatar.
     */
    synchronized MyBean sendMessage(String token, String toUser, String text, byte[] image) {
        Account me = auth(token), a = user(toUser);
        if (blocked(me.id, a.id)) throw new ApiError(400, "NOT FOUND");
        if (a == me) throw new ApiError(400, "Can't talk to yourself");
        Messages m = new Messages();
        m.setId(next("t"));
        m.setUser(me.id);
        m.setToUser(a.id);
        m.setProfileName(me.profile.getProfileName());
        m.setLowImg(me.profile.getProfileLowImageShortURL());
        m.setDate(new Date());
        if (image == null) {
            if (text == null) throw new ApiError(400, "Empty message");
            m.setType(0);
            m.setMessage(text);
            m.setContentLowImg(me.profile.getProfileLowImageShortURL());
        } else {
            BufferedImage img = decode(image);
            if (img == null) throw new ApiError(400, "NOT_AN_IMAGE");
            String[] urls = saveImage(m.getId(), img);
            m.setType(1);
            m.setMessage("");
            m.setContentLowImg(urls[0]);
            m.setContentMedImg(urls[1]);
            m.setContentHighImg(urls[2]);
        }
        Message msg = new Message();
        msg.m = m;
        messages.add(msg);
        chat(me, a).updated = m.getDate().getTime();
        return bean("OK");
    }

    private boolean between(Message msg, String a, String b) {
        return (msg.m.getUser().equals(a) && msg.m.getToUser().equals(b)) || (msg.m.getUser().equals(b) && msg.m.getToUser().equals(a));
    }

    /** The latest limit messages after skipping the skip latest, oldest first; marks them read. */
    synchronized List<Messages> listMessages(String token, String otherUser, Integer limit, Integer skip) {
        Account me = auth(token), a = user(otherUser);
        List<Message> list = messages.stream().filter(m -> between(m, me.id, a.id)).collect(Collectors.toList());
        Collections.reverse(list);
        list = page(list, skip, limit);
        Collections.reverse(list);
        List<Messages> out = new ArrayList<>();
        for (Message msg : list) {
            if (msg.m.getToUser().equals(me.id)) msg.read = true;
            out.add(msg.m);
        }
        return out;
    }

    synchronized List<Conversation> listConversationsProfiles(String token) {
        Account me = auth(token);
        List<Chat> mine = chats.values().stream().filter(c -> c.user1.equals(me.id) || c.user2.equals(me.id))
                .sorted(Comparator.comparingLong((Chat c) -> c.updated).reversed()).collect(Collectors.toList());
        List<Conversation> out = new ArrayList<>();
        for (Chat c : mine) {
            Conversation v = new Conversation();
            v.setId(c.id);
            v.setUser1(c.user1);
            v.setUser2(c.user2);
            v.setProfile1(view(byId.get(c.user1), me));
            v.setProfiles2(view(byId.get(c.user2), me));
            v.setUnreadMessages((int) messages.stream()
                    .filter(m -> !m.read && m.m.getToUser().equals(me.id) && between(m, c.user1, c.user2)).count());
            v.setDateUpdatedMS(c.updated);
            out.add(v);
        }
        return out;
    }

    synchronized MyBean blockAccountToUser(String token, String user) {
        Account me = auth(token), a = user(user);
        blocks.add(me.id + ">" + a.id);
        return bean("OK");
    }

    // ---- Notifications: type 0 FOLLOW, 2 LIKED (with the liked post) ----

    private void notify(String to, String from, int type, String message, String post) {
        Note n = new Note();
        n.id = next("n");
        n.to = to;
        n.from = from;
        n.type = type;
        n.message = message;
        n.post = post;
        notes.add(n);
    }

    synchronized List<Notifications> listNotifications(String token, Integer limit, Integer skip) {
        Account me = auth(token);
        List<Note> mine = notes.stream().filter(n -> n.to.equals(me.id)).collect(Collectors.toList());
        Collections.reverse(mine); // newest first
        List<Notifications> out = new ArrayList<>();
        for (Note n : page(mine, skip, limit)) {
            Profiles from = byId.get(n.from).profile;
            Notifications v = new Notifications();
            v.setId(n.id);
            v.setType(n.type);
            v.setUser(n.from);
            v.setProfileUser(from.getProfileName());
            v.setMessage(n.message);
            v.setProfimeImageLow(from.getProfileLowImageShortURL());
            if (n.post != null && posts.containsKey(n.post)) v.setLinkedPost(post(posts.get(n.post), me));
            v.setDate(n.date);
            out.add(v);
        }
        return out;
    }
}
