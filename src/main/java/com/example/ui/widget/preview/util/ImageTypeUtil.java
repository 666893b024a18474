package com.example.ui.widget.preview.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Tells the kind of an image file from its first bytes.
 */
public class ImageTypeUtil {

    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_STILL = 1;
    public static final int TYPE_GIF = 2;
    public static final int TYPE_ANIMATED_WEBP = 3;

    private ImageTypeUtil() {
    }

    /**
     * TYPE_GIF for a GIF, TYPE_ANIMATED_WEBP for an animated WebP, TYPE_STILL for any other image
     * (JPEG, PNG, still WebP, ...), TYPE_UNKNOWN when the file cannot be read.
     */
    public static int getImageType(File file) {
        if (file == null) {
            return TYPE_UNKNOWN;
        }
        byte[] head = new byte[32];
        int read;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            read = in.read(head);
        } catch (IOException e) {
            return TYPE_UNKNOWN;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        if (read < 6) {
            return TYPE_UNKNOWN;
        }
        if (head[0] == 'G' && head[1] == 'I' && head[2] == 'F') {
            return TYPE_GIF;
        }
        if (read >= 21 && head[0] == 'R' && head[1] == 'I' && head[2] == 'F' && head[3] == 'F'
                && head[8] == 'W' && head[9] == 'E' && head[10] == 'B' && head[11] == 'P'
                && head[12] == 'V' && head[13] == 'P' && head[14] == '8' && head[15] == 'X'
                && (head[20] & 0x02) != 0) {
            return TYPE_ANIMATED_WEBP;
        }
        return TYPE_STILL;
    }
}
