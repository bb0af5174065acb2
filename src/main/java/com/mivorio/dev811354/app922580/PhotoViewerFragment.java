/*
 * Shows one photo page. newInstance stores the path, title and caption in the arguments, and the
 * loader and caption flag in fields. onCreate restores what a recreated page lacks, and
 * onCreateView binds the photo through AdManager. setCaptionVisible always records the flag, and
 * changes the caption's visibility only while a view exists. The photo view's tag holds the path
 * until a drawable is set, so a late load result only lands on a view still waiting for that path.
 */
package com.mivorio.dev811354.app922580;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One pager page: the photo fitted to the page, its title and its caption. The photo view opens
 * the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {
  private static final String ARG_PATH = "path";
  private static final String ARG_TITLE = "title";
  private static final String ARG_CAPTION = "caption";
  private static final String STATE_CAPTION_VISIBLE = "captionVisible";

  private AdManager adManager;
  private boolean captionVisible;
  private TextView captionView;

  public static PhotoViewerFragment newInstance(String path, String title, String caption, boolean captionsOn, AdManager adManager) {
    PhotoViewerFragment fragment = new PhotoViewerFragment();
    Bundle args = new Bundle();
    args.putString(ARG_PATH, path);
    args.putString(ARG_TITLE, title);
    args.putString(ARG_CAPTION, caption);
    fragment.setArguments(args);
    // These two live in fields, not arguments, so a page the system recreates starts without them
    // until onCreate refills them.
    fragment.adManager = adManager;
    fragment.captionVisible = captionsOn;
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A page restored by the pager gets the loader again and its own saved caption state.
    if (adManager == null)
      adManager = AdManager.getInstance(getActivity());
    if (savedInstanceState != null)
      captionVisible = savedInstanceState.getBoolean(STATE_CAPTION_VISIBLE);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean(STATE_CAPTION_VISIBLE, captionVisible);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.photo_page, container, false);
    String path = getArguments().getString(ARG_PATH);

    ImageView photoView = view.findViewById(R.id.photo);
    // The tag marks the view as waiting for this path; ThumbnailLoadListener checks it before it
    // sets the drawable.
    photoView.setTag(path);
    BitmapDrawable drawable = adManager.loadBitmap(path, new ThumbnailLoadListener(photoView, path));
    // A cache hit returns the drawable at once and starts no load, so the tag is cleared here.
    if (drawable != null) {
      photoView.setImageDrawable(drawable);
      photoView.setTag(null);
    }
    registerForContextMenu(photoView);

    ((TextView) view.findViewById(R.id.title)).setText(getArguments().getString(ARG_TITLE));
    captionView = (TextView) view.findViewById(R.id.caption);
    captionView.setText(getArguments().getString(ARG_CAPTION));
    setCaptionVisible(captionVisible, false);
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Once this is cleared, setCaptionVisible on a page without a view only records the flag.
    captionView = null;
  }

  public void setCaptionVisible(boolean visible, boolean animate) {
    captionVisible = visible;
    if (captionView == null)
      return;

    // Only calls that pass true animate; the first call from onCreateView passes false, so a new
    // page does not fade.
    if (animate)
      captionView.startAnimation(AnimationUtils.loadAnimation(getActivity(), visible ? android.R.anim.fade_in : android.R.anim.fade_out));
    captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
  }
}
