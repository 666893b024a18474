package com.galnerex.composition.views;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * The sizes a camera offers, grouped by their aspect ratio.
 */
public class SizeList {
    private final List<FrameSize> sizes = new ArrayList<>();

    /**
     * Adds a size once; a repeated size is ignored.
     */
    public boolean add(FrameSize size) {
        if (sizes.contains(size)) {
            return false;
        }
        return sizes.add(size);
    }

    public void clear() {
        sizes.clear();
    }

    public boolean isEmpty() {
        return sizes.isEmpty();
    }

    /**
     * The ratios of the sizes, smallest first.
     */
    public SortedSet<AspectRatio> ratios() {
        SortedSet<AspectRatio> ratios = new TreeSet<>();
        for (FrameSize size : sizes) {
            ratios.add(AspectRatio.of(size.getWidth(), size.getHeight()));
        }
        return ratios;
    }

    /**
     * The sizes of one ratio, in the order they were added.
     */
    public List<FrameSize> sizes(AspectRatio ratio) {
        List<FrameSize> result = new ArrayList<>();
        for (FrameSize size : sizes) {
            if (ratio.matches(size)) {
                result.add(size);
            }
        }
        return result;
    }
}
