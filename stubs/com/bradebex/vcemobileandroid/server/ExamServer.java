// Stand-in for the private exam server (the address in R.string.privateExamsUrl) that DownloadExamFileActivity fetches
// from: GET <address><key> answers the file <key>.vce of its folder, 404 when the folder has none.
package com.bradebex.vcemobileandroid.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class ExamServer implements HttpHandler {

    private final File folder;

    public ExamServer(File folder) {
        this.folder = folder;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String key = path.substring(exchange.getHttpContext().getPath().length());
        File exam = new File(folder, key + ".vce");
        if (key.contains("/") || !exam.isFile()) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, exam.length());
            Files.copy(exam.toPath(), exchange.getResponseBody());
        }
        exchange.close();
    }
}
