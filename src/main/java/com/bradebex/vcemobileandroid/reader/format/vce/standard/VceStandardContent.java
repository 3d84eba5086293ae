/*
 * Turns one block of exam content into HTML and collects its images. The block is copied from the
 * source stream, descrambled or not, into a memory stream; its first line is discarded and every
 * following item begins with a header line of numbers and an optional tag, after which the reader
 * the resolver returns for that item type emits HTML and images. A break is added for items with a
 * non-negative paragraph number, and an open list is closed when a non-list item starts a
 * paragraph. The joined HTML is finally tidied of redundant breaks.
 */
package com.bradebex.vcemobileandroid.reader.format.vce.standard;

import android.util.Pair;

import com.bradebex.vcemobileandroid.reader.Content;
import com.bradebex.vcemobileandroid.reader.format.vce.standard.rvf.RvfItemFactory;
import com.bradebex.vcemobileandroid.reader.format.vce.standard.rvf.RvfItemResolver;
import com.bradebex.vcemobileandroid.reader.format.vce.standard.rvf.reader.ListMarkerRvfItemReader;
import com.bradebex.vcemobileandroid.reader.format.vce.standard.style.Styles;
import com.bradebex.vcemobileandroid.reader.image.Image;
import com.bradebex.vcemobileandroid.reader.stream.MemoryStream;
import com.bradebex.vcemobileandroid.reader.stream.Stream;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

public class VceStandardContent extends Content {

  public VceStandardContent(Stream stream, Object extraData) {
    this(stream, extraData, false);
  }

  /**
   * Extra data must be the Styles object read with the exam; anything else is rejected before the
   * source stream is read.
   */
  public VceStandardContent(Stream stream, Object extraData, boolean shouldDescrambleData) {
    if (extraData == null)
      throw new IllegalArgumentException("Extra data cannot be null.");

    if (!(extraData instanceof Styles))
      throw new IllegalArgumentException("Extra data should be instance of Styles class.");

    Styles styles = (Styles) extraData;

    final Stream contentStream;
    if (shouldDescrambleData) {
      contentStream = new MemoryStream(stream.readScrambledBlock());
    } else {
      contentStream = new MemoryStream(stream.readSizedBlock());
    }
    setHtml(readContent(contentStream, styles));

    // Only the in-memory copy is closed here; the source stream stays with the caller.
    contentStream.close();
  }

  private String readContent(Stream stream, Styles styles) {
    StringBuilder html = new StringBuilder();
    // An empty block yields an empty string without skipping the header line.
    if (stream.isEndOfStream()) {
      return html.toString();
    }

    RvfItemResolver rvfItemResolver = new RvfItemResolver();

    // The block's first line is not an item, so it is read and discarded.
    Utils.skipLine(stream, false);
    while (!stream.isEndOfStream()) {
      Pair<String, Image[]> rvfItemContent = processNextRvfItem(stream, styles, rvfItemResolver);
      String htmlPiece = rvfItemContent.first;
      Image[] images = rvfItemContent.second;

      if (htmlPiece != null) {
        html.append(htmlPiece);
      }

      // images is null when an item carries none; otherwise each image is appended to this
      // content's list in item order.
      if (images != null) {
        for (Image image : images) {
          getImages().add(image);
        }
      }
    }

    return cleanHtml(html.toString());
  }

  private Pair<String, Image[]> processNextRvfItem(Stream stream, Styles styles, RvfItemResolver rvfItemResolver) {
    Pair<List<Integer>, String> headerData = readItemHeader(stream);

    List<Integer> header = headerData.first;
    String tag = headerData.second;

    // Header positions are 0 item type, 1 line count, 2 paragraph number, 3 flags, so fewer than
    // four numbers makes get throw; bit 3 of the flags marks Unicode text, e.g. flags 8 or 9 read
    // as Unicode and 7 does not.
    int itemType = header.get(0);
    int lineCount = header.get(1);
    int paragraphNumber = header.get(2);
    boolean isUnicode = getBitSet(header.get(3)).get(3);

    StringBuilder html = new StringBuilder();
    if (paragraphNumber >= 0) {
      html.append("<br />");
    }

    // if it isn't a list marker and a new paragraph begins while
    // we're inside a list, then add the corresponding closing tag of the list
    if (itemType != RvfItemFactory.LIST_MARKER_RVF_ITEM_TYPE && paragraphNumber >= 0) {
      // The resolver may have no list marker reader, in which case there is no open list to close.
      ListMarkerRvfItemReader listMarkerReader = (ListMarkerRvfItemReader) rvfItemResolver.getReader(RvfItemFactory.LIST_MARKER_RVF_ITEM_TYPE);
      if (listMarkerReader != null && listMarkerReader.isInsideList()) {
        html.append(String.format("</%s>", listMarkerReader.isOrderedList() ? "ol" : "ul"));
        listMarkerReader.setInsideList(false);
      }
    }

    Pair<String, Image[]> rvfItemContent = rvfItemResolver.getReader(itemType).readItem(rvfItemResolver, stream, styles,
        itemType, lineCount, paragraphNumber, isUnicode,
        header, tag);

    String htmlPiece = rvfItemContent.first;
    Image[] images = rvfItemContent.second;

    if (htmlPiece != null) {
      html.append(htmlPiece);
    }

    return new Pair<>(html.toString(), images);
  }

  private String cleanHtml(String html) {
    // Trace: "<br />a<br /><br /><br />b" splits into "<br />a" and "<br />b", each loses its edge
    // breaks, they rejoin as "<br /><br />a<br /><br />b", and the leading breaks are dropped to
    // give "a<br /><br />b".
    String[] paragraphs = html.split("<br /><br />");
    html = "";
    for (String paragraph : paragraphs) {
      while (paragraph.startsWith("<br />")) {
        paragraph = paragraph.substring("<br />".length());
      }
      while (paragraph.endsWith("<br />")) {
        paragraph = paragraph.substring(0, paragraph.length() - "<br />".length());
      }
      html += "<br /><br />" + paragraph;
    }
    while (html.startsWith("<br />")) {
      html = html.substring("<br />".length());
    }

    // Breaks right next to list tags are removed, since list elements already start on their own
    // lines.
    String[][] replaces = {
        {"<br /><li>", "<li>"},
        {"<br /></li>", "</li>"},
        {"<br /><ul>", "<ul>"},
        {"<br /><ol>", "<ol>"},
        {"</ul><br />", "</ul>"},
        {"</ol><br />", "</ol>"}
    };
    for (String[] replace : replaces) {
      String toReplace = replace[0];
      String replaceTo = replace[1];
      html = html.replace(toReplace, replaceTo);
    }

    // Repeats until no triple remains, so four breaks in a row shrink to three and then to two.
    while (html.contains("<br /><br /><br />")) {
      html = html.replace("<br /><br /><br />", "<br /><br />");
    }

    return html;
  }

  private Pair<List<Integer>, String> readItemHeader(Stream stream) {
    String rawValue = Utils.readLine(stream, false);
    // Tokens that parse as integers are kept in order; the first other token, stripped of quotes,
    // becomes the tag and later ones are ignored, while empty tokens from doubled spaces are
    // skipped: 5 1 0 8 "Normal" gives [5, 1, 0, 8] and tag Normal.
    String[] tags = rawValue.split(" ");
    List<Integer> numbers = new ArrayList<>();
    String tag = null;
    for (String rvfTag : tags) {
      if (rvfTag.length() > 0) {
        try {
          numbers.add(Integer.valueOf(rvfTag));
        } catch (NumberFormatException ignore) {
          if (tag == null) {
            tag = rvfTag.replaceAll("\"", "").trim();
          }
        }
      }
    }

    return new Pair<>(numbers, tag);
  }

  private BitSet getBitSet(int value) {
    BitSet bitSet = new BitSet(8);

    int index = 0;
    int valueRemainder = value;
    // Sets bit i for each set bit of value, lowest first, e.g. 9 sets bits 0 and 3; the unsigned
    // shift also ends the loop for negative values, after 32 steps.
    while (valueRemainder != 0) {
      if (valueRemainder % 2 != 0) {
        bitSet.set(index);
      }
      ++index;
      valueRemainder = valueRemainder >>> 1;
    }

    return bitSet;
  }

  public static final class Utils {

    private Utils() {
    }

    public static void skipLine(Stream stream, boolean isUnicode) {
      readLine(stream, isUnicode);
    }

    public static String readLine(Stream stream, boolean isUnicode) {
      List<Byte> rawValueBytes = new ArrayList<>();
      // Reading also stops at the end of the stream, returning whatever was collected; in Unicode
      // mode bytes come in pairs and a zero pair or a ')' followed by a space ends the line, with
      // the terminator consumed but not kept.
      while (!stream.isEndOfStream()) {
        byte a, b;
        if (isUnicode) {
          byte[] bytes = stream.read(2);
          a = bytes[0];
          b = bytes[1];
          if ((a == 0 && b == 0) || (a == ')' && b == ' ')) {
            break;
          }
          rawValueBytes.add(a);
          rawValueBytes.add(b);
        } else {
          a = (byte) stream.readByte();
          // A lone carriage return is kept and the byte after it is given back by moving one step
          // back, so only CR followed by LF ends a single-byte line.
          if (a == '\r') {
            // Check if it is an end of windows line
            b = (byte) stream.readByte();
            if (b == '\n') {
              break;
            } else {
              stream.moveFromCurrent(-1);
            }
          }
          rawValueBytes.add(a);
        }
      }

      byte[] rawValue = ArrayUtils.toPrimitive(rawValueBytes.toArray(new Byte[rawValueBytes.size()]));
      String result;
      if (isUnicode) {
        try {
          // decode as little-endian UTF-16
          result = new String(rawValue, "UTF-16LE");
        } catch (UnsupportedEncodingException e) {
          // should never happen
          throw new RuntimeException(e);
        }
      } else
        result = new String(rawValue);
      return result;
    }
  }
}
