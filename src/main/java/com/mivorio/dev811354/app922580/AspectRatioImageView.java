/*
 * Measures an ImageView so that its box follows the drawable's intrinsic aspect ratio, optionally
 * capped by a fraction of a chosen ancestor's size. onMeasure first subtracts padding from the
 * incoming spec sizes. If an ancestor id and a ratio other than 1 are set, it walks up the parent
 * chain to that ancestor and shrinks the available width and height to the ancestor's size times
 * the ratios. The fixed-sides flags then choose the branch: with both set, the image is scaled to
 * fit inside the box; with width only, the height is derived; with height only, the width is
 * derived. Every other case falls back to the default ImageView measurement.
 */
package com.mivorio.dev811354.app922580;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {
  private final boolean widthFixed;
  private final boolean heightFixed;
  private final int parentViewId;
  private final double widthRatio;
  private final double heightRatio;

  public AspectRatioImageView(final Context context, final AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AspectRatioImageView(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
    
    TypedArray a = context.obtainStyledAttributes(attrs, 
        R.styleable.AspectRatioImageView, defStyle, 0);
    // fixedSides is read as bit flags: bit 1 marks the width as fixed and bit 2 the height, so a
    // value of 3 sets both and 0 sets neither.
    widthFixed = (a.getInt(R.styleable.AspectRatioImageView_fixedSides, 0) & 1) == 1;
    heightFixed = (a.getInt(R.styleable.AspectRatioImageView_fixedSides, 0) & 2) == 2;
    // -1 means no ancestor cap and disables the parent walk in onMeasure.
    parentViewId = a.getResourceId(R.styleable.AspectRatioImageView_parentViewId, -1);
    widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0f);
    heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0f);
    
    a.recycle();
  }

  @Override
  protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
    int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
    
    int occupiedWidth = getPaddingLeft() + getPaddingRight();
    int occupiedHeight = getPaddingTop() + getPaddingBottom();
    
    // Spec modes are not consulted here, so the size of an UNSPECIFIED spec is used as it stands.
    double sizeWidth = MeasureSpec.getSize(widthMeasureSpec) - occupiedWidth;
    double sizeHeight = MeasureSpec.getSize(heightMeasureSpec) - occupiedHeight;

    // The cap applies only when an ancestor id is given and at least one ratio differs from 1.0.
    if (parentViewId != -1 && (widthRatio != 1.0 || heightRatio != 1.0)) {
      View scan = (View)getParent();
      while (scan != null) {
        if (scan.getId() == parentViewId) {
          ViewGroup.LayoutParams lp = scan.getLayoutParams();
          if (lp != null) {
            double targetWidth;
            double targetHeight;
            
            // A positive explicit layout width is used; otherwise the ancestor's last measured
            // width is used. Example: lp.width 400, widthRatio 0.5 and 20 px of padding give a
            // targetWidth of 180.
            if (lp.width > 0)
              targetWidth = lp.width * widthRatio - occupiedWidth;
            else
              targetWidth = scan.getMeasuredWidth() * widthRatio - occupiedWidth;
            
            if (lp.height > 0)
              targetHeight = lp.height * heightRatio - occupiedHeight;
            else
              targetHeight = scan.getMeasuredHeight() * heightRatio - occupiedHeight;
            
            // The cap only shrinks the available size and never grows it; a target of zero or less
            // is ignored.
            if (targetWidth > 0 && sizeWidth > targetWidth)
              sizeWidth = targetWidth;
            
            if (targetHeight > 0 && sizeHeight > targetHeight)
              sizeHeight = targetHeight;
          }

          // The walk stops at the first ancestor with a matching id, even when that ancestor has
          // no layout params.
          break;
        }
        
        // The top of the hierarchy can be a ViewParent that is not a View, and reaching it ends
        // the walk.
        scan = scan.getParent() instanceof View ? (View)scan.getParent() : null;
      }
    }
    
    Drawable d = getDrawable();
    if (d != null) {
      if (widthFixed && heightFixed) {
        double origWidth = d.getIntrinsicWidth();
        double origHeight = d.getIntrinsicHeight();
        
        // Drawables that report no intrinsic size (-1) fall through to the default measurement.
        if (origWidth > 0 && origHeight > 0) {
          // These locals shadow the fields and are scale factors. Example: a 300x300 box and a
          // 600x400 drawable give 0.5 and 0.75; the minimum, 0.5, yields 300x200 plus padding,
          // both EXACTLY.
          double widthRatio = Math.abs(sizeWidth / origWidth) ;
          double heightRatio = Math.abs(sizeHeight / origHeight) ;
          double ratio = Math.min(widthRatio, heightRatio);
          
          double newW = origWidth * ratio;
          double newH = origHeight * ratio;
          
          super.onMeasure(MeasureSpec.makeMeasureSpec((int)(newW + 0.5) + occupiedWidth, MeasureSpec.EXACTLY), 
              MeasureSpec.makeMeasureSpec((int)(newH + 0.5) + occupiedHeight, MeasureSpec.EXACTLY));
          return;
        }
      } 
      else if (widthFixed) {
        double origWidth = d.getIntrinsicWidth();
        
        if (origWidth > 0) {
          double origHeight = d.getIntrinsicHeight();
          // Example: sizeWidth 200 with a 400x300 drawable gives newH 150; the width spec is
          // passed on unchanged.
          double newH = sizeWidth * origHeight / origWidth;
          super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int)(newH + 0.5) + occupiedHeight, MeasureSpec.EXACTLY));
          return;
        }
      }
      else if (heightFixed) {
        double origHeight = d.getIntrinsicHeight();
        
        if (origHeight > 0) {
          double origWidth = d.getIntrinsicWidth();
          // Mirrors the width case: sizeHeight 150 with a 400x300 drawable gives newW 200.
          double newW = sizeHeight * origWidth / origHeight;
          super.onMeasure(MeasureSpec.makeMeasureSpec((int)(newW + 0.5) + occupiedWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
          return;
        }
      }
    }
    
    // Reached when there is no drawable, no fixed side, or the needed intrinsic dimension is
    // missing.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
