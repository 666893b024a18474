/*
 * An immutable pixel size that can be used as a map or set key, since equals compares both
 * dimensions and hashCode is derived from them.
 */
package com.galnerex.composition.views;

/**
 * A width and height in pixels, of a camera preview or picture.
 */
public class FrameSize {
    private final int width;
    private final int height;

    public FrameSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FrameSize)) {
            return false;
        }
        FrameSize size = (FrameSize) o;
        return width == size.width && height == size.height;
    }

    @Override
    public int hashCode() {
        // Width is rotated by 16 bits before the XOR, so 640x480 and 480x640 hash differently.
        return height ^ ((width << 16) | (width >>> 16));
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
