/*
 * A checkbox preference whose title may wrap onto several lines; the constructors only forward to
 * the base class, and binding is the sole difference.
 */
package com.mivorio.dev811354.app922580;

import android.content.Context;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomCheckboxPreference extends CheckBoxPreference
{

  public CustomCheckboxPreference(Context context, AttributeSet attrs, int defStyle, int defStyleRes)
  {
    super(context, attrs, defStyle, defStyleRes);
  }

  public CustomCheckboxPreference(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  public CustomCheckboxPreference(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public CustomCheckboxPreference(Context context)
  {
    super(context);
  }

  @Override
  public final void onBindViewHolder(PreferenceViewHolder holder)
  {
    super.onBindViewHolder(holder);
    // Runs after the base bind so that the multi-line setting applies to the view just bound; a
    // layout without a title view is left as it is.
    TextView tv = (TextView)holder.findViewById(android.R.id.title);
    if (tv != null)
      tv.setSingleLine(false);
  }
}
