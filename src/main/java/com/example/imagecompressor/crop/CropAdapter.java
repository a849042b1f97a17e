/*
 * Shows the crop ratios as a horizontal row of icon and label items, drawn from three parallel
 * arrays indexed by position. A tap records the row as selected, reports its position through the
 * callback set by setItemClickCallback, and redraws every row. Only the selected row then shows
 * its highlighted icon and purple label.
 */
package com.example.imagecompressor.crop;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.imagecompressor.R;

import java.util.ArrayList;

public class CropAdapter extends RecyclerView.Adapter<CropAdapter.MyViewHolder> {
    private OnClickCallback<ArrayList<String>, Integer, String, Activity> mSingleCallback;
    private Typeface typeface;
    ViewGroup viewGroup;
    int[] cropImage;
    String[] cropText;
    Activity activity;
    int[] cropImageSelected;
    /**
     * Starts at -1, so no ratio is drawn as selected while the crop frame is free.
     */
    private int selectedPosition = -1;

    public CropAdapter(int[] cropImage, int[] cropImageSelected, String[] cropText, Activity activity) {
        this.cropImage = cropImage;
        this.cropText = cropText;
        this.cropImageSelected = cropImageSelected;
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.crop_list_row, parent, false);
        viewGroup = parent;
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.rootview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                // mSingleCallback has to be set before any row is tapped; CropActivity sets it
                // right after attaching the adapter.
                mSingleCallback.onClickCallBack(null, position, "", activity);
                // Redrawing all rows is what turns the previously selected row back to its plain
                // icon and white label.
                notifyDataSetChanged();
            }
        });


        if (selectedPosition == position) {
            holder.imgLogo.setImageResource(cropImageSelected[position]);
            holder.txtTitle.setText(cropText[position]);
            holder.txtTitle.setTextColor(activity.getResources().getColor(R.color.purple));
        } else {
            holder.imgLogo.setImageResource(cropImage[position]);
            holder.txtTitle.setText(cropText[position]);
            holder.txtTitle.setTextColor(activity.getResources().getColor(R.color.white));
        }
    }


    @Override
    public int getItemCount() {
        // One row per entry in cropImage; cropText and cropImageSelected are read at the same
        // position.
        return cropImage.length;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle;
        public ImageView imgLogo;
        public LinearLayout rootview;


        public MyViewHolder(View view) {
            super(view);
            txtTitle = view.findViewById(R.id.txtTitle);
            imgLogo = view.findViewById(R.id.imgLogo);
            rootview = view.findViewById(R.id.rootview);
        }
    }

    public void setItemClickCallback(final OnClickCallback listener) {
        this.mSingleCallback = listener;
    }

}
