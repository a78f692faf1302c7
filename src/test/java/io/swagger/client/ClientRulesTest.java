/*
 * Checks ApiInvoker.deserialize on null input, on arrays and on single objects, and that input it
 * cannot read raises ApiException. It then checks that a message date read from the back end keeps
 * its exact value after a round trip through Cache. The saved JSON is read back through the same
 * deserialize call.
 */
package io.swagger.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;

import io.swagger.client.api.MessagesApi;
import io.swagger.client.model.Messages;
import io.swagger.client.model.Posts;
import io.swagger.client.model.Tokens;
import support.AppTestBase;
import utils.Cache;

@SuppressWarnings("unchecked")
public class ClientRulesTest extends AppTestBase {

    @Test
    public void deserializeReadsNullArraysAndObjectsAndRefusesBadJson() throws Exception {
        // Null input gives null, not an empty list.
        assertNull(ApiInvoker.deserialize(null, "array", Messages.class));
        assertTrue(((List<Messages>) ApiInvoker.deserialize("[]", "array", Messages.class)).isEmpty());
        List<Messages> list = (List<Messages>) ApiInvoker.deserialize("[{\"message\":\"hi\",\"type\":1}]", "array", Messages.class);
        assertEquals("hi", list.get(0).getMessage());
        assertEquals(Integer.valueOf(1), list.get(0).getType());
        // An empty container name reads the JSON as one object rather than as a list.
        assertEquals(Integer.valueOf(3), ((Posts) ApiInvoker.deserialize("{\"id\":\"p1\",\"likes\":3}", "", Posts.class)).getLikes());
        // A broken object, a truncated array and an object where an array is expected must each
        // throw ApiException; fail is reached only if one of them returns.
        for (String[] bad : new String[][]{{"{not json", ""}, {"[{", "array"}, {"{\"likes\":3}", "array"}}) {
            try {
                ApiInvoker.deserialize(bad[0], bad[1], Posts.class);
                fail(bad[0]);
            } catch (ApiException expected) {
                // a cached or served answer that can't be read
            }
        }
    }

    @Test
    public void datesOfBackendAnswersSurviveTheCache() throws Exception {
        Tokens ann = newAccount(), bob = newAccount();
        // The time taken before sending bounds the date the back end stamps on the message.
        long before = System.currentTimeMillis();
        new MessagesApi().sendTextMessage(bob.getSeries(), ann.getUser(), "hi");
        List<Messages> answer = new MessagesApi().listMessages(ann.getSeries(), bob.getUser(), 10, 0);
        Date sent = answer.get(0).getDate();
        // The parsed date must lie between the send and now, so it really came from the answer and
        // is not a default.
        assertTrue(sent.getTime() >= before && sent.getTime() <= System.currentTimeMillis());

        Context context = RuntimeEnvironment.getApplication();
        // The list is stored under "messages" and the stored text is read back with deserialize;
        // the date must compare equal to the millisecond.
        Cache.saveQueryObject("messages", answer, context);
        List<Messages> cached = (List<Messages>) ApiInvoker.deserialize(Cache.loadQuery("messages", context), "array", Messages.class);
        assertEquals(sent, cached.get(0).getDate());
        assertEquals("hi", cached.get(0).getMessage());
    }
}
