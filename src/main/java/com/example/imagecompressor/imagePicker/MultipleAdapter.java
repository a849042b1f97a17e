/*
 * Shows one card per image path with a Glide thumbnail, the file size text, and pixel dimensions
 * read by decoding only the image bounds. It also shows one shared compression percentage. Each
 * bind and each new holder writes public static fields (oldwidth, oldheight, OldSize, compressPer,
 * progressBar), so after a layout pass they describe the most recently bound or created row, not
 * any chosen row. A tap on a row's crop view goes to the callback given to setItemClickCallback,
 * which must be set before any crop view is tapped.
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

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.imagecompressor.R;
import com.example.imagecompressor.crop.OnItemClickListner;

import java.io.File;
import java.util.ArrayList;

public class MultipleAdapter extends RecyclerView.Adapter<MultipleAdapter.ImageSampleViewHolder> {

    private static final String TAG = "MultipleAdapter";
    /**
     * Static and overwritten on every bind, so this holds the width of whichever row was bound
     * last.
     */
    public static int oldwidth;
    public static int oldheight;
    /**
     * Holds File_Size.RemoveCharacter as it stands right after the getFileSize call for the last
     * bound row.
     */
    public static String OldSize;
    private Context context;
    private ArrayList<String> mSelectedImages;
    public static TextView compressPer;
    /**
     * Assigned in each holder's constructor, so it refers to the row layout of the most recently
     * created holder.
     */
    public static RelativeLayout progressBar;
    ArrayList<Integer> items;
    /**
     * Set only by newValue; these static strings are separate from the holder's img_size and
     * img_pixel views.
     */
    public static String img_size, img_pixel;
    String targetPath;
    private OnItemClickListner<Integer> itemClickListner;

    public MultipleAdapter(Context context, ArrayList<String> mSelectedImages) {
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
    public void onBindViewHolder(@NonNull ImageSampleViewHolder holder, int position) {
        final String path = mSelectedImages.get(position);
        Log.e(TAG, "path: " + path);
        // Glide loads the thumbnail asynchronously, so the size and dimension texts below are set
        // before the picture appears.
        loadImage(path, holder.ivProfilePic);
        // Only the image bounds are decoded, not the pixels
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        // The byte length comes from File.length(), which gives 0 for a missing file, and is
        // formatted by File_Size.getFileSize.
        holder.img_size.setText(File_Size.getFileSize(new File(path).length()));
        OldSize = String.valueOf(File_Size.RemoveCharacter);
        Log.e(TAG, "OldSize: "+ OldSize );
        // With inJustDecodeBounds set, this call fills only outWidth and outHeight, and they stay
        // at -1 if the file cannot be read as an image.
        BitmapFactory.decodeFile(path, o);
        // Binding row 0 and then row 1 leaves row 1's width and height in these static fields.
        oldwidth = o.outWidth;
        oldheight = o.outHeight;
        TextView txtpixel = holder.img_pixel;
        Log.e("", "FileSize: " + File_Size.getFileSize(new File(path).length()));
        // A 4000 by 3000 photo shows as "4000x3000".
        txtpixel.setText(oldwidth + "x" + oldheight );
        // Points the shared static compressPer at this row's label, replacing the one set when the
        // holder was created.
        compressPer = (TextView) holder.itemView.findViewById(R.id.compressPer1);
        // Every row shows the same GalarySelectedImage.percentage as it was at bind time, so a
        // later change appears only after the row is bound again.
        compressPer.setText(GalarySelectedImage.percentage + "%");
        holder.cropView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured when this row was bound, not the holder's current
                // adapter position.
                itemClickListner.onItemClick(v, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mSelectedImages.size();
    }

    /**
     * Must be called before a crop view is tapped, because the click handler calls this listener
     * without checking it.
     */
    public void setItemClickCallback(final OnItemClickListner<Integer> itemClickListner) {
        this.itemClickListner = itemClickListner;
    }

    private void loadImage(String s, ImageView ivProfilePic) {
        Glide.with(context).load(s).into(ivProfilePic);
    }

    /**
     * Only stores the two strings in the static fields and logs them; no row view changes and no
     * rebind is requested.
     */
    public void newValue(String img_size, String img_pixel) {
        MultipleAdapter.img_size = img_size;
        MultipleAdapter.img_pixel = img_pixel;
        Log.e(TAG, "NewValue: "+img_size+"____"+img_pixel );
    }

    public class ImageSampleViewHolder extends RecyclerView.ViewHolder {

        ImageView ivProfilePic, cropView;
        TextView img_size;
        TextView img_pixel;
        CardView cardView;

        public ImageSampleViewHolder(View itemView) {
            super(itemView);

            img_size = itemView.findViewById(R.id.img_size);
            ivProfilePic = itemView.findViewById(R.id.selectedimage);
            img_pixel = itemView.findViewById(R.id.img_pixel);
            cardView = itemView.findViewById(R.id.cardRound);
            cropView = itemView.findViewById(R.id.cropView);
            // Every holder created repoints the adapter's static progressBar and compressPer at
            // its own views.
            progressBar = itemView.findViewById(R.id.llProgress);
            compressPer = itemView.findViewById(R.id.compressPer1);


        }
    }


}
