package browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import io.swagger.client.api.BlocksApi;
import io.swagger.client.api.ProfilesApi;
import io.swagger.client.api.SignupApi;
import io.swagger.client.model.LocationResult;
import io.swagger.client.model.Profiles;
import io.swagger.client.model.SignUpResponse;
import io.swagger.client.model.Tokens;
import support.AppTestBase;

/** The back end's browse rules, through the app's client. */
public class BrowseRulesTest extends AppTestBase {

    private final String tag = UUID.randomUUID().toString().substring(0, 6);
    private static final double[] DAM = {52.3731, 4.8926}, PICCADILLY = {51.5101, -0.1340},
            RED_SQUARE = {55.7539, 37.6208}, ZOCALO = {19.4326, -99.1332};

    private Tokens user(String name, String gender, double[] at) throws Exception {
        return newUser(name + tag, gender, at[0], at[1]);
    }

    private static void born(Tokens user, int yearsAgo) throws Exception {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.YEAR, -yearsAgo);
        date.add(Calendar.MONTH, -1);
        String text = new SimpleDateFormat("dd-MM-yyyy").format(date.getTime());
        AppTestBase.<SignUpResponse>call((ok, err) -> new SignupApi().changeBirthDate(user.getSeries(), text, ok, err));
    }

    /** Place name to this test's users recommended there (sorted), places in the order answered. */
    private Map<String, List<String>> recommend(Tokens me, String men, String women, Integer from, Integer to) throws Exception {
        List<LocationResult> groups = AppTestBase.<List<LocationResult>>call((ok, err) ->
                new ProfilesApi().recommendProfiles(me.getSeries(), men, women, from, to, ok, err));
        Map<String, List<String>> places = new LinkedHashMap<>();
        for (LocationResult group : groups) {
            List<String> names = new ArrayList<>();
            for (Profiles p : group.getListOfResults()) {
                if (p.getProfileName().endsWith(tag)) names.add(p.getProfileName().replace(tag, ""));
            }
            Collections.sort(names);
            assertFalse(group.getName() + " twice", places.containsKey(group.getName()));
            places.put(group.getName(), names);
        }
        return places;
    }

    private List<String> dam(Tokens me, String men, String women, Integer from, Integer to) throws Exception {
        return recommend(me, men, women, from, to).get("Dam Square");
    }

    @Test
    public void switchesAgeRangeAndBlocksFilterRecommendations() throws Exception {
        Tokens me = user("me", "female", DAM);
        born(user("man25", "male", DAM), 25);
        born(user("woman40", "female", DAM), 40);
        user("ageless", "female", DAM);
        new BlocksApi().blockAccountToUser(me.getSeries(), user("blockedbyme", "male", DAM).getUser());
        new BlocksApi().blockAccountToUser(user("blocksme", "female", DAM).getSeries(), me.getUser());

        assertEquals(Arrays.asList("ageless", "man25", "woman40"), dam(me, "YES", "YES", null, null));
        assertEquals(Arrays.asList("ageless", "woman40"), dam(me, "NO", "YES", null, null));
        assertEquals(Arrays.asList("man25"), dam(me, "YES", "NO", null, null));
        assertEquals(Arrays.asList("man25"), dam(me, "YES", "YES", 20, 30));
        assertEquals(Arrays.asList("man25"), dam(me, "YES", "YES", 25, 25));
        assertEquals(Arrays.asList("woman40"), dam(me, "YES", "YES", 31, null));
    }

    @Test
    public void recommendationsAreGroupedByPlaceNearestFirst() throws Exception {
        Tokens me = user("me", "male", DAM);
        user("far", "female", RED_SQUARE);
        user("near", "female", PICCADILLY);
        user("here1", "female", DAM);
        user("here2", "male", DAM);

        Map<String, List<String>> places = recommend(me, "YES", "YES", null, null);
        assertEquals(Arrays.asList("here1", "here2"), places.get("Dam Square"));
        assertEquals(Arrays.asList("near"), places.get("Piccadilly Circus"));
        assertEquals(Arrays.asList("far"), places.get("Red Square"));
        List<String> order = new ArrayList<>(places.keySet());
        assertTrue(order.indexOf("Dam Square") < order.indexOf("Piccadilly Circus"));
        assertTrue(order.indexOf("Piccadilly Circus") < order.indexOf("Red Square"));
    }

    private static List<String> ids(Tokens me, String address, Integer skip, Integer limit) throws Exception {
        List<Profiles> page = AppTestBase.<List<Profiles>>call((ok, err) -> new ProfilesApi()
                .showProfilesLocation(me.getSeries(), "YES", "YES", address, skip, limit, null, null, ok, err));
        List<String> ids = new ArrayList<>();
        for (Profiles p : page) ids.add(p.getUser());
        return ids;
    }

    /** By place name (a recommendation header) or by address (a place search), paged with skip and limit. */
    @Test
    public void placeListPagesWithSkipAndLimit() throws Exception {
        Tokens me = user("me", "male", DAM);
        List<String> mine = Arrays.asList(user("a", "female", ZOCALO).getUser(),
                user("b", "male", ZOCALO).getUser(), user("c", "female", ZOCALO).getUser());

        List<String> all = ids(me, "Zocalo", 0, null);
        assertTrue(all.containsAll(mine));
        assertEquals(all, ids(me, "Plaza de la Constitucion, Centro Historico", 0, null));
        List<String> paged = new ArrayList<>();
        for (int skip = 0; skip < all.size(); skip += 2) {
            List<String> page = ids(me, "Zocalo", skip, 2);
            assertEquals(Math.min(2, all.size() - skip), page.size());
            paged.addAll(page);
        }
        assertEquals(all, paged);
        assertEquals(0, ids(me, "Zocalo", all.size(), 2).size());
        assertFalse(ids(me, "Dam Square", 0, null).contains(mine.get(0)));
    }
}
