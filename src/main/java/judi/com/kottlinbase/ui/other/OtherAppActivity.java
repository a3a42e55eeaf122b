/*
 * Reads the app list from a raw JSON resource with Gson, shows each app's title and icon in a
 * vertical RecyclerView, and opens a store page for the tapped row. The adapter and onItemClick
 * both read the same apps list, so a row position maps straight to an entry. initViews has to run
 * before any click, because it sets both the list and the click listener.
 */
package judi.com.kottlinbase.ui.other;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.judi.darkportrait.R;

import java.util.List;

import judi.com.kottlinbase.model.OtherApp;
import judi.com.kottlinbase.model.OtherAppWrapper;
import judi.com.kottlinbase.ui.BaseActivity;
import judi.com.kottlinbase.ui.BasePresenter;
import judi.com.kottlinbase.ui.adapter.BaseAdapter;
import judi.com.kottlinbase.ui.adapter.BaseHolder;
import judi.com.kottlinbase.util.FileUtil;
import judi.com.kottlinbase.util.ItemClickSupport;

/**
 * Lists the other apps of R.raw.other_app; a tap opens the app's store page.
 */
public final class OtherAppActivity extends BaseActivity<BasePresenter<?>> implements ItemClickSupport.OnItemClickListener {
    /**
     * Set once in initViews. The adapter holds this same list object, so positions match between
     * binding and clicks.
     */
    private List<OtherApp> apps;

    @Override
    public BasePresenter<?> createPresenter() {
        // The screen runs without a presenter, so null is returned.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_other_app;
    }

    @Override
    public void initViews() {
        // The whole raw file is parsed at once. readFileFromRaw throws IllegalStateException if
        // the resource can't be read, so the screen fails here instead of showing an empty list.
        apps = new Gson().fromJson(FileUtil.readFileFromRaw(this, R.raw.other_app), OtherAppWrapper.class).getOtherApp();
        RecyclerView recyclerView = findViewById(R.id.recyclerViewOther);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new OtherAppAdapter(this, apps));
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, int position, View v) {
        // Skips positions outside the list, such as -1.
        if (position >= 0 && position < apps.size()) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + apps.get(position).getPackageName())));
            } catch (Exception e) {
                showMessage("Ops!");
            }
        }
    }

    static final class OtherAppAdapter extends BaseAdapter<OtherAppHolder> {
        private final List<OtherApp> apps;

        OtherAppAdapter(Context context, List<OtherApp> apps) {
            super(context);
            this.apps = apps;
        }

        @Override
        public OtherAppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new OtherAppHolder(getInflater().inflate(R.layout.item_other_app, parent, false));
        }

        @Override
        public void onBindViewHolder(OtherAppHolder holder, int position) {
            // Reads from the same list the activity filled, so this lookup and getItemCount agree.
            OtherApp app = apps.get(position);
            holder.name.setText(app.getTitle());
            // Glide loads the thumbnail into the icon off the main thread. The value of getThumb
            // is passed as it is.
            Glide.with(getContext()).load(app.getThumb()).into(holder.icon);
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }
    }

    static final class OtherAppHolder extends BaseHolder {
        private final ImageView icon;
        private final TextView name;

        OtherAppHolder(View view) {
            super(view);
            // Views are looked up once per holder, so binding a recycled row does no findViewById.
            icon = view.findViewById(R.id.imgIcon);
            name = view.findViewById(R.id.tvAppName);
        }
    }
}
