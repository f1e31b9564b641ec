package com.gartenix.hgy;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AppStartTest extends AppTest {

    @Test
    public void requestsCarryCommonHeadersAndCookies() throws Exception {
        final List<String> bodies = new ArrayList<>();
        // The two GETs run one after another, each waiting for its answer. The server then records
        // them in order, and the second can carry the first one's cookie.
        for (int i = 0; i < 2; i++) {
            OkGo.<String>get(server.url() + "/protocol.json").execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    bodies.add(response.body());
                }
            });
            // The copy is final so the lambda can capture it. The first pass waits for 1 body, the
            // second for 2.
            final int expected = i + 1;
            waitFor(() -> bodies.size() == expected);
        }
        Map<String, String> first = server.requests.get(0), second = server.requests.get(1);
        assertTrue(first.get("clienttype").startsWith("Android"));
        assertEquals(android.os.Build.MODEL, first.get("clientcompany"));
        assertEquals("1.0.0", first.get("appversion"));
        assertEquals("1", first.get("requestfrom"));
        // The first request has no cookie, and the second sends the "sid=" cookie that the first
        // answer set.
        assertNull(first.get("cookie"));
        assertTrue(second.get("cookie").startsWith("sid="));
        assertTrue(bodies.get(0).contains("\"code\":\"1\""));
    }
}
