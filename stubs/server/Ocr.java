package server;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * The text reader of the OCR stand-in: a small template-matching OCR for printed lines set in one
 * known font, AWT's Font.MONOSPACED, dark on light and upright, at 6 to MAX_SIZE pixels. It
 * binarises the image at the middle of its darkest and lightest grey, splits it into lines at rows
 * without ink and each line into glyphs at columns without ink, and matches each glyph against the
 * font's printable ASCII glyphs, rendered at every size the line's height allows, by shape (the
 * Dice overlap of their ink) and by place on the baseline. A line is read at the size whose glyphs
 * match best; a line whose mean match is below THRESHOLD, or that holds no letter or digit, is not
 * text in that font. A word ends where the next glyph's cell starts a cell or more further on.
 */
final class Ocr {

    /** The least mean match (0 to 1) of a line that is read. */
    static final double THRESHOLD = 0.9;

    /** The largest font size, in pixels, that is read. */
    static final int MAX_SIZE = 128;

    /** The font's glyphs by size. */
    private static final Map<Integer, List<Glyph>> FONT = new ConcurrentHashMap<>();

    private Ocr() {
    }

    /** Ink cut to its box, with its left column and top and bottom rows; a rendered one has its character and advance. */
    private static final class Glyph {
        boolean[][] ink;
        int left;
        int top;
        int bottom;
        int count;
        char c;
        int advance;
    }

    /** The lines of text read from the image: none when it can't be decoded or holds no text in the font. */
    static List<String> read(byte[] bytes) {
        List<String> lines = new ArrayList<>();
        BufferedImage image;
        try {
            image = ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException e) {
            image = null;
        }
        if (image == null) {
            return lines;
        }
        int w = image.getWidth();
        int h = image.getHeight();
        int[] grey = new int[w * h];
        int min = 255;
        int max = 0;
        for (int i = 0; i < grey.length; i++) {
            int rgb = image.getRGB(i % w, i / w);
            grey[i] = ((rgb >> 16 & 255) * 299 + (rgb >> 8 & 255) * 587 + (rgb & 255) * 114) / 1000;
            min = Math.min(min, grey[i]);
            max = Math.max(max, grey[i]);
        }
        if (max - min < 64) {
            return lines;
        }
        boolean[][] ink = new boolean[h][w];
        List<int[]> bands = new ArrayList<>();
        for (int y = 0; y < h; y++) {
            boolean any = false;
            for (int x = 0; x < w; x++) {
                ink[y][x] = grey[y * w + x] < (min + max) / 2;
                any |= ink[y][x];
            }
            if (any && !bands.isEmpty() && bands.get(bands.size() - 1)[1] == y - 1) {
                bands.get(bands.size() - 1)[1] = y;
            } else if (any) {
                bands.add(new int[]{y, y});
            }
        }
        // a band less than half as high as the next, close above it, holds the dots of i and j over a line
        for (int i = bands.size() - 2; i >= 0; i--) {
            int[] next = bands.get(i + 1);
            int height = next[1] - next[0] + 1;
            if ((bands.get(i)[1] - bands.get(i)[0] + 1) * 2 < height && next[0] - bands.get(i)[1] <= height / 2) {
                next[0] = bands.remove(i)[0];
            }
        }
        for (int[] band : bands) {
            List<Glyph> glyphs = new ArrayList<>();
            int start = -1;
            for (int x = 0; x <= w; x++) {
                boolean any = false;
                for (int y = band[0]; x < w && y <= band[1]; y++) {
                    any |= ink[y][x];
                }
                if (any && start < 0) {
                    start = x;
                } else if (!any && start >= 0) {
                    glyphs.add(cut(ink, start, x, band[0], band[1] + 1));
                    start = -1;
                }
            }
            String line = readLine(glyphs, band[0]);
            if (line != null) {
                lines.add(line);
            }
        }
        return lines;
    }

    /** The line at the size whose glyphs match best, or null. Its baseline is the bottom most of its glyphs share. */
    private static String readLine(List<Glyph> glyphs, int top) {
        Map<Integer, Integer> bottoms = new HashMap<>();
        int base = 0;
        for (Glyph g : glyphs) {
            if (bottoms.merge(g.bottom, 1, Integer::sum) > bottoms.getOrDefault(base, 0)) {
                base = g.bottom;
            }
        }
        double best = 0;
        Glyph[] read = null;
        int advance = 0;
        // the ink above the baseline reaches the font's x-height (about half its size) to its ascender (three quarters)
        int ascent = base - top + 1;
        for (int size = Math.max(6, ascent * 5 / 4 - 1); size <= Math.min(MAX_SIZE, ascent * 2); size++) {
            Glyph[] matched = new Glyph[glyphs.size()];
            double total = 0;
            for (int i = 0; i < glyphs.size(); i++) {
                double most = 0;
                for (Glyph t : font(size)) {
                    double score = match(glyphs.get(i), t, base, Math.max(2, size / 10));
                    if (score > most) {
                        most = score;
                        matched[i] = t;
                    }
                }
                total += most;
            }
            if (total / glyphs.size() > best) {
                best = total / glyphs.size();
                read = matched;
                advance = font(size).get(0).advance;
            }
        }
        if (best < THRESHOLD) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        int pen = 0;
        for (int i = 0; i < glyphs.size(); i++) {
            // where the glyph's cell starts; an unmatched glyph's starts at its ink
            int cell = glyphs.get(i).left - (read[i] == null ? 0 : read[i].left);
            if (i > 0 && cell - pen >= advance * 3 / 2) {
                text.append(' ');
            }
            text.append(read[i] == null ? '?' : read[i].c);
            pen = cell;
        }
        return text.toString().matches(".*[A-Za-z0-9].*") ? text.toString() : null;
    }

    /** The Dice overlap of g's ink with t's, laid on one baseline centre on centre; 0 when their widths or places differ by more than tolerance. */
    private static double match(Glyph g, Glyph t, int base, int tolerance) {
        int dy = g.top - base - t.top;
        int dw = g.ink[0].length - t.ink[0].length;
        if (Math.abs(dw) > tolerance || Math.abs(dy) > tolerance || Math.abs(g.bottom - base - t.bottom) > tolerance) {
            return 0;
        }
        int dx = dw / 2;
        int both = 0;
        for (int y = Math.max(0, dy); y < t.ink.length && y - dy < g.ink.length; y++) {
            for (int x = Math.max(0, -dx); x < t.ink[0].length && x + dx < g.ink[0].length; x++) {
                both += t.ink[y][x] && g.ink[y - dy][x + dx] ? 1 : 0;
            }
        }
        return 2.0 * both / (g.count + t.count);
    }

    /** The ink of [x0, x1) x [y0, y1) cut to its box, which keeps the rows and columns of ink. */
    private static Glyph cut(boolean[][] ink, int x0, int x1, int y0, int y1) {
        Glyph g = new Glyph();
        g.left = x1;
        g.top = y1;
        int right = x0;
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                if (ink[y][x]) {
                    g.left = Math.min(g.left, x);
                    right = Math.max(right, x);
                    g.top = Math.min(g.top, y);
                    g.bottom = Math.max(g.bottom, y);
                }
            }
        }
        g.ink = new boolean[Math.max(1, g.bottom - g.top + 1)][Math.max(1, right - g.left + 1)];
        for (int y = g.top; y <= g.bottom; y++) {
            for (int x = g.left; x <= right; x++) {
                g.ink[y - g.top][x - g.left] = ink[y][x];
                g.count += ink[y][x] ? 1 : 0;
            }
        }
        return g;
    }

    /** The font's glyphs '!' to '~' at size, their left from the pen and their rows from the bottom of 'x'. */
    private static List<Glyph> font(int size) {
        return FONT.computeIfAbsent(size, s -> {
            BufferedImage image = new BufferedImage(s * 3 / 2, s * 2, BufferedImage.TYPE_BYTE_GRAY);
            byte[] pixels = ((DataBufferByte) image.getRaster().getDataBuffer()).getData();
            Graphics2D g = image.createGraphics();
            g.setFont(new Font(Font.MONOSPACED, Font.PLAIN, s));
            FontMetrics metrics = g.getFontMetrics();
            List<Glyph> glyphs = new ArrayList<>();
            for (char c = '!'; c <= '~'; c++) {
                g.setColor(Color.WHITE);
                g.fillRect(0, 0, image.getWidth(), image.getHeight());
                g.setColor(Color.BLACK);
                g.drawString(String.valueOf(c), s / 4, s * 3 / 2);
                boolean[][] ink = new boolean[image.getHeight()][image.getWidth()];
                for (int i = 0; i < pixels.length; i++) {
                    ink[i / image.getWidth()][i % image.getWidth()] = (pixels[i] & 255) < 128;
                }
                Glyph glyph = cut(ink, 0, image.getWidth(), 0, image.getHeight());
                glyph.c = c;
                glyph.left -= s / 4;
                glyph.advance = metrics.charWidth(c);
                glyphs.add(glyph);
            }
            g.dispose();
            int base = glyphs.get('x' - '!').bottom;
            for (Glyph glyph : glyphs) {
                glyph.top -= base;
                glyph.bottom -= base;
            }
            return glyphs;
        });
    }
}
