/*
 * Robolectric tests of ContentView, which turns a Content's HTML into spanned text off the main
 * thread and shows it once the main looper runs. They check which span each tag becomes, that a
 * known image is embedded at its own size while an unknown one adds nothing, and that a conversion
 * ending late does not replace newer content.
 */
package com.bradebex.vcemobileandroid.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.UnderlineSpan;

import com.bradebex.vcemobileandroid.reader.Content;
import com.bradebex.vcemobileandroid.reader.image.Image;
import com.bradebex.vcemobileandroid.testutil.Ui;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedMessageQueue;

@RunWith(RobolectricTestRunner.class)
public class ContentViewTest {

    @Test
    public void readerHtmlBecomesStyledTextWithTheContentsImage() throws InterruptedException {
        Bitmap bitmap = Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        Content content = new Content();
        content.getImages().add(new Image("pic1", png(bitmap)));
        // The double space and the newline between words collapse to single spaces in the expected
        // text. Each br becomes a line break, and the ordered list becomes indented, numbered
        // lines.
        content.setHtml("<b>Bold</b>  <i>it</i>\n<u>under</u><br /><font-size percents=\"150\">big</font-size> x<sup>2</sup>"
                + "<br /><img src=\"pic1\" /><img src=\"missing\" /> <a href=\"http://example.com/\">link</a>"
                + "<ol><li>one</li><li>two</li></ol>");

        ContentView view = new ContentView(RuntimeEnvironment.getApplication());
        view.setContent(content);
        long deadline = System.currentTimeMillis() + 10000;
        // The loop sleeps, then idles the main looper so a posted result is applied. After 10
        // seconds it stops and leaves failure to the assertions.
        while (view.getText().length() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }

        Spanned text = (Spanned) view.getText();
        assertEquals("Bold it under\nbig x2\n\uFFFC link\n    1. one\n    2. two\n", text.toString().replace('\u00A0', ' '));
        assertSpan(text, StyleSpan.class, "Bold");
        assertEquals(Typeface.BOLD, text.getSpans(0, 4, StyleSpan.class)[0].getStyle());
        // Offsets 5 to 7 cover "it", which follows "Bold" and one space.
        assertEquals(Typeface.ITALIC, text.getSpans(5, 7, StyleSpan.class)[0].getStyle());
        assertSpan(text, UnderlineSpan.class, "under");
        assertSpan(text, RelativeSizeSpan.class, "big");
        // percents="150" becomes a size change of 1.5.
        assertEquals(1.5f, text.getSpans(0, text.length(), RelativeSizeSpan.class)[0].getSizeChange(), 0f);
        assertSpan(text, SuperscriptSpan.class, "2");
        ImageSpan image = text.getSpans(0, text.length(), ImageSpan.class)[0];
        assertEquals(1, text.getSpans(0, text.length(), ImageSpan.class).length);
        assertEquals("pic1", image.getSource());
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(7, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(3, 2));
        // Height 5 and width 7 match the source bitmap, so the drawable is bounded to the image's
        // own pixel size.
        assertEquals(5, image.getDrawable().getBounds().height());
        int link = text.toString().indexOf("link");
        // The anchor becomes exactly one clickable span over the word "link".
        assertEquals(1, text.getSpans(link, link + 4, ClickableSpan.class).length);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void anImageNarrowerThanTheTextKeepsItsSizeOnADenseScreen() {
        // 320dp = 640 pixels, less the question's and the explanation's padding of 8dp on each side: 576 pixels for images
        Content content = new Content();
        content.getImages().add(new Image("wide", png(Bitmap.createBitmap(560, 10, Bitmap.Config.ARGB_8888))));
        content.setHtml("<img src=\"wide\" />");
        ContentView view = new ContentView(RuntimeEnvironment.getApplication());
        view.setContent(content);
        Ui.waitUntil(() -> view.getText().length() > 0);
        ImageSpan image = ((Spanned) view.getText()).getSpans(0, 1, ImageSpan.class)[0];
        // The width stays 560: the image is neither stretched to the 576 pixels available nor
        // multiplied by the xhdpi density factor of 2.
        assertEquals(560, image.getDrawable().getBounds().width());
    }

    @Test
    public void theLastContentSetStaysShownWhenALongerOneSetJustBeforeItEndsAfterIt() throws InterruptedException {
        Content earlier = new Content();
        // 2000 bold words make a conversion long enough to still be running when later is set 100
        // ms afterwards.
        earlier.setHtml("<p>" + "<b>earlier</b> ".repeat(2000) + "</p>");
        Content later = new Content();
        later.setHtml("later");
        ContentView view = new ContentView(RuntimeEnvironment.getApplication());
        view.setContent(earlier);
        Thread.sleep(100); // the earlier content is being converted
        view.setContent(later);
        // both conversions are handed to the screen, in the order they end
        ShadowPausedMessageQueue screen = (ShadowPausedMessageQueue) shadowOf(Looper.getMainLooper().getQueue());
        // This waits up to about 20 seconds for two queued messages before idling, so neither
        // result is applied before both are queued.
        for (int i = 0; i < 2000 && screen.internalGetSize() < 2; i++) {
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
        // The view must keep showing later even if the longer, earlier conversion's result runs
        // last.
        assertEquals("later", view.getText().toString().trim());
    }

    private static byte[] png(Bitmap bitmap) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    private static void assertSpan(Spanned text, Class<?> spanClass, String covered) {
        // Only the first span of the class is checked, against the exact text it covers.
        Object span = text.getSpans(0, text.length(), spanClass)[0];
        assertEquals(covered, text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
    }
}
