package com.bradebex.vcemobileandroid.testutil;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SampleExamGenerator {

    private static byte[] image(int width, int height, Object... boxes) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(bitmap);
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG), text = new Paint(Paint.ANTI_ALIAS_FLAG), line = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setTextSize(15);
        text.setColor(Color.BLACK);
        text.setTextAlign(Paint.Align.CENTER);
        line.setColor(Color.DKGRAY);
        line.setStrokeWidth(2);
        line.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < boxes.length; i += 6) {
            int l = (Integer) boxes[i], t = (Integer) boxes[i + 1], r = (Integer) boxes[i + 2], b = (Integer) boxes[i + 3];
            fill.setColor((Integer) boxes[i + 4]);
            if (fill.getColor() != 0) {
                canvas.drawRect(l, t, r, b, fill);
                canvas.drawRect(l, t, r, b, line);
            }
            canvas.drawText((String) boxes[i + 5], (l + r) / 2f, (t + b) / 2f + 5, text);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    @Test
    public void generate() throws Exception {
        int blue = 0xFFBBDEFB, green = 0xFFC8E6C9, orange = 0xFFFFE0B2, grey = 0xFFEEEEEE;
        VceWriter exam = new VceWriter(22).section(1, "Network devices").section(2, "IP addressing");
        byte[] network = image(320, 100, 10, 30, 90, 70, blue, "Switch", 120, 30, 200, 70, orange, "Router",
                230, 30, 310, 70, blue, "Switch");
        byte[] perimeter = image(320, 100, 10, 30, 90, 70, grey, "Internet", 120, 30, 200, 70, orange, "Firewall",
                230, 30, 310, 70, green, "LAN");
        byte[] addresses = image(320, 180, 20, 10, 140, 50, grey, "10.0.0.1", 180, 10, 300, 50, grey, "8.8.8.8",
                20, 80, 140, 120, 0, "Private address:", 180, 80, 300, 120, 0xFFFFFFFF, "",
                20, 130, 140, 170, 0, "Public address:", 180, 130, 300, 170, 0xFFFFFFFF, "");
        java.nio.file.Files.write(new File("/tmp/net.png").toPath(), network);
        java.nio.file.Files.write(new File("/tmp/per.png").toPath(), perimeter);
        java.nio.file.Files.write(new File("/tmp/addr.png").toPath(), addresses);
        exam.variant("Exam A",
                exam.choice("Which device forwards packets between networks?",
                        "A router forwards packets between networks by their IP addresses; hubs and repeaters only repeat signals.",
                        1, false, "B", null, "Hub", "Router", "Repeater", "Patch panel"),
                exam.choice("Which two of these addresses are private IPv4 addresses?",
                        "10.0.0.0/8, 172.16.0.0/12 and 192.168.0.0/16 are the private IPv4 ranges.",
                        2, true, "AC", null, "10.1.2.3", "8.8.8.8", "192.168.0.10", "1.1.1.1"),
                exam.fillIn("How many bits long is an IPv4 address?", "An IPv4 address has 32 bits, written as four octets.",
                        2, false, true, true, "32"),
                exam.hotArea("Select every switch in the diagram.", "The two outer devices are switches; the middle one is a router.",
                        1, network, new int[]{10, 30, 90, 70, 120, 30, 200, 70, 230, 30, 310, 70}, true, false, true),
                exam.pointAndShoot("Click the device that filters traffic between the Internet and the LAN.",
                        "A firewall filters the traffic that crosses the network perimeter.", 1, perimeter, 120, 30, 200, 70),
                exam.selectAndPlace("Drag each address onto its kind.",
                        "10.0.0.1 lies in the private range 10.0.0.0/8; 8.8.8.8 is a public address.", 2, addresses,
                        new int[]{1, 0, 20, 10, 140, 50, -1}, new int[]{1, 0, 180, 10, 300, 50, -1},
                        new int[]{2, 0, 180, 80, 300, 120, 0}, new int[]{2, 0, 180, 130, 300, 170, 1}));
        exam.variant("Exam B",
                exam.choice("Which TCP port does HTTPS use by default?", "HTTPS listens on TCP port 443 by default.",
                        2, false, "C", null, "21", "80", "443", "8080"),
                exam.fillIn("Which command checks whether a host answers on the network?",
                        "ping sends ICMP echo requests and reports the replies.", 1, false, true, true, "ping"));
        exam.save(new File("src/main/assets/Sample Exam.vce"), new VceWriter(22).raw(VceWriter.rvf(
                "This sample exam shows the question kinds the simulator supports:",
                "single and multiple choice, fill in the blank, hot area, point and shoot, select and place.",
                "Open its modes to take it by variant, by section or as random questions.")));
    }
}
