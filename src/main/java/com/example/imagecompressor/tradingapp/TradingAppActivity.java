/*
 * Shows a two-column grid of trending apps, each with its name and an icon loaded by Glide. The
 * list is taken once in onCreate from the first entry of AppUtils.appManageArrayList into
 * trendingApps, which the adapter reads for both its count and its binding. Back only finishes
 * this screen, and Exit hands over to exitApp from the base activity.
 */
package com.example.imagecompressor.tradingapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.imagecompressor.R;
import com.virani.socialshare.ViraniConstant;

import java.util.ArrayList;

/**
 * Trending apps from the ad config: a tap opens the app's store page; Exit opens the exit dialog,
 * Back returns to the home screen.
 */
public class TradingAppActivity extends AdsApiActivity {

    private RecyclerView rvTrendingApps;
    private TextView btnBack, btnExit;
    private ArrayList<Trending_Apps> trendingApps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trading_app);
        rvTrendingApps = findViewById(R.id.rvTrendingApps);
        btnBack = findViewById(R.id.btnBack);
        btnExit = findViewById(R.id.btnExit);

        // Requires appManageArrayList to hold at least one entry when this screen opens; get(0)
        // throws on an empty list.
        trendingApps = AppUtils.appManageArrayList.get(0).getTrending_Apps();
        rvTrendingApps.setLayoutManager(new GridLayoutManager(this, 2));
        rvTrendingApps.setAdapter(new TrendingAdapter());

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitApp();
            }
        });
    }

    public class TrendingAdapter extends RecyclerView.Adapter<TrendingAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.trading_app_item, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            final Trending_Apps app = trendingApps.get(position);
            holder.txtAppName.setText(app.getApp_name());
            // The icon field holds a path that is appended to AppUtils.halfUrl to form the address
            // Glide loads.
            Glide.with(TradingAppActivity.this).load(AppUtils.halfUrl + app.getApp_icon()).into(holder.imgAppIcon);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures the app bound at this position, so a tap sends that
                    // app's id to the rating call.
                    ViraniConstant.rateApp(TradingAppActivity.this, app.getApp_id());
                }
            });
        }

        @Override
        public int getItemCount() {
            // Size of the list taken in onCreate.
            return trendingApps.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView imgAppIcon;
            public TextView txtAppName;

            public MyViewHolder(View view) {
                super(view);
                imgAppIcon = view.findViewById(R.id.imgAppIcon);
                txtAppName = view.findViewById(R.id.txtAppName);
            }
        }
    }
}
