/*
 * Grid screen that loads the device's images off the main thread, groups them by MediaStore bucket
 * and keeps the running selection it hands back. onCreate reads the config extras and wires Back
 * and Done, then loads at once or after the storage permission is granted. loadImages fills images
 * and folders once; showFolders and showImages then swap in a new PickerAdapter over that shared
 * data, and inAlbum tells onBackPressed which level is showing. Taps edit selected in place, and
 * returnImages is the only place a result is set.
 */
package com.example.imagecompressor.galleryimagepicker.features;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.imagecompressor.R;
import com.example.imagecompressor.galleryimagepicker.model.Image;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The picker's screen: lists the device's images from MediaStore (albums first in folder mode)
 * and returns the picked ones in ImagePicker.EXTRA_SELECTED_IMAGES. In multi mode each tap
 * toggles an image and Done returns them; in single mode a tap returns that image.
 */
public class ImagePickerActivity extends AppCompatActivity {

    private TextView txtTitle;
    private RecyclerView rvPicker;
    private boolean single, folderMode;
    /**
     * True while the images of one album are shown; back then returns to the albums.
     */
    private boolean inAlbum;
    private String folderTitle, imageTitle;
    /**
     * Every non-excluded image, newest first as the query sorts them; filled on the background
     * thread and first read in onPostExecute.
     */
    private ArrayList<Image> images = new ArrayList<>();
    /**
     * Album name to its images, in the order albums first appear in the newest-first scan, so the
     * album holding the most recent image is listed first; each album's list is also newest first.
     */
    private LinkedHashMap<String, ArrayList<Image>> folders = new LinkedHashMap<>();
    /**
     * The picked images in the order picked; starts with the origin list.
     */
    private ArrayList<Image> selected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picker_activity);
        // Missing extras fall back to multi mode and the flat image list.
        single = getIntent().getBooleanExtra("single", false);
        folderMode = getIntent().getBooleanExtra("folderMode", false);
        folderTitle = getIntent().getStringExtra("folderTitle");
        imageTitle = getIntent().getStringExtra("imageTitle");
        // ImagePicker always sets this extra, an empty list by default, so selected is non-null
        // when launched through it.
        selected = (ArrayList<Image>) getIntent().getSerializableExtra("origin");

        ImageView ivBack = findViewById(R.id.ivPickerBack);
        TextView txtDone = findViewById(R.id.txtPickerDone);
        txtTitle = findViewById(R.id.txtPickerTitle);
        rvPicker = findViewById(R.id.rvPicker);
        rvPicker.setLayoutManager(new GridLayoutManager(this, 3));
        // Tints the back arrow; white unless the caller set a colour.
        ivBack.setColorFilter(getIntent().getIntExtra("arrowColor", Color.WHITE));
        // Done is hidden in single mode because a tap there returns straight away.
        txtDone.setVisibility(single ? View.GONE : View.VISIBLE);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed so the arrow steps out of an album before it closes
                // the screen.
                onBackPressed();
            }
        });

        txtDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnImages();
            }
        });

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            // The grid stays empty until onRequestPermissionsResult answers, which then loads or
            // closes.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without the permission there is nothing to list, so the picker closes as cancelled.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            finish();
        }
    }

    /**
     * Runs the query on a background thread and shows the first level in onPostExecute on the main
     * thread. It appends to images and folders without clearing them, so it must run only once per
     * activity.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadImages() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // Exclusion goes by file path, so an excluded image is skipped whatever its id.
                ArrayList<String> excluded = new ArrayList<>();
                for (Image image : (ArrayList<Image>) getIntent().getSerializableExtra("exclude")) {
                    excluded.add(image.getPath());
                }
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME,
                                MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                        null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
                // A null cursor leaves both collections empty; onPostExecute still runs and shows
                // an empty grid.
                if (cursor == null) return null;
                while (cursor.moveToNext()) {
                    Image image = new Image(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)),
                            cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)),
                            cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
                    String folder = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                    // Excluded images stay out of both the flat list and their album, so an album
                    // whose images are all excluded never gets a key.
                    if (excluded.contains(image.getPath())) continue;
                    images.add(image);
                    // First image seen in a bucket creates its list, which is why every album key
                    // holds at least one image.
                    if (!folders.containsKey(folder)) {
                        folders.put(folder, new ArrayList<Image>());
                    }
                    folders.get(folder).add(image);
                }
                cursor.close();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Folder mode opens on the album list, otherwise on every image at once.
                if (folderMode) {
                    showFolders();
                } else {
                    showImages(images);
                }
            }
        }.execute();
    }

    private void showFolders() {
        // Clears inAlbum so Back from the album list leaves the screen.
        inAlbum = false;
        txtTitle.setText(folderTitle);
        // Album names are copied into a list because the adapter needs them by position; the null
        // image list selects the album layout.
        rvPicker.setAdapter(new PickerAdapter(new ArrayList<>(folders.keySet()), null));
    }

    private void showImages(ArrayList<Image> list) {
        txtTitle.setText(imageTitle);
        rvPicker.setAdapter(new PickerAdapter(null, list));
    }

    /**
     * Index in selected of the image with the same path, or -1.
     */
    private int indexOf(Image image) {
        // Matching by path rather than by object lets origin images built by the caller match the
        // freshly queried ones; a linear scan, so each bind costs one pass over selected.
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i).getPath().equals(image.getPath())) return i;
        }
        return -1;
    }

    private void returnImages() {
        // Done with nothing picked closes the picker as cancelled.
        if (!selected.isEmpty()) {
            // The selected list goes back in pick order, including any origin images still
            // checked.
            setResult(RESULT_OK, new Intent().putExtra(ImagePicker.EXTRA_SELECTED_IMAGES, selected));
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Inside an album Back returns to the album list; at the top level it closes the picker
        // with no result.
        if (inAlbum) {
            showFolders();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * One adapter serves both levels: exactly one of mFolders and mImages is non-null, and that
     * one decides binding, tap action and item count.
     */
    private class PickerAdapter extends RecyclerView.Adapter<PickerAdapter.PickerViewHolder> {

        /**
         * The album names while the albums are shown, else null and mImages is shown.
         */
        private ArrayList<String> mFolders;
        private ArrayList<Image> mImages;

        PickerAdapter(ArrayList<String> mFolders, ArrayList<Image> mImages) {
            this.mFolders = mFolders;
            this.mImages = mImages;
        }

        @NonNull
        @Override
        public PickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ImagePickerActivity.this).inflate(R.layout.picker_item, parent, false);
            return new PickerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PickerViewHolder holder, final int position) {
            if (mFolders != null) {
                final String folder = mFolders.get(position);
                // The album's thumbnail is its first, and so newest, image; the label reads e.g.
                // "Camera (12)" for a bucket of twelve images.
                loadImage(folders.get(folder).get(0).getPath(), holder.imgThumb);
                holder.txtName.setText(folder + " (" + folders.get(folder).size() + ")");
                holder.txtCheck.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set before showImages so that Back returns to the albums.
                        inAlbum = true;
                        showImages(folders.get(folder));
                    }
                });
            } else {
                final Image image = mImages.get(position);
                loadImage(image.getPath(), holder.imgThumb);
                holder.txtName.setText(image.getName());
                // The check mark follows selected, so it survives scrolling and switching between
                // albums.
                holder.txtCheck.setVisibility(indexOf(image) >= 0 ? View.VISIBLE : View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Single mode replaces any earlier selection, origin included, with this
                        // one image and returns it at once.
                        if (single) {
                            selected.clear();
                            selected.add(image);
                            returnImages();
                            return;
                        }
                        // Toggle: a second tap removes the image and keeps the order of the rest;
                        // only this cell is rebound to update its check mark.
                        int index = indexOf(image);
                        if (index >= 0) {
                            selected.remove(index);
                        } else {
                            selected.add(image);
                        }
                        notifyItemChanged(position);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Album count at the top level, otherwise the number of images shown.
            return mFolders != null ? mFolders.size() : mImages.size();
        }

        private void loadImage(String path, ImageView imageView) {
            // Glide loads the thumbnail straight from the file path and takes care of scaling into
            // the view.
            Glide.with(ImagePickerActivity.this).load(path).into(imageView);
        }

        class PickerViewHolder extends RecyclerView.ViewHolder {

            ImageView imgThumb;
            TextView txtName, txtCheck;

            /**
             * Views are looked up once per holder and reused as cells are rebound.
             */
            PickerViewHolder(View itemView) {
                super(itemView);
                imgThumb = itemView.findViewById(R.id.imgPickerThumb);
                txtName = itemView.findViewById(R.id.txtPickerName);
                txtCheck = itemView.findViewById(R.id.txtPickerCheck);
            }
        }
    }
}
