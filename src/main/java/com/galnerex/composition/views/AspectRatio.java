/*
 * Represents a width:height ratio reduced to lowest terms. A factory caches one instance per
 * reduced pair, so equal ratios share an object. Ratios order by their float value, check frame
 * sizes by reducing them the same way, and pass through a Parcel as their two reduced parts.
 */
package com.galnerex.composition.views;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.util.SparseArrayCompat;

public class AspectRatio implements Parcelable, Comparable {
    /**
     * Keyed first by reduced width, then by reduced height; of() fills it lazily and nothing
     * removes entries.
     */
    private static final SparseArrayCompat<SparseArrayCompat<AspectRatio>> cache = new SparseArrayCompat(16);


    @Override
    public int compareTo(Object object) {
        return compareRatio((AspectRatio) object);
    }

    /**
     * Divides both sides by their greatest common divisor before the lookup, so 1920x1080 and
     * 1280x720 both become 16:9 and return one cached instance.
     */
    public static AspectRatio of(int width, int height) {
        AspectRatio ratio;
        int gcd = gcd(width, height);
        width /= gcd;
        height /= gcd;
        SparseArrayCompat<AspectRatio> arrayWidth = cache.get(width);
        if (arrayWidth == null) {
            ratio = new AspectRatio(width, height);
            arrayWidth = new SparseArrayCompat();
            arrayWidth.put(height, ratio);
            cache.put(width, arrayWidth);
        } else {
            ratio = arrayWidth.get(height);
            if (ratio == null) {
                ratio = new AspectRatio(width, height);
                arrayWidth.put(height, ratio);
            }
        }
        return ratio;
    }

    private AspectRatio(int x, int y) {
        this.width = x;
        this.height = y;
    }

    /**
     * True when the size reduces to exactly this pair; 1280x720 divides by 80 to 16:9 and matches
     * of(16, 9).
     */
    public boolean matches(FrameSize size) {
        int gcd = gcd(size.getWidth(), size.getHeight());
        int x = size.getWidth() / gcd;
        int y = size.getHeight() / gcd;
        if (this.width != x) {
            return false;
        }
        if (this.height != y) {
            return false;
        }
        return true;
    }

    public boolean equals(Object o) {
        boolean z;
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        if (o instanceof AspectRatio) {
            AspectRatio ratio = (AspectRatio) o;
            if (this.width == ratio.width && this.height == ratio.height) {
                z = true;
            } else {
                z = false;
            }
            return z;
        }
        return false;
    }

    public String toString() {
        return this.width + ":" + this.height;
    }

    public float getRatio() {
        return ((float) this.width) / ((float) this.height);
    }

    public int hashCode() {
        // Rotates width by 16 bits and XORs in height, so swapped sides usually hash differently.
        return this.height ^ ((this.width << 16) | (this.width >>> 16));
    }

    /**
     * Returns 0 for equal parts, otherwise 1 or -1 from the sign of the ratio difference; the
     * argument must not be null.
     */
    public int compareRatio(AspectRatio aspectRatio) {
        return equals(aspectRatio) ? 0 : getRatio() - aspectRatio.getRatio() > 0.0f ? 1 : -1;
    }

    /**
     * Euclid's algorithm: 1920 and 1080 give remainders 840, 240, 120, 0, leaving 120.
     */
    private static int gcd(int x, int y) {
        while (y != 0) {
            int z = x % y;
            x = y;
            y = z;
        }
        return x;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.width);
        out.writeInt(this.height);
    }

    private final int width;
    private final int height;

    public static final Creator<AspectRatio> CREATOR = new Creator<AspectRatio>() {
        @Override
        public AspectRatio createFromParcel(Parcel source) {
            // Arguments are evaluated left to right, so the first int read is the width, matching
            // writeToParcel; of() returns the cached instance.
            return AspectRatio.of(source.readInt(), source.readInt());
        }

        @Override
        public AspectRatio[] newArray(int size) {
            return new AspectRatio[size];
        }
    };


}
