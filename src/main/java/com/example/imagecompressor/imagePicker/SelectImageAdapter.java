/*
 * Shows a card for each SelectedImage model with a Glide thumbnail, size, dimensions and
 * compression percentage. Two static flags on SelectedImageActivity pick the data source. If
 * either flag is set, the text comes from the model and the row's progress layout is shown. If
 * neither is set, size and dimensions are read from the file itself and the progress layout is
 * hidden. A tap on the crop view hides that row's progress layout and reports the position to the
 * registered callback. A tap on the close view removes the entry only while more than one image
 * remains.
 */
package com.example.imagecompressor.imagePicker;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.imagecompressor.R;
import com.example.imagecompressor.crop.OnItemClickListner;
import com.example.imagecompressor.model.SelectedImage;
import com.example.imagecompressor.utils.Constant;

import java.io.File;
import java.util.ArrayList;

public class SelectImageAdapter extends RecyclerView.Adapter<SelectImageAdapter.ImageSampleViewHolder> {

    private static final String TAG = "SelectImageAdapter";
    /**
     * Static and overwritten on each bind in the file-reading branch, so it holds the width of the
     * last such row.
     */
    public static int oldwidth;
    public static int oldheight;
    private Context context;
    private ArrayList<SelectedImage> mSelectedImages;
    /**
     * Repointed both in holder construction and on every bind, so it refers to the last row
     * touched.
     */
    public static RelativeLayout progressBar;
    public static String img_size, img_pixel;
    private OnItemClickListner<Integer> itemClickListner;

    public SelectImageAdapter(Context context, ArrayList<SelectedImage> mSelectedImages) {
        this.context = context;
        this.mSelectedImages = mSelectedImages;

    }

    @NonNull
    @Override
    public ImageSampleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        /* creates and inflates a new view */
        View view = LayoutInflater.from(context).inflate(R.layout.multi_image_new, parent, false);
        return new ImageSampleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageSampleViewHolder holder, final int position) {

        SelectedImage data = mSelectedImages.get(position);
        // One path is used for the thumbnail and, in the file-reading branch, for the bounds
        // decode and the length lookup.
        final String path = data.getPath();
        loadImage(path, holder.ivProfilePic);
        // Only the image bounds are decoded, not the pixels
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        TextView txtpixel = holder.img_pixel;
        // Each bind moves the shared static field to this row's progress layout before the
        // branches below change its visibility.
        progressBar = (RelativeLayout) holder.itemView.findViewById(R.id.llProgress);
        // cmpressData is checked first; if both flags are true, this branch runs, and it sets the
        // same texts as the pixelcmpressData branch.
        if (SelectedImageActivity.cmpressData) {
            SelectImageAdapter.progressBar.setVisibility(View.VISIBLE);
            // Concatenating with "" turns getImgSize's result into text whatever its type.
            holder.OrizinalSize.setText("" + data.getImgSize());
            holder.img_pixel.setText(data.getDimension());
            holder.compressPer.setText(data.getPercentage() + "%");

        } else if (SelectedImageActivity.pixelcmpressData) {
            SelectImageAdapter.progressBar.setVisibility(View.VISIBLE);
            holder.OrizinalSize.setText("" + data.getImgSize());
            holder.img_pixel.setText(data.getDimension());
            holder.compressPer.setText(data.getPercentage() + "%");
        } else {
            // With neither compression flag set, the row describes the file as it sits on disk.
            SelectImageAdapter.progressBar.setVisibility(View.GONE);
            // Constant.OldSize is overwritten by every row bound in this branch, so it ends up
            // with the last such row's formatted size.
            Constant.OldSize = "" + File_Size.getFileSize(new File(data.getPath()).length());
            Log.e(TAG, "OldSize..: " + Constant.OldSize);
            // Fills only o.outWidth and o.outHeight, which stay -1 if the file cannot be decoded.
            BitmapFactory.decodeFile(data.getPath(), o);
            oldwidth = o.outWidth;
            oldheight = o.outHeight;
            // Reads the file length a second time to fill the size label, with the same formatting
            // as Constant.OldSize.
            holder.OrizinalSize.setText(File_Size.getFileSize(new File(data.getPath()).length()));
            txtpixel.setText(oldwidth + "x" + oldheight);
        }

        holder.cropView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared field is pointed at this row's indicator, which the screen reads too.
                progressBar = (RelativeLayout) holder.itemView.findViewById(R.id.llProgress);
                // Only a visible indicator is hidden; one already gone is left as it is.
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
                // Uses the position captured at bind time; setItemClickCallback must have been
                // called, since this listener is used without a check.
                itemClickListner.onItemClick(v, position);
            }
        });

        holder.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one image always stays: with exactly one entry the tap only shows the
                // toast.
                if (mSelectedImages.size() > 1) {
                    // Removes by the position captured at bind; notifyDataSetChanged then rebinds
                    // every row, which refreshes the positions captured in all click handlers.
                    mSelectedImages.remove(position);
                    notifyDataSetChanged();
                } else {
                    Toast.makeText(context, "Add Another Image Then Delete", Toast.LENGTH_SHORT).show();

                }
            }

        });


    }


    @Override
    public int getItemCount() {
        return mSelectedImages.size();
    }

    private void loadImage(String s, ImageView ivProfilePic) {
        Glide.with(context).load(s).into(ivProfilePic);
    }

    /**
     * Accepts the raw OnItemClickListner type and stores it in the Integer-typed field, so the
     * generic type is not checked here.
     */
    public void setItemClickCallback(final OnItemClickListner itemClickListner) {
        this.itemClickListner = itemClickListner;
    }


    public class ImageSampleViewHolder extends RecyclerView.ViewHolder {

        ImageView ivProfilePic, cropView;
        public TextView OrizinalSize;
        TextView img_pixel;
        CardView cardView;
        ImageView closeView;
        TextView compressPer;


        public ImageSampleViewHolder(View itemView) {
            super(itemView);

            OrizinalSize = itemView.findViewById(R.id.img_size);
            ivProfilePic = itemView.findViewById(R.id.selectedimage);
            img_pixel = itemView.findViewById(R.id.img_pixel);
            cardView = itemView.findViewById(R.id.cardRound);
            cropView = itemView.findViewById(R.id.cropView);
            // Like the bind step, this writes the adapter's static progressBar, so creating a
            // holder also moves the shared reference.
            progressBar = itemView.findViewById(R.id.llProgress);
            compressPer = itemView.findViewById(R.id.compressPer1);
            closeView = itemView.findViewById(R.id.closeView);

        }
    }

}
