// Starts the stand-ins of the app's servers (FeedbackServer, ExamServer) on this machine, at the host and port of the string
// resources feedbacksUrl and privateExamsUrl (one address for both). From the project folder:
//   mvn -q compile && java -cp target/classes com.bradebex.vcemobileandroid.server.StandInServers <folder of .vce files>
package com.bradebex.vcemobileandroid.server;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInServers {

    public static HttpServer start(String feedbacksUrl, FeedbackServer feedbackServer, String privateExamsUrl, ExamServer examServer)
            throws IOException {
        URI feedbacks = URI.create(feedbacksUrl);
        HttpServer server = HttpServer.create(new InetSocketAddress(feedbacks.getHost(), feedbacks.getPort()), 0);
        server.createContext(feedbacks.getPath(), feedbackServer);
        server.createContext(URI.create(privateExamsUrl).getPath(), examServer);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        String strings = Files.readString(new File("src/main/res/values/strings.xml").toPath());
        start(stringResource(strings, "feedbacksUrl"), new FeedbackServer(),
                stringResource(strings, "privateExamsUrl"), new ExamServer(new File(args[0])));
        System.out.println("Serving feedback and the exams of " + args[0] + " at " + stringResource(strings, "feedbacksUrl")
                + " and " + stringResource(strings, "privateExamsUrl"));
    }

    private static String stringResource(String strings, String name) {
        Matcher matcher = Pattern.compile("<string name=\"" + name + "\">([^<]*)</string>").matcher(strings);
        matcher.find();
        return matcher.group(1);
    }

    private StandInServers() {
    }
}
