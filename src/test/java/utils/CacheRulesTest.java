/*
 * Checks Cache.buildStringQuery: a single part comes back unchanged, equal parts give equal keys,
 * and changing the name or either argument gives a different key.
 */
package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

import support.AppTestBase;

public class CacheRulesTest extends AppTestBase {

    @Test
    public void keysKeepOnePartAndDifferWhenAnyPartDiffers() {
        // Messagefragment saves under the bare name and loads under the one-part key.
        assertEquals("LISTMESSAGESPROFILES", Cache.buildStringQuery("LISTMESSAGESPROFILES"));
        // Building the same three parts twice must give the same key, so an entry saved under it
        // can be found again.
        String key = Cache.buildStringQuery("messagesService.listMessages", "u1", "t1");
        assertEquals(key, Cache.buildStringQuery("messagesService.listMessages", "u1", "t1"));
        assertNotEquals(key, Cache.buildStringQuery("listNotifications", "u1", "t1"));
        assertNotEquals(key, Cache.buildStringQuery("messagesService.listMessages", "u2", "t1"));
        assertNotEquals(key, Cache.buildStringQuery("messagesService.listMessages", "u1", "t2"));
    }
}
