/*
 * Checks the image preview end to end. Two solid-colour PNG files are written to the cache, and
 * their file urls are handed to AppRouter.openPreview. The started PreviewActivity must page
 * through them in a horizontal, snapping RecyclerView, show the first image, reach the second and
 * finish on a tap.
 */
package com.example.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.example.ui.widget.preview.activity.PreviewActivity;
import com.example.ui.widget.preview.view.BigImageView;
import com.galnerex.common.AppRouter;
import com.galnerex.xiaot.host.AppTestCase;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class PreviewActivityTest extends AppTestCase {

    private String png(String name, int color) throws Exception {
        File file = new File(app().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return "file://" + file.getAbsolutePath();
    }

    @Test
    public void showsTheImagesItIsHandedPagesBetweenThemAndClosesOnTap() throws Exception {
        ArrayList<String> urls = new ArrayList<>();
        urls.add(png("a.png", Color.RED));
        urls.add(png("b.png", Color.BLUE));
        AppRouter.getInstance().openPreview(urls);
        PreviewActivity activity = launchStarted(PreviewActivity.class);

        RecyclerView list = activity.findViewById(R.id.id_preview_rv);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(LinearLayoutManager.HORIZONTAL, ((LinearLayoutManager) list.getLayoutManager()).getOrientation());
        // A PagerSnapHelper installs itself as the fling listener, so this check shows that pages
        // snap one at a time.
        assertTrue(list.getOnFlingListener() instanceof PagerSnapHelper);

        // Gives the image load time before the drawable is checked.
        settle(500);
        BigImageView first = (BigImageView) list.getLayoutManager().findViewByPosition(0);
        assertNotNull(first);
        // The page's first child is the ImageView holding the decoded image.
        assertNotNull(((ImageView) first.getChildAt(0)).getDrawable());

        // scrollToPosition only takes effect on the next layout, hence the manual measure and
        // layout.
        list.scrollToPosition(1);
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        settle(500);
        assertNotNull(list.getLayoutManager().findViewByPosition(1));

        // A tap on a page closes the preview.
        first.performClick();
        assertTrue(activity.isFinishing());
    }
}
