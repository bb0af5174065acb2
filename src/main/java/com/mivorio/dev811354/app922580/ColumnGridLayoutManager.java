/*
 * A grid layout manager that swaps the requested span count for one fitted to the RecyclerView's
 * actual width. The request is kept in the spanCount field, while the grid's effective count is
 * set through super.setSpanCount, so the request survives recalculation. On attach, the view is
 * held weakly and the count is recalculated; if the view has no width yet, a one-shot global
 * layout listener repeats the calculation after layout. Detach clears the reference, so later
 * calculations return the request unchanged.
 */
package com.mivorio.dev811354.app922580;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager
{
  /**
   * Span count asked for through the constructor or setSpanCount; it is the recommendation each recalculation starts from.
   */
  protected int spanCount;
  /**
   * The reference is weak so that the manager does not keep a view alive; when it is empty, the
   * manager is treated as not attached.
   */
  protected WeakReference<RecyclerView> recyclerView = new WeakReference<>(null);
  
  public ColumnGridLayoutManager(Context context, int spanCount) {
    super(context, spanCount);
  }

  @Override
  public void setSpanCount(int newSpanCount) {
    super.setSpanCount(newSpanCount);
    this.spanCount = newSpanCount;
  }
  
  protected final class SpanUpdateListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private RecyclerView recyclerView;
    
    public SpanUpdateListener(RecyclerView recyclerView) {
      this.recyclerView = recyclerView;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout()
    {
      // The listener removes itself first so that it runs only once; before Jelly Bean, only the
      // older removal method exists.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
        recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
      else
        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

      // Calls the base setter directly so that the stored request is not overwritten by the
      // computed value.
      ColumnGridLayoutManager.super.setSpanCount(calculateSpanCount(spanCount));
    }
  }

  @Override
  public void onAttachedToWindow(RecyclerView view)
  {
    super.onAttachedToWindow(view);
    
    recyclerView = new WeakReference<>(view);
    // Uses the base setter for the same reason as the listener, so that spanCount keeps the
    // request.
    super.setSpanCount(calculateSpanCount(spanCount));
  }

  @Override
  public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler)
  {
    super.onDetachedFromWindow(view, recycler);
    
    recyclerView = new WeakReference<>(null);
  }
  
  protected final int calculateSpanCount(int recommendedSpanCount) {
    RecyclerView recyclerView = this.recyclerView.get();
    
    if (recyclerView == null)
      return recommendedSpanCount;
    else if (recyclerView.getWidth() == 0) {
      recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanUpdateListener(recyclerView));
      return recommendedSpanCount;
    }

    Context context = recyclerView.getContext();
    if (DeviceUtils.canAdjustColumns(context)) {
      // Picks the span count whose column width comes closest to the screen-based target width.
      int availableWidth = recyclerView.getWidth();
      int bestSpanCount = recommendedSpanCount;
      // Example: a 1080 px screen with a request of 3 gives a target of 360; at an available width
      // of 900, three spans give 300 (diff 60) and four give 225 (diff 135, which is rising), so
      // the loop stops and returns 3.
      int targetColumnWidth = DeviceUtils.getScreenWidth(context) / recommendedSpanCount;
      int bestDiff = Integer.MAX_VALUE;
      int lastDiff = Integer.MAX_VALUE;
      
      // Tries up to nine counts from the request upward and never returns fewer than the request;
      // the loop breaks once the difference starts rising.
      for (int i = 0; i < 9; ++i) {
        int spanCount = recommendedSpanCount + i;
        int diff = Math.abs(availableWidth / spanCount - targetColumnWidth);
        if (diff < bestDiff) {
          bestDiff = diff;
          bestSpanCount = spanCount;
        }
        else if (diff > lastDiff)
          break;
        
        lastDiff = diff;
      }
      
      return bestSpanCount;
    }
    
    return recommendedSpanCount;
  }
}
