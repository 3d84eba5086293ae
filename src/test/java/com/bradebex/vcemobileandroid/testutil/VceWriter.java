package com.bradebex.vcemobileandroid.testutil;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

/**
 * Writes .vce files as the readers expect them (../shared/notes/vce-format.md): standard exams of versions 11, 21, 22 and
 * 31 to 34, and case-study files. Each part is made in a VceWriter of the file's version, whose blocks use its encoding.
 */
public final class VceWriter {

    private final int version;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private VceWriter sections, variants;
    private int sectionCount, variantCount;
    private Object exhibit;

    public VceWriter(int version) {
        this.version = version;
    }

    /** A case-study file: only its header and trailer are ever read. */
    public static byte[] caseStudy(int version) {
        VceWriter file = new VceWriter(version).u8(0x85, 0xA8, version / 10, version % 10, 1);
        return version == 11 ? file.i32(5).bytes() : file.i32(17, 0, 0).bytes();
    }

    /**
     * The exam the reader tests use: sections 1 and 2 (3 stays empty), variant "Exam A" with every question kind,
     * "Exam B" with a case-sensitive fill in the blank, "Exam C" with only a kind the readers skip.
     */
    public static File allKinds(int version, File file) throws IOException {
        VceWriter exam = new VceWriter(version).section(1, "Networking").section(2, "Security").section(3, "Empty");
        byte[] png = png(4, 4), task = png(40, 30);
        exam.variant("Exam A",
                exam.choice("Pick one", "Pick one explained", 1, false, "B", null, "Hub", "Router", "Cable"),
                exam.exhibit("Topology").choice("Pick two", "Pick two explained", 1, true, "AC", "Contoso",
                        "VLAN", "Fax", "ACL"),
                exam.unsupported(4),
                exam.fillIn("Name it", "Name it explained", 2, false, true, true, "access  list"),
                exam.unsupported(5),
                exam.hotArea("Click", "Click explained", 2, task, new int[]{0, 0, 10, 10, 20, 0, 30, 10}, true, false),
                exam.unsupported(7),
                exam.pointAndShoot("Point", "Point explained", -1, task, 5, 5, 15, 15),
                exam.selectAndPlace("Drag", "Drag explained", 1, task, new int[]{1, 0, 0, 0, 10, 10, -1},
                        new int[]{1, 0, 10, 0, 20, 10, -1}, new int[]{2, 0, 20, 15, 30, 25, 0}));
        exam.variant("Exam B", exam.fillIn("Spell it", "Spell it explained", 2, true, false, false, "VLAN"));
        exam.variant("Exam C", exam.unsupported(7));
        // description: "Welcome", then "Code" in the file's font style (item type 17) in the same paragraph, then a picture
        return exam.save(file, new VceWriter(version)
                .raw("-8 1 4\r\n0 1 0 0\r\nWelcome\r\n17 1 -1 0\r\nCode\r\n-3 1 0 0\r\n").i32(png.length).raw(png));
    }

    public VceWriter section(int id, String name) {
        sections = sections == null ? sub() : sections;
        sections.i32(id).scr(name);
        sectionCount++;
        return this;
    }

    /** A variant; version 11 stores no name (the reader names them "Exam A", "Exam B", ...). */
    public VceWriter variant(String name, byte[]... questions) {
        variants = variants == null ? sub() : variants;
        variants.u8(0);
        if (version != 11) {
            variants.scr(name);
        }
        variants.i32(questions.length);
        for (byte[] question : questions) {
            if (version == 11) {
                variants.raw(question);
            } else if (version < 30) {
                variants.blk(question);
            } else {
                variants.u8(0).blk(question);
            }
        }
        variantCount++;
        return this;
    }

    /** Gives the next question one exhibit; a caption of bytes is written as it is. */
    public VceWriter exhibit(Object caption) {
        exhibit = caption;
        return this;
    }

    public byte[] choice(String text, String explanation, int sectionId, boolean multiple, String correct, String caseTitle,
                         String... answers) {
        VceWriter data = sub().blk(rvf(text));
        if (caseTitle != null) {
            data.blk(rvf(caseTitle + " story"));
        }
        for (String answer : answers) {
            data.blk(rvf(answer));
        }
        VceWriter question = start(multiple ? 1 : 0, sectionId).scr(data.blk(rvf(explanation))).scr(correct);
        exhibits(question).i32(answers.length).u8(1, 0, caseTitle == null ? 0 : 1);
        return (caseTitle == null ? question.blk("") : question.scr(caseTitle)).bytes();
    }

    public byte[] fillIn(String text, String explanation, int sectionId, boolean caseSensitive, boolean ignoreSpaces,
                         boolean trim, String... accepted) {
        VceWriter answers = sub();
        for (String answer : accepted) {
            answers.blk(answer);
        }
        VceWriter question = start(8, sectionId).scr(texts(text, explanation)).scr(answers);
        return exhibits(question).i32(accepted.length).u8(caseSensitive ? 1 : 0, ignoreSpaces ? 1 : 0, trim ? 1 : 0).bytes();
    }

    /** Areas as left, top, right, bottom of each, then whether each is a right answer. */
    public byte[] hotArea(String text, String explanation, int sectionId, byte[] image, int[] areas, boolean... right) {
        VceWriter values = sub().i32(right.length);
        for (boolean value : right) {
            values.u8(value ? 1 : 0);
        }
        VceWriter question = start(9, sectionId).scr(sub().i32(right.length).i32(areas)).scr(values);
        return exhibits(question).scr(texts(text, explanation)).u8(0, 0).scr(image).bytes();
    }

    public byte[] pointAndShoot(String text, String explanation, int sectionId, byte[] image, int left, int top, int right,
                                int bottom) {
        VceWriter question = start(3, sectionId).blk("").scr(sub().i32(left, top, right, bottom));
        return exhibits(question).scr(texts(text, explanation)).u8(0, 0).scr(image).bytes();
    }

    /** Each place: type (1 source, 2 target), group, left, top, right, bottom, right object index (-1 for sources). */
    public byte[] selectAndPlace(String text, String explanation, int sectionId, byte[] image, int[]... places) {
        VceWriter info = sub().i32(places.length), answers = sub().i32(0);
        for (int[] place : places) {
            info.u8(place[0]).i32(place[1], place[2], place[3], place[4], place[5]);
            answers.i32(place[6]);
        }
        VceWriter question = start(2, sectionId).scr(info).scr(answers);
        return exhibits(question).scr(texts(text, explanation)).u8(0, 0).scr(image).bytes();
    }

    /** Create tree (4), build list (5) or drop and connect (7): kinds the readers skip. */
    public byte[] unsupported(int rawType) {
        VceWriter question = exhibits(start(rawType, 1).blk("x").blk("x"));
        if (rawType == 7) {
            return question.blk("x").blk("x").blk("x").i32(0, 0).bytes();
        }
        return question.u8(0).blk("x").blk("x").blk("x").u8(0, 0).bytes();
    }

    /**
     * Writes the exam (passing score 70 %) with its styles (one font style, item type 17: italic Courier, with a hint
     * of 130 characters).
     */
    public File save(File file, Object description) throws IOException {
        VceWriter styles = sub().i32(1).raw("TPF0").raw(shortString("FontName")).u8(6).raw(shortString("Courier New"))
                .raw(shortString("Hint")).u8(6).raw(shortString("Code samples in a fixed-width font. ".repeat(4) + "xx"))
                .raw(shortString("Style")).u8(11).raw(shortString("fsItalic")).u8(0, 0).i32(0);
        VceWriter exam = sub().u8(0x85, 0xA8, version / 10, version % 10, 0).blk("").blk("").i32(700, 0).blk("")
                .raw(new byte[32]).u8(description == null ? 0 : 1, 0).blk("").scr(styles)
                .scr(description == null ? "" : description).i32(sectionCount).raw(sections == null ? "" : sections)
                .i32(variantCount).raw(variants == null ? "" : variants);
        byte[] bytes = version == 11 ? exam.i32(exam.out.size()).bytes()
                : forceCrc(exam.i32(exam.out.size() + 12, 0, 0).bytes());
        try (FileOutputStream output = new FileOutputStream(file)) {
            output.write(bytes);
        }
        return file;
    }

    /** Solves the 4 free bytes before the last 4 so that the CRC32 of the whole file is 0, the value of the last 4. */
    private static byte[] forceCrc(byte[] file) {
        int at = file.length - 8;
        long[] delta = new long[32], mask = new long[32];
        long base = crc(file);
        for (int bit = 0; bit < 32; bit++) {
            file[at + bit / 8] ^= 1 << bit % 8;
            delta[bit] = crc(file) ^ base;
            mask[bit] = 1L << bit;
            file[at + bit / 8] ^= 1 << bit % 8;
        }
        for (int bit = 0; bit < 32; bit++) { // Gauss-Jordan over GF(2): delta[bit] becomes 1 << bit
            int pivot = bit;
            while ((delta[pivot] >> bit & 1) == 0) {
                pivot++;
            }
            long d = delta[pivot], m = mask[pivot];
            delta[pivot] = delta[bit];
            mask[pivot] = mask[bit];
            delta[bit] = d;
            mask[bit] = m;
            for (int row = 0; row < 32; row++) {
                if (row != bit && (delta[row] >> bit & 1) != 0) {
                    delta[row] ^= d;
                    mask[row] ^= m;
                }
            }
        }
        long free = 0;
        for (int bit = 0; bit < 32; bit++) {
            if ((base >> bit & 1) != 0) {
                free ^= mask[bit];
            }
        }
        for (int i = 0; i < 4; i++) {
            file[at + i] = (byte) (free >> 8 * i);
        }
        return file;
    }

    private static long crc(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return crc.getValue();
    }

    /** RVF content: one paragraph per line. */
    private static String rvf(String... lines) {
        StringBuilder rvf = new StringBuilder("-8 1 4\r\n");
        for (String line : lines) {
            rvf.append("0 1 0 0\r\n").append(line).append("\r\n");
        }
        return rvf.toString();
    }

    private static byte[] png(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.LTGRAY);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    private static byte[] bytes(Object data) {
        if (data instanceof String) {
            return ((String) data).getBytes(StandardCharsets.UTF_8);
        }
        return data instanceof VceWriter ? ((VceWriter) data).bytes() : (byte[]) data;
    }

    private static byte[] shortString(String value) {
        return new VceWriter(0).u8(value.length()).raw(value).bytes();
    }

    private VceWriter sub() {
        return new VceWriter(version);
    }

    private VceWriter start(int rawType, int sectionId) {
        return sub().u8(rawType).i32(sectionId, 0, exhibit == null ? 0 : 1);
    }

    private VceWriter exhibits(VceWriter question) {
        if (exhibit != null) {
            question.scr(sub().blk(exhibit).u8(0).blk(png(8, 8)));
            exhibit = null;
        }
        return question;
    }

    private VceWriter texts(String text, String explanation) {
        return sub().blk(rvf(text)).blk(rvf(explanation));
    }

    private VceWriter u8(int... values) {
        for (int value : values) {
            out.write(value);
        }
        return this;
    }

    private VceWriter i32(int... values) {
        for (int value : values) {
            u8(value, value >> 8, value >> 16, value >> 24);
        }
        return this;
    }

    /** Bytes as they are; a String is written as UTF-8, a VceWriter as what it holds. */
    private VceWriter raw(Object data) {
        byte[] bytes = bytes(data);
        out.write(bytes, 0, bytes.length);
        return this;
    }

    /** Sized block (also a string). */
    private VceWriter blk(Object data) {
        return block(bytes(data), false);
    }

    /** Scrambled block (also a scrambled string). */
    private VceWriter scr(Object data) {
        return block(bytes(data), true);
    }

    private byte[] bytes() {
        return out.toByteArray();
    }

    private VceWriter block(byte[] data, boolean scrambled) {
        if (version < 30) {
            i32(data.length);
            for (int i = 0; i < data.length; i++) {
                out.write(scrambled ? data[i] ^ i : data[i]);
            }
            return this;
        }
        int[] chain = {0x80, 0};
        raw(chain(new VceWriter(0).u8(0).i32(data.length).bytes(), chain));
        return raw(scrambled ? chain(data, chain) : data);
    }

    /** The 3.x key chain of Vce31StandardStream and its subclasses, run forwards; chain = {key, key offset}. */
    private byte[] chain(byte[] data, int[] chain) {
        byte[] result = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            int key = chain[0], offset = chain[1], s = (byte) (data[i] ^ key), d = s ^ key;
            result[i] = (byte) s;
            if (version == 31) {
                chain[0] = (int) (Math.round(StrictMath.sin(((s ^ d) | 1) * ((s + d) ^ 1) & 0xff) * key) ^ offset) & 0xff;
            } else if (version == 32) {
                chain[0] = (key * (s ^ d)) ^ offset;
            } else if (version == 33) {
                chain[0] = ((s + d) ^ 1 ^ key) | offset;
            } else {
                chain[0] = (key + (s | d)) & offset;
            }
            chain[1] = offset + 1;
            if (chain[1] == 0xF000) {
                chain[0] = 0x80;
                chain[1] = 0;
            }
        }
        return result;
    }
}
