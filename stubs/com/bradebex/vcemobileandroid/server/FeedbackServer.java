// Stand-in for the feedback server (the address in R.string.feedbacksUrl) that ComposeFeedbackDialog posts its form to:
// answers 200 and keeps every form it receives (and prints it).
package com.bradebex.vcemobileandroid.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class FeedbackServer implements HttpHandler {

    /** The forms received, field name to value, in the order they came. */
    public final List<Map<String, String>> received = new CopyOnWriteArrayList<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] nameValue = field.split("=", 2);
            form.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                    nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : null);
        }
        received.add(form);
        System.out.println("Feedback received: " + form);
        exchange.sendResponseHeaders(200, -1);
        exchange.close();
    }
}
