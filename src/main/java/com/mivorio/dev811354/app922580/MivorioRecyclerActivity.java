/*
 * Builds a grid menu of the app's screens. onCreate reads the package-relative class names from
 * the string array, drops the running screen's own class, and hands the rest to ScreenAdapter as
 * ComponentNames. The adapter labels each row with the label PackageManager reports for that
 * screen, or the short class name if none is found. A tap starts that screen through
 * ActivityStarter, so an interstitial may run before it opens.
 */
package com.mivorio.dev811354.app922580;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen that lists the app's other screens in a grid, each under its manifest label; a tap
 * opens it.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // initLayout sets the content view, so it must run before findViewById looks up R.id.recycler.
    initLayout();

    List<ComponentName> screens = new ArrayList<>();
    for (String name : getActivityClassNames()) {
      ComponentName screen = new ComponentName(this, getPackageName() + "." + name);
      // Full class names are compared, so only the running screen is left out; for example, with
      // names {A, B} on screen A, only B is listed.
      if (!screen.getClassName().equals(getClass().getName()))
        screens.add(screen);
    }

    RecyclerView recyclerView = findViewById(R.id.recycler);
    recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 2));
    recyclerView.setAdapter(new ScreenAdapter(screens));
  }

  @Override
  public String[] getActivityClassNames() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected void setContentLayout() {
    setContentView(R.layout.dashboard_main);
  }

  private final class ScreenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<ComponentName> screens;

    ScreenAdapter(List<ComponentName> screens) {
      this.screens = screens;
    }

    @Override
    public int getItemCount() {
      return screens.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
      // An anonymous ViewHolder is enough, because binding looks up text1 from itemView each time.
      return new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      final ComponentName screen = screens.get(position);
      TextView label = (TextView) holder.itemView.findViewById(android.R.id.text1);
      try {
        PackageManager packageManager = getPackageManager();
        // A screen missing from the manifest throws NameNotFoundException, and its short class
        // name is shown instead.
        label.setText(packageManager.getActivityInfo(screen, 0).loadLabel(packageManager));
      } catch (PackageManager.NameNotFoundException e) {
        label.setText(screen.getShortClassName());
      }
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          ActivityStarter.start(MivorioRecyclerActivity.this, new Intent().setComponent(screen));
        }
      });
    }
  }
}
