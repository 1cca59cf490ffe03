/*
 * Checks that both a server refusal and an unreachable host reach the callback with a nonzero err
 * and null data.
 */
package com.dalsalia.protostar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.dalsalia.protostar.common.api.AloneHttpRequest;
import com.dalsalia.protostar.util.HttpRequest;

import org.junit.Test;

import java.util.function.Consumer;

public class HttpRequestTest extends AppTest {
    /** Makes the request and waits for its answer: err, message, data. */
    private static <T> Object[] call(Consumer<HttpRequest.RequestCallBack<T>> request) throws InterruptedException {
        // err is boxed, so answer[0] stays null until the callback has run on the main looper.
        Object[] answer = new Object[3];
        request.accept((err, message, data) -> {
            answer[0] = err;
            answer[1] = message;
            answer[2] = data;
        });
        await(() -> answer[0] != null);
        return answer;
    }

    @Test
    public void failuresGiveErrAndMessageWithoutData() throws Exception {
        // No one is signed in, so the request carries no token and the server answers 1003 with
        // "unknown token".
        Object[] answer = call(AloneHttpRequest.getInst()::loginForProtostar);
        assertEquals(1003, answer[0]);
        assertEquals("unknown token", answer[1]);
        assertNull(answer[2]);

        // Nothing is expected to listen on port 1, so the connection fails and the exception path
        // reports err -1.
        System.setProperty(HttpRequest.SERVER_SETTING, "http://127.0.0.1:1");
        answer = call(AloneHttpRequest.getInst()::loginForProtostar);
        assertNotEquals(0, answer[0]);
        assertNull(answer[2]);
    }
}
