/*
 * Exercises the app's custom widgets. It covers AspectRatioImageView sizing under its fixedSides,
 * parentViewId and widthRatio attributes, and ColumnGridLayoutManager's span count in and out of
 * multi-window mode. It also checks that DetachingRecyclerView drops its adapter on detach and
 * that CustomCheckboxPreference lets its title wrap once bound.
 */
package com.mivorio.dev811354.app922580;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ShapeDrawable;
import android.support.v7.preference.PreferenceViewHolder;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
  /**
   * Both dimensions are measured with an exact 300 px spec.
   */
  private static final int EXACTLY_300 = MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY);

  /** Measures a view with the attributes in 300x300 holding a 200x100 drawable (or none). */
  private static String measure(boolean withDrawable, Object... attributes) {
    // Attributes come in pairs of an attribute id then its string value; an odd count would index
    // past the end.
    Robolectric.AttributeSetBuilder attrs = Robolectric.buildAttributeSet();
    for (int i = 0; i < attributes.length; i += 2)
      attrs.addAttribute((Integer) attributes[i], (String) attributes[i + 1]);
    Activity activity = Robolectric.setupActivity(Activity.class);
    AspectRatioImageView view = new AspectRatioImageView(activity, attrs.build());
    FrameLayout parent = new FrameLayout(activity);
    // Given the id R.id.recycler so that parentViewId "@id/recycler" finds this 400x400 parent.
    parent.setId(R.id.recycler);
    parent.addView(view);
    activity.setContentView(parent, new FrameLayout.LayoutParams(400, 400));
    if (withDrawable) {
      ShapeDrawable drawable = new ShapeDrawable();
      drawable.setIntrinsicWidth(200);
      drawable.setIntrinsicHeight(100);
      view.setImageDrawable(drawable);
    }
    // Measured directly, so the result reflects only the view's own onMeasure with the given
    // specs.
    view.measure(EXACTLY_300, EXACTLY_300);
    return view.getMeasuredWidth() + "x" + view.getMeasuredHeight();
  }

  @Test
  public void aspectRatioImageViewSizesToItsDrawable() {
    // The drawable is 200x100, a 2:1 ratio, so a fixed width of 300 gives a height of 300 / 2 =
    // 150.
    assertEquals("300x150", measure(true, R.attr.fixedSides, "width|height"));
    assertEquals("300x150", measure(true, R.attr.fixedSides, "width"));
    // Fixing only the height at 300 gives a width of 300 * 2 = 600, which exceeds the 300 spec.
    assertEquals("600x300", measure(true, R.attr.fixedSides, "height"));
    // The parent's 400 at ratio 0.5 caps the width at 200.
    assertEquals("200x100", measure(true, R.attr.fixedSides, "width|height",
        R.attr.parentViewId, "@id/recycler", R.attr.widthRatio, "0.5"));
    // No ancestor has the id: the sizes stay as given.
    assertEquals("300x150", measure(true, R.attr.fixedSides, "width|height",
        R.attr.parentViewId, "@id/pager", R.attr.widthRatio, "0.5"));
    // Without a drawable there is no ratio, so the exact 300x300 spec is kept.
    assertEquals("300x300", measure(false, R.attr.fixedSides, "width|height"));
  }

  @Test
  @Config(qualifiers = "w1080dp-h1920dp-mdpi")
  public void columnGridRecalculatesTheSpanCountInAMultiWindow() {
    Activity activity = Robolectric.setupActivity(Activity.class);
    // In multi-window mode the manager replaces the span count it was given.
    shadowOf(activity).setInMultiWindowMode(true);
    RecyclerView recycler = new RecyclerView(activity);
    ColumnGridLayoutManager afterLayout = new ColumnGridLayoutManager(activity, 2);
    recycler.setLayoutManager(afterLayout);
    activity.setContentView(recycler, new FrameLayout.LayoutParams(1600, 800));
    Screens.idle(activity);
    // The constructor's 2 becomes 3 once the 1600x800 recycler has been laid out.
    assertEquals(3, afterLayout.getSpanCount());
    // Attached again, it starts over from the recommendation and settles on the same count.
    for (int i = 0; i < 2; i++) {
      ((FrameLayout) recycler.getParent()).removeView(recycler);
      activity.setContentView(recycler, new FrameLayout.LayoutParams(1600, 800));
      assertEquals(3, afterLayout.getSpanCount());
    }

    // A new manager set on an already attached recycler reaches 3 at once, without waiting for a
    // layout pass.
    ColumnGridLayoutManager onAttach = new ColumnGridLayoutManager(activity, 2);
    recycler.setLayoutManager(onAttach);
    assertEquals(3, onAttach.getSpanCount());

    shadowOf(activity).setInMultiWindowMode(false);
    ColumnGridLayoutManager fixed = new ColumnGridLayoutManager(activity, 2);
    recycler.setLayoutManager(fixed);
    // Outside multi-window mode the given span count of 2 is kept.
    assertEquals(2, fixed.getSpanCount());
  }

  @Test
  public void detachingRecyclerViewDropsItsAdapter() {
    Activity activity = Robolectric.setupActivity(Activity.class);
    DetachingRecyclerView recycler = new DetachingRecyclerView(activity);
    // An empty adapter is enough; only the reference matters.
    recycler.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
      @Override public int getItemCount() { return 0; }
      @Override public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int type) { return null; }
      @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
    });
    activity.setContentView(recycler);
    ((FrameLayout) recycler.getParent()).removeView(recycler);
    // Removing the view from its parent clears its adapter.
    assertNull(recycler.getAdapter());
  }

  @Test
  public void customCheckboxPreferenceLetsItsTitleWrap() {
    // As in the README's example.
    CustomCheckboxPreference preference = new CustomCheckboxPreference(RuntimeEnvironment.getApplication());
    // A title long enough that it would need more than one line to show in full.
    preference.setTitle("Show the caption under every photo in the photo pager");
    View view = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(preference.getLayoutResource(), null);
    TextView title = (TextView) view.findViewById(android.R.id.title);
    // The inflated layout keeps its title on a single line until the preference is bound.
    assertTrue(title.isSingleLine());

    preference.onBindViewHolder(PreferenceViewHolder.createInstanceForTests(view));
    // Binding turns single-line mode off so the title can wrap.
    assertFalse(title.isSingleLine());
  }
}
