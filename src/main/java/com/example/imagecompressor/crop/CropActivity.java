/*
 * Loads the image whose path arrives in the "image-path" extra into a crop view, downsampled so
 * its longer side lands near 1024 pixels. If the image cannot be decoded, it finishes at once with
 * a toast. A horizontal strip of seven ratio buttons from CropAdapter locks the crop frame to the
 * chosen ratio through setAdapter's callback. Saving stores the source file's formatted size in
 * Constant.OldSize and preferences, puts the cropped bitmap in Constant.cropBitmap, writes it as a
 * JPEG to a temp folder and returns RESULT_OK. A failure leaves the screen open with an error
 * toast.
 */
package com.example.imagecompressor.crop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.edmodo.cropper.CropImageView;
import com.example.imagecompressor.R;
import com.example.imagecompressor.imagePicker.File_Size;
import com.example.imagecompressor.utils.Constant;
import com.example.imagecompressor.utils.Preferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

public class CropActivity extends AppCompatActivity {

    private static final String TAG = "CropActivity";
    ImageView back, done;
    private RelativeLayout rel;
    private CropImageView cropimage;
    LinearLayout adsLayout;
    private LinearLayout footer;
    private RecyclerView cropRecyclerView;
    private CropAdapter cropAdapter;
    /**
     * The three arrays are parallel, indexed by ratio position 0 to 6; cropText[i] names the ratio
     * that setAdapter's switch applies for position i, and the adapter's row count comes from
     * cropImage.
     */
    private int[] cropImage = {R.drawable.ic_un_select_3_2, R.drawable.ic_un_select_4_3, R.drawable.ic_un_select_5_4
            , R.drawable.ic_un_select_1_1, R.drawable.ic_un_select_4_5, R.drawable.ic_un_select_3_4, R.drawable.ic_un_select_2_3};

    private int[] cropImageSelected = {R.drawable.ic_select_3_2, R.drawable.ic_select_4_3, R.drawable.ic_select_5_4
            , R.drawable.ic_select_1_1, R.drawable.ic_select_4_5, R.drawable.ic_select_3_4
            , R.drawable.ic_select_2_3, R.drawable.ic_un_select_2_3};

    private String[] cropText = {"3:2", "4:3", "5:4", "1:1", "4:5", "3:4", "2:3"};

    Uri fromFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the window is full screen from the start.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // It has to come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_crop_image);

        if (getIntent() != null) {
            String path = getIntent().getStringExtra("image-path");
            // Uri.fromFile gives a file URI, which openInputStream below can open directly.
            fromFile = Uri.fromFile(new File(path));
        }


        findViews();


        Bitmap bitmapOriginal = null;

        try {
            // The stream is opened twice: once to read only the bounds, then fresh for the real
            // decode, since the first read consumes it.
            InputStream input = getContentResolver().openInputStream(fromFile);

            BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();

            onlyBoundsOptions.inJustDecodeBounds = true;

            BitmapFactory.decodeStream(input, null, onlyBoundsOptions);

            input.close();

            // 1 keeps full size for images no larger than 1024 pixels on either side.
            int fraction = 1;
            // Downsample by a power of two so the longer side ends up near 1024px
            if ((onlyBoundsOptions.outHeight > 1024) || (onlyBoundsOptions.outWidth > 1024)) {

                // Example: a 4000x3000 image gives ratio 1024/4000 = 0.256, log base 0.5 of that
                // is about 1.97, rounded to 2, so fraction is 4 and the decode is 1000x750; a
                // 1500x1000 image gives 0.68, about 0.55, rounded to 1, fraction 2, 750x500.
                double ratio = (onlyBoundsOptions.outHeight > onlyBoundsOptions.outWidth ? 1024.0
                        / onlyBoundsOptions.outHeight : 1024.0 / onlyBoundsOptions.outWidth);
                double fractions = (Math.log(ratio) / Math.log(0.5));
                fraction = (int) Math.pow(2.0, (int) Math.round(fractions));

            }

            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();

            // inSampleSize keeps one pixel per fraction in each direction, so 4 leaves a sixteenth
            // of the pixels.
            bitmapOptions.inSampleSize = fraction;
            input = getContentResolver().openInputStream(fromFile);

            bitmapOriginal = BitmapFactory.decodeStream(input, null,
                    bitmapOptions);
            input.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        // bitmapOriginal is null if opening or decoding failed: say so and go back with no result.
        if (bitmapOriginal == null) {
            Toast.makeText(this, "Image Could Not Be Opened", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        cropimage.setImageBitmap(bitmapOriginal);

        setAdapter();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The size recorded is that of the source file before cropping, formatted by
                    // File_Size.getFileSize.
                    Constant.OldSize = "" + File_Size.getFileSize(new File(fromFile.getPath()).length());
                    Preferences.writeString(getApplicationContext(), "OldSize", Constant.OldSize);
                    // The cropped bitmap is left in the static Constant.cropBitmap, since
                    // setResult below is given no data intent.
                    Constant.cropBitmap = cropimage.getCroppedImage();
                    Log.e(TAG, "BitmapHeightWidth: " + Constant.cropBitmap.getWidth() + "_____" + Constant.cropBitmap.getHeight());
                    // Throws IOException if the JPEG cannot be written, which skips the success
                    // toast and keeps the activity open.
                    saveImageToExternalStorage(Constant.cropBitmap);
                    getIntent().putExtra("cropUri",Constant.cropBitmap);

                    Toast.makeText(CropActivity.this, "Cropped Image Saved Successfully", Toast.LENGTH_SHORT).show();
                    setResult(Activity.RESULT_OK);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(CropActivity.this, "Cropped Image Not Saved", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void findViews() {
        back = findViewById(R.id.btnBack);
        done = findViewById(R.id.btnSave);
        rel = findViewById(R.id.rel);
        cropimage = findViewById(R.id.cropimage);
        footer = findViewById(R.id.footer);
        cropRecyclerView = findViewById(R.id.my_recycler_view);
    }

    private void setAdapter() {
        cropRecyclerView.setHasFixedSize(true);
        cropAdapter = new CropAdapter(cropImage,
                cropImageSelected,
                cropText,
                CropActivity.this);
        cropRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        cropRecyclerView.setAdapter(cropAdapter);
        // Position i from CropAdapter locks the frame to cropText[i]; positions outside 0 to 6
        // change nothing.
        cropAdapter.setItemClickCallback(new OnClickCallback<ArrayList<String>, Integer, String, Activity>() {
            @Override
            public void onClickCallBack(ArrayList<String> data, Integer position, String data3, Activity mContext) {
                switch (position) {
                    case 0:
                        cropimage.setFixedAspectRatio(true);
                        cropimage.setAspectRatio(3, 2);
                        break;
                    case 1:
                        cropimage.setFixedAspectRatio(true);
                        cropimage.setAspectRatio(4, 3);
                        break;
                    case 2:
                        cropimage.setFixedAspectRatio(true);
                        cropimage.setAspectRatio(5, 4);
                        break;
                    case 3:
                        cropimage.setFixedAspectRatio(true);
                        cropimage.setAspectRatio(1, 1);
                        break;
                    case 4:
                        cropimage.setFixedAspectRatio(true);
                        cropimage.setAspectRatio(4, 5);
                        break;
                    case 5:
                        cropimage.setFixedAspectRatio(true);
                        cropimage.setAspectRatio(3, 4);
                        break;
                    case 6:
                        cropimage.setFixedAspectRatio(true);
                        cropimage.setAspectRatio(2, 3);
                        break;

                }
            }
        });
    }



    private void saveImageToExternalStorage(Bitmap finalBitmap) throws IOException {

        // getExternalFilesDir is app-specific storage, and tempFolder names a subfolder inside it
        // that is created on first use.
        File myDir = new File(getExternalFilesDir(null).getPath() + File.separator + getResources().getString(R.string.tempFolder));
        if (!myDir.exists()) {
            myDir.mkdirs();
        }

        Random generator = new Random();
        int n = 10000;
        // nextInt(10000) gives 0 to 9999; a repeated number reuses the name, and the new crop
        // replaces the older file.
        n = generator.nextInt(n);
        String fname = "/Image_" + n + ".jpg";
        File file = new File(myDir, fname);
        // A failed write reaches the caller, which then reports it instead of success.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the highest JPEG quality; compress returns false when it could not
            // write the bitmap.
            if (!finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                throw new IOException("Could not write " + file);
            }
            out.flush();
        }
    }


}
