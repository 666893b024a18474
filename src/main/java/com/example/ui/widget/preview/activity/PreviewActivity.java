/*
 * Shows a horizontally swiped gallery of images whose URLs arrive in the launching intent under
 * the key xs_preview_urls. onCreate styles the status bar, inflates the layout, and wires a
 * RecyclerView with a horizontal layout manager and a PagerSnapHelper, so each fling settles on
 * one image. PreviewAdapter keeps the URL list and binds each URL into a BigImageView. Each image
 * gets a click listener built from the adapter, and the adapter's onPreviewClick finishes the
 * activity.
 */
package com.example.ui.widget.preview.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PagerSnapHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.R;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.util.statusbar.StatusBarUtil;
import com.example.ui.util.ImageLoader;
import com.example.ui.widget.preview.view.BigImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/ui/activity_preview")
public class PreviewActivity extends AppCompatActivity {

  private RecyclerView recyclerView;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Window window = getWindow();
    if (window != null) {
      StatusBarUtil.setStatusBarStyle(window, true);
    }
    setContentView(R.layout.ssound_activity_layout_preview);
    recyclerView = (RecyclerView) findViewById(R.id.id_preview_rv);
    Intent intent = getIntent();
    // With no intent or no URL list the method returns before any adapter or layout manager is
    // set, leaving an empty view.
    if (intent == null) return;
    ArrayList<String> urls=intent.getStringArrayListExtra("xs_preview_urls");
    if (urls == null) return;
    PreviewAdapter adapter=new PreviewAdapter(this);
    recyclerView.setAdapter(adapter);
    WrapperLinerLayoutManager layoutManager=new WrapperLinerLayoutManager(this);
    layoutManager.setOrientation(RecyclerView.HORIZONTAL);
    new PagerSnapHelper().attachToRecyclerView(recyclerView);
    recyclerView.setLayoutManager(layoutManager);
    // URLs are added last, after the adapter and layout manager are attached; addUrls notifies the
    // adapter so the list lays out with the new items.
    adapter.addUrls(urls);
  }

  /**
   * The raw-type callbacks below delegate to createItemHolder and bindItemHolder, casting each
   * holder to PreviewViewHolder, the only type onCreateViewHolder creates.
   */
  static class PreviewAdapter extends RecyclerView.Adapter {
    final Activity activity;
    private List<String> urls=new ArrayList<>();
    private final LayoutInflater inflater;

    public PreviewAdapter(Activity activity) {
      this.activity = activity;
      inflater = LayoutInflater.from(activity);
    }

    /**
     * Appends to the existing list, keeping earlier entries and duplicates, then rebinds every
     * item because notifyDataSetChanged carries no position range.
     */
    public void addUrls(ArrayList<String> stringArrayExtra) {
      urls.addAll(stringArrayExtra);
      notifyDataSetChanged();
    }

    public PreviewViewHolder createItemHolder(ViewGroup parent,int type){
      View root = inflater.inflate(type, parent, false);
      return new PreviewViewHolder(root);
    }

    public void bindItemHolder(PreviewViewHolder itemHolder,int position){
      final BigImageView previewView =
          (BigImageView) itemHolder.itemView.findViewById(R.id.id_item_preview);
      // Every callback method here has an empty body, so this adapter reacts to no load event.
      previewView.setImageLoaderCallback(new ImageLoader.ImageLoadCallback() {
        @Override public void onCacheHit(int type, File image) {

        }

        @Override public void onCacheMiss(int type, File image) {

        }

        @Override public void onStart() {

        }

        @Override public void onProgress(int progress) {

        }

        @Override public void onFinish() {

        }

        @Override public void onSuccess(File image) {

        }

        @Override public void onFail(Exception error) {

        }
      });
      previewView.showImage(Uri.parse(urls.get(position)));
      previewView.setOnClickListener(PreviewClickListener.of(this));
    }

    /**
     * Closes the preview by finishing the activity the adapter was built with.
     */
    void onPreviewClick(View view) {
      activity.finish();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType){
      return createItemHolder(parent,viewType);
    }


    @Override
    public int getItemViewType(int position){
      // Every position returns the same layout id, so there is one view type and
      // onCreateViewHolder can inflate the value it is given directly.
      return R.layout.ssound_item_layout_preview;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,int position){
      bindItemHolder((PreviewViewHolder)holder,position);
    }

    @Override
    public int getItemCount(){
      return urls.size();
    }


    public static class PreviewViewHolder extends RecyclerView.ViewHolder {
      public final View itemView;
      public PreviewViewHolder(View itemView){
        super(itemView);
        this.itemView=itemView;
      }
    }
  }
}
