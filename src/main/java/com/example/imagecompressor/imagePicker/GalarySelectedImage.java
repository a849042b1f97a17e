/*
 * An activity that shows the images passed in its starting intent in a three-column grid, lets a
 * tapped image be cropped and swapped back in, and compresses the whole set from a dialog.
 * onCreate fills the static imageuri list from the intent, and setupImageSamples binds it to a
 * MultipleAdapter. The compress icon opens callResize's dialog, whose Compress button runs either
 * compressByPercentage, which re-encodes each image as JPEG at a lower quality, or resize, which
 * hands each image to ImageResizer with the typed pixel size. Both background tasks write into the
 * "Image Compressor" folder that createfile places in the file field. They leave sizes and
 * dimensions in activity fields for their onPostExecute and the adapter to read.
 */
package com.example.imagecompressor.imagePicker;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.imagecompressor.MyCreationActivity;
import com.example.imagecompressor.R;
import com.example.imagecompressor.crop.CropActivity;
import com.example.imagecompressor.crop.OnItemClickListner;
import com.example.imagecompressor.utils.Constant;
import com.example.imagecompressor.utils.ImageResizer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The activity is also its own click listener, and onClick routes the back and compress toolbar
 * icons by view id.
 */
public class GalarySelectedImage extends AppCompatActivity implements View.OnClickListener {
    LinearLayout l1, l2;
    ImageView back, ivCompress;
    private static final String TAG = "Galary_Selected_Image";

    /**
     * Static and set only in the camera case; resize falls back to it when imageuri is null.
     */
    static String name;
    RecyclerView mImageSampleRecycler;
    /**
     * Copy of imageuri rebuilt by callResize, then handed to compressByPercentage, which reads
     * entries from it by index.
     */
    ArrayList<String> path;
    /**
     * Image locations as strings, used both as file paths for BitmapFactory and as Uri text for
     * ImageResizer. In the gallery case the list made in onCreate is replaced by the intent's
     * list. Crop results overwrite single entries.
     */
    static ArrayList<String> imageuri;
    /**
     * Progress dialog used by resize's task; compressByPercentage's task declares its own field of
     * the same name, which hides this one inside that task.
     */
    public ProgressDialog dialog1;
    int width_sel, height_sel;
    /**
     * Set by compressByPercentage's onPostExecute to the new size as a whole percentage of the old
     * size.
     */
    public static int percentage;
    MenuItem crop;
    File file;
    TextView toolbartext;
    /**
     * Result fields written by the background tasks: newdime and NewSize are read back in
     * compressByPercentage's onPostExecute, and newsize1 and newdime1 are set by resize for a
     * single image.
     */
    String newsize, newsize1, newdime, newdime1, CropPath;
    double NewSize;
    String imagename;
    EditText firstpixel, secondpixel;
    MultipleAdapter madapter;
    /**
     * Grid index of the tapped image, kept across the crop activity round trip so onActivityResult
     * knows which entry to replace.
     */
    int Getposition;
    /**
     * Set in onCreate to the same folder that createfile builds.
     */
    String mygalleryPath = "";

    /**
     * Called when the activity is first created.
     */
    @Override

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Full-screen flags are set before setContentView, together with the layout inflation.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_galary_selected_image);
        // Binds the toolbar views and their click handling before the intent is read.
        findView();

        path = new ArrayList<>();
        mygalleryPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Image Compressor";
        imageuri = new ArrayList<>();

        Intent fromGalary = getIntent();
        imagename = fromGalary.getStringExtra("Images");
        Log.e(TAG, "imagename: " + imagename);
        // The "Images" extra picks the source and must be present, since equals is called on it.
        // "Camera" means a single name under "Capture_Image_Name"; any other value means a list
        // under "Gallary_Image".
        if (imagename.equals("Camera")) {
            name = fromGalary.getStringExtra("Capture_Image_Name");
            // The list is still empty here, so the captured name becomes its only entry.
            imageuri.add(0, name);
        } else {
            imageuri = fromGalary.getStringArrayListExtra("Gallary_Image");
            Log.e(TAG, "imageuri: " + imageuri);

        }

        mImageSampleRecycler = findViewById(R.id.images_sample1);

        Log.d("imagesize", String.valueOf(imageuri.size()));


        // Runs last, so the adapter is built from the list that the branch above settled on.
        setupImageSamples();

    }

    private void findView() {
        toolbartext = findViewById(R.id.toolbarTitle);
        toolbartext.setText("Image Compressor");
        back = findViewById(R.id.iv_Back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        ivCompress = findViewById(R.id.iv_compress);
        ivCompress.setOnClickListener(this);
    }

    private void setupImageSamples() {
        // Three columns, laid out top to bottom by the vertical orientation set next.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);

        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mImageSampleRecycler.setLayoutManager(gridLayoutManager);
        madapter = new MultipleAdapter(this, imageuri);
        mImageSampleRecycler.setAdapter(madapter);

        madapter.setItemClickCallback(new OnItemClickListner<Integer>() {
            @Override
            public void onItemClick(View view, Integer position) {
                // Stored before the crop screen opens because the result callback gets no position
                // of its own.
                Getposition = position;
                // Request code 101 is the value onActivityResult checks. The crop screen receives
                // the path under "image-path".
                startActivityForResult(new Intent(GalarySelectedImage.this,
                        CropActivity.class).putExtra("image-path", imageuri.get(position)), 101);
            }
        });

    }

    /**
     * Returns the regular file in dir with the greatest lastModified time; subdirectories are
     * skipped by the filter. Because the test is strict, a tie keeps the first file listed, e.g.
     * times 100, 300, 300 pick the first file stamped 300. A directory with no files returns null.
     */
    public static File lastFileModified(String dir) {
        File fl = new File(dir);
        File[] files = fl.listFiles(new FileFilter() {
            public boolean accept(File file) {
                return file.isFile();
            }
        });
        // Starting at the smallest long means any file's time beats it on the first comparison.
        long lastMod = Long.MIN_VALUE;
        File choice = null;
        for (File file : files) {
            if (file.lastModified() > lastMod) {
                choice = file;
                lastMod = file.lastModified();
            }
        }
        return choice;
    }

    /**
     * Sets the shared file field to the output folder under the external storage root and creates
     * it if absent. Both tasks write into file, so this must run before they save anything.
     */
    public void createfile() {
        String newdir = String.valueOf(Environment.getExternalStorageDirectory());
        file = new File(newdir + "/Image Compressor");

        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Fills the height box from the typed width, keeping the first image's aspect ratio. For
     * example, a 4000x3000 image with width 800 gives 800*3000/4000 = 600.
     */
    public void firstFocus()
    {

        int height = getHeight(imageuri.get(0), Integer.parseInt(firstpixel.getText().toString().trim()));
        Log.i("onTextChanged", "onTextChanged: " + height);
        // This setText fires secondpixel's watcher, but that watcher acts only while secondpixel
        // has focus, so it does not echo back into firstpixel.
        secondpixel.setText(String.valueOf(height));
    }

    /**
     * The reverse of firstFocus. On a 4000x3000 image, a height of 600 gives 600*4000/3000 = 800
     * for the width box.
     */
    public void secondFocus() {

        int width = getWidth(imageuri.get(0), Integer.parseInt(secondpixel.getText().toString().trim()));
        Log.i("onTextChanged", "onTextChanged: " + width);
        firstpixel.setText(String.valueOf(width));
    }

    /**
     * Builds and shows the compression dialog. The dialog has a percentage mode and a pixel mode
     * with an optional aspect lock, and the chosen mode runs one of the two tasks.
     */
    public void callResize() {

        BitmapFactory.Options opt = new BitmapFactory.Options();
        // Only the size fields are filled; no pixel memory is allocated.
        opt.inJustDecodeBounds = true;

        // path is refilled from imageuri on every call. After the loop, width_sel and height_sel
        // hold the bounds of the last image only.
        path.clear();
        for (int i = 0; i < imageuri.size(); i++) {
            path.add(String.valueOf(imageuri.get(i)));
            Log.i("``TAG", "Get Path" + path);
            BitmapFactory.decodeFile(path.get(i), opt);
            width_sel = opt.outWidth;
            height_sel = opt.outHeight;
        }


        AlertDialog.Builder bulder = new AlertDialog.Builder(this);

        LayoutInflater inflater = getLayoutInflater();

        View CompressLayer = inflater.inflate(R.layout.compress_dialog_new, null);

        bulder.setView(CompressLayer);


        CheckBox checkByPercentage = CompressLayer.findViewById(R.id.radio1);
        CheckBox checkByPixel = CompressLayer.findViewById(R.id.radio2);
        l1 = CompressLayer.findViewById(R.id.linear1);
        l2 = CompressLayer.findViewById(R.id.l3);
        Button compress = CompressLayer.findViewById(R.id.compress);

        firstpixel = CompressLayer.findViewById(R.id.firstpixel);
        secondpixel = CompressLayer.findViewById(R.id.secondpixel);
        final SeekBar percentagebar = CompressLayer.findViewById(R.id.percentagebar);

        final TextView percent = CompressLayer.findViewById(R.id.per);
        Button cancel = CompressLayer.findViewById(R.id.cancel);
        final CheckBox check = CompressLayer.findViewById(R.id.check);
        final TextView Proparty = CompressLayer.findViewById(R.id.proparty);

        // The aspect lock and its label appear only for a single image, since firstFocus and
        // secondFocus take the ratio from the first entry.
        if (imageuri.size() == 1) {
            check.setVisibility(View.VISIBLE);
            Proparty.setVisibility(View.VISIBLE);
        } else {
            check.setVisibility(View.GONE);
            Proparty.setVisibility(View.GONE);

        }

        // Both pixel boxes and the lock stay disabled until the pixel option is checked.
        firstpixel.setEnabled(false);
        secondpixel.setEnabled(false);
        check.setEnabled(false);

        // When the lock is turned on with both boxes filled, the box without focus is recomputed
        // at once from the one with focus. Watchers are added on every check and never removed;
        // while the lock is off they do nothing because each one tests check.isChecked().
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.d("checked", isChecked + "");
                if (isChecked) {
                    if (!firstpixel.getText().toString().trim().equals("") && !secondpixel.getText().
                            toString().trim().equals("")) {


                        Log.i("onCheckedChanged", "onCheckedChanged: " + (firstpixel.isFocused()
                                + "" + secondpixel.isFocused()));
                        if (firstpixel.isFocused()) {
                            firstFocus();
                        }
                        if (secondpixel.isFocused()) {
                            secondFocus();
                        }


                    }

                    // Recomputes only while this box has focus and is non-empty, so text set by
                    // code into the other box does not start a loop.
                    firstpixel.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            if (imageuri.size() >= 1) {
                                if (firstpixel.hasFocus() && !firstpixel.getText().toString().trim().equals("")) {
                                    if (check.isChecked()) {
                                        firstFocus();

                                    }
                                }
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });

                    secondpixel.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            if (imageuri.size() >= 1) {
                                if (secondpixel.hasFocus() && !secondpixel.getText().toString().trim().equals("")) {
                                    if (check.isChecked()) {
                                        secondFocus();

                                    }
                                }
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                }
            }
        });


        // This listener and the pixel one make the two checkboxes act as a radio pair. Checking
        // one unchecks the other, and unchecking one checks the other. Tracing a tap that checks
        // pixel: pixel unchecks percentage, and percentage then re-checks pixel, which is already
        // checked, so no further event fires.
        checkByPercentage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    checkByPixel.setChecked(false);
                    percentagebar.setEnabled(true);
                    firstpixel.setEnabled(false);
                    secondpixel.setEnabled(false);
                    check.setEnabled(false);
                }
                if (!isChecked) {
                    checkByPixel.setChecked(true);
                }
            }
        });

        // Pixel mode enables the two boxes and the lock and disables the seek bar, the reverse of
        // percentage mode.
        checkByPixel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    firstpixel.setEnabled(true);
                    secondpixel.setEnabled(true);
                    checkByPercentage.setChecked(false);
                    percentagebar.setEnabled(false);
                    check.setEnabled(true);

                }
                if (!isChecked) {
                    checkByPercentage.setChecked(true);
                }
            }
        });


        percentagebar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the label follows the bar; the value itself is read from the bar when
                // Compress is pressed.
                percent.setText(progress + "%");
                Uri uri = Uri.parse(imageuri.get(0));

            }


            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {


            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {


            }
        });


        final AlertDialog dialog = bulder.create();
        // The window background is made transparent so that only the inflated layout draws.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialog.show();


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        compress.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The two checks are separate ifs, but the radio pairing above leaves one mode
                // checked.
                if (checkByPercentage.isChecked()) {


                    // The chosen percentage is also kept in Constant.progressCompress besides
                    // being passed to the task.
                    Constant.progressCompress = percentagebar.getProgress();

                    compressByPercentage(path, Constant.progressCompress);
                }
                if (checkByPixel.isChecked()) {


                    String firstPixel = firstpixel.getText().toString();
                    Log.d("fp", firstPixel);

                    String secondPixel = secondpixel.getText().toString();


                    // An empty box shows a toast and a value outside 1 to 6600 in either box shows
                    // another. Only valid pairs reach resize, which receives path even though it
                    // reads imageuri.
                    if (firstPixel.equals("") || secondPixel.equals("")) {
                        Toast.makeText(getApplicationContext(), "value is empty", Toast.LENGTH_SHORT).show();

                    } else if (Integer.parseInt(firstPixel) <= 0 || Integer.parseInt(firstPixel) > 6600 || Integer.parseInt(secondPixel) <= 0 || Integer.parseInt(secondPixel) > 6600) {
                        Toast.makeText(getApplicationContext(), "value is between 1 to 6600", Toast.LENGTH_LONG).show();

                    } else {

                        resize(Integer.parseInt(firstPixel), Integer.parseInt(secondPixel), path);
                    }


                }

                // The dialog closes after every press, including after a validation toast, so a
                // correction needs the dialog opened again.
                dialog.dismiss();


            }
        });


    }


    /**
     * Width for a given height at the image's ratio, using integer division that truncates. For
     * example, 601*4000/3000 = 801.33 on a 4000x3000 image, which becomes 801.
     */
    private int getWidth(String image, int hieght) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(image, opt);
        return (hieght * opt.outWidth) / opt.outHeight;
    }

    /**
     * Height for a given width, truncated the same way. For example, 801*3000/4000 = 600.75, which
     * becomes 600.
     */
    private int getHeight(String image, int width) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image, opt);
        return (width * opt.outHeight) / opt.outWidth;
    }


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_Back:
                onBackPressed();
                break;
            case R.id.iv_compress:
                // The adapter's static progress bar is shown before the dialog is built.
                MultipleAdapter.progressBar.setVisibility(View.VISIBLE);
                callResize();
                break;

        }
    }

    /**
     * Re-encodes every image as JPEG at quality 100 minus progress, keeping its dimensions, and
     * writes it as a new file in the output folder. For example, progress 30 gives quality 70, and
     * progress 100 gives 0, which is raised to 1.
     */
    @SuppressLint("StaticFieldLeak")
    public void compressByPercentage(ArrayList<String> path, int progress) {
        new AsyncTask<Void, Void, Void>() {
            Uri uri;
            private ProgressDialog dialog1;
            boolean isSuccessfullyResized = true;

            @Override
            public void onPreExecute() {
                try {
                    dialog1 = new ProgressDialog(GalarySelectedImage.this);
                    dialog1.setMessage("Compress Images.....");
                    dialog1.setCanceledOnTouchOutside(false);
                    dialog1.setCancelable(false);
                    dialog1.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public Void doInBackground(Void... voids) {

                try {
                    // Called on the background thread, before any output path is built from the
                    // file field.
                    createfile();
                    FileInputStream input = null;
                    Bitmap bitmapImage = null;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inDither = false;
                    options.inPurgeable = true;
                    options.inInputShareable = true;
                    // A 32 KB scratch buffer for decoding, reused across the loop.
                    options.inTempStorage = new byte[32 * 1024];


                    // The loop runs over imageuri's size but reads from path. path must therefore
                    // hold as many entries as imageuri, which callResize ensures by refilling it
                    // from every uri.
                    for (int i = 0; i < imageuri.size(); i++) {
                        try {

                            Log.d("progress", progress + "");
                            input = new FileInputStream(path.get(i));
                            // The same options object is reused for each image, so its outWidth
                            // and outHeight always describe the most recently decoded image.
                            bitmapImage = BitmapFactory.decodeFileDescriptor(input.getFD(), null, options);

                            if (bitmapImage != null) {

                                Bitmap bitmap1 = Bitmap.createBitmap(bitmapImage);

                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                // Each output name comes from the current time in milliseconds.
                                File file1 = new File(file, "img_" + System.currentTimeMillis() + ".jpg");
                                String alteredPath = file1.getAbsolutePath();
                                Log.e(TAG, "NewSize1: " + progress);

                                int val = 100 - progress;
                                Log.e(TAG, "NewSize11: " + val);
                                if (val <= 0) {
                                    val = 1;
                                }

                                // If compress returns false, nothing is written and the size
                                // fields keep their earlier values.
                                if (bitmapImage.compress(Bitmap.CompressFormat.JPEG, val, baos)) {
                                    try (FileOutputStream fileOut = new FileOutputStream(alteredPath)) {
                                        baos.writeTo(fileOut);
                                    }
                                    // These are the decoded dimensions, which quality re-encoding
                                    // leaves unchanged.
                                    newdime = options.outWidth + "X" + options.outHeight;
                                    long length = file1.length();
                                    Log.e(TAG, "Percentage_length: " + length);
                                    // newsize takes File_Size's text for the written length, and
                                    // NewSize reads File_Size.RemoveCharacter straight after. Both
                                    // therefore describe the last file written.
                                    newsize = File_Size.getFileSize(length);

                                    NewSize = File_Size.RemoveCharacter;

                                    try {
                                        // Registers the new file with MediaStore by path, MIME
                                        // type and time taken; a failure here is only logged and
                                        // does not mark the run as failed.
                                        ContentValues content = new ContentValues();
                                        content.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                                        content.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                                        content.put(MediaStore.MediaColumns.DATA, alteredPath);
                                        getApplicationContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, content);
                                    } catch (Exception e) {
                                        Log.e("@TAG", "saveImage: ", e);
                                        e.printStackTrace();
                                    }
                                }
                                baos.flush();
                                bitmap1.recycle();

                                bitmapImage.recycle();


                                try {
                                    input.close();
                                } catch (IOException e) {
                                }
                            } else {
                                // Not decodable: reported as a failure, like an exception below.
                                isSuccessfullyResized = false;
                            }

                        } catch (Exception e) {


                            // A failure on one image is logged and the loop moves on to the next;
                            // the success toast and sizes are then not shown.
                            e.printStackTrace();
                            isSuccessfullyResized = false;
                        } finally {
                            // The image's stream is closed on every path, not only after a decode.
                            try {
                                if (input != null) input.close();
                            } catch (IOException e) {
                            }
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }


                return null;
            }

            @Override
            public void onPostExecute(Void result) {
                // Dismisses this task's own progress dialog, not the activity's dialog1.
                dialog1.dismiss();

                if (isSuccessfullyResized) {
                    isSuccessfullyResized = false;
                    Toast.makeText(getApplicationContext(), "Images Compressed Successfully", Toast.LENGTH_SHORT).show();
                    // Old size comes from the adapter's static OldSize text, and new size from the
                    // last written file. For example, old 2.5 and new 1.0 give (1.0*100)/2.5 = 40,
                    // truncated to an int.
                    double old = Double.parseDouble(MultipleAdapter.OldSize);
                    Log.e(TAG, "old: " + old);
                    double change = NewSize;
                    Log.e(TAG, "change: " + change);

                    int per = (int) ((change * 100) / old);

                    percentage = per;
                    Log.e(TAG, "Percentage: " + percentage);
                    Toast.makeText(GalarySelectedImage.this, old + "___" + change + "____" + percentage, Toast.LENGTH_SHORT).show();
                    // The adapter receives the new size and dimensions and then redraws.
                    madapter.newValue(String.valueOf(change), newdime);
                    madapter.notifyDataSetChanged();
                }
            }
        }.execute();
    }

    /**
     * Resizes each image to firstPixel by secondPixel through ImageResizer as JPEG at quality 100
     * with rotation 0, saving into the output folder. For several images it then moves on to
     * MyCreationActivity.
     */
    @SuppressLint("StaticFieldLeak")
    public void resize(int firstPixel, int secondPixel, ArrayList<String> paths) {
        new AsyncTask<Void, Void, Void>() {
            Uri uri;
            boolean isSuccessfullyResized = true;


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                Log.e(TAG, "Size: " + firstPixel + "++++++++++" + secondPixel);
                // Runs on the UI thread before doInBackground, so the file field is set before any
                // resize call reads it.
                createfile();
                // Uses the activity's dialog1, unlike compressByPercentage's task.
                dialog1 = new ProgressDialog(GalarySelectedImage.this);
                dialog1.setMessage("Compress Images.....");
                dialog1.setCanceledOnTouchOutside(false);
                dialog1.setCancelable(false);
                dialog1.show();


            }

            @Override
            protected Void doInBackground(Void... voids) {
                // A null list falls back to the single captured name kept in the static name
                // field.
                if (imageuri == null) {

                    try {

                        ImageResizer.createResizedImage(getApplicationContext(), GalarySelectedImage.this, Uri.parse(name), firstPixel, secondPixel, Bitmap.CompressFormat.JPEG, 100, 0, String.valueOf(file), true);

                    } catch (IOException e) {
                        e.printStackTrace();
                        isSuccessfullyResized = false;
                    }
                } else if (imageuri.size() != 0) {
                    for (int i = 0; i < imageuri.size(); i++) {
                        uri = Uri.parse(imageuri.get(i));
                        try {

                            // Only a single image records its output file's length and the
                            // requested dimensions into newsize1 and newdime1.
                            if (imageuri.size() == 1) {
                                Log.e(TAG, "Size11: " + firstPixel + "++++++++++" + secondPixel);
                                // The local variable named file hides the field, so the output
                                // folder is reached through GalarySelectedImage.this.file.
                                File file = ImageResizer.createResizedImage(getApplicationContext(), GalarySelectedImage.this, Uri.parse(imageuri.get(i)), firstPixel, secondPixel, Bitmap.CompressFormat.JPEG, 100, 0, String.valueOf(GalarySelectedImage.this.file), true);
                                Log.e(TAG, "Size22: " + firstPixel + "++++++++++" + secondPixel);

                                long length = file.length();
                                Log.e(TAG, "length: " + length);
                                newsize1 = File_Size.getFileSize(length);
                                newdime1 = firstPixel + "x" + secondPixel;
                                Log.e(TAG, "doInBackground: " + newdime1);
                            } else {
                                // No local file variable exists in this branch, so file here is
                                // the output folder field.
                                ImageResizer.createResizedImage(getApplicationContext(), GalarySelectedImage.this, Uri.parse(imageuri.get(i)), firstPixel, secondPixel, Bitmap.CompressFormat.JPEG, 100, 0, String.valueOf(file), false);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // One failed image marks the whole run as unsuccessful, but the loop
                            // keeps going with the rest.
                            isSuccessfullyResized = false;
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                dialog1.dismiss();
                if (isSuccessfullyResized) {
                    isSuccessfullyResized = false;

                    // Several images close this screen and open MyCreationActivity; a single image
                    // stays on this screen. The toast shows in both cases.
                    if (imageuri.size() != 1) {

                        finish();
                        startActivity(new Intent(GalarySelectedImage.this, MyCreationActivity.class));
                    }

                    Toast.makeText(getApplicationContext(), "Images Compressed Successfully", Toast.LENGTH_SHORT).show();


                }
            }
        }.execute();
    }

    /**
     * Saves the bitmap into MediaStore under the title "Title", then queries the DATA column of
     * the returned content URI to get its file path. If the query finds no row, the content URI
     * string itself is returned. CropPath keeps that URI string.
     */
    private String getImageUri(Context context, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        CropPath = MediaStore.Images.Media.insertImage(context.getContentResolver(), inImage, "Title", null);
        String[] filed = {MediaStore.Images.Media.DATA};

        Cursor cursor = getContentResolver().query(Uri.parse(CropPath), filed, null, null, null);
        if (cursor.moveToFirst()) {
            String imagePath = cursor.getString(cursor.getColumnIndex(filed[0]));
            Log.e(TAG, "getImageUri: " + imagePath);
            cursor.close();
            return imagePath;
        }
        cursor.close();
        return CropPath;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A crop result replaces the picked entry in place, at the index remembered in
        // Getposition, only when the crop was saved and left a bitmap in Constant.cropBitmap.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK && Constant.cropBitmap!=null) {
                String s = getImageUri(this, Constant.cropBitmap);
                // The entry becomes the inserted image's file path, so later decodeFile and
                // Uri.parse calls on it work like they do for picked paths.
                imageuri.set(Getposition, s);
                madapter.notifyDataSetChanged();
            }

        }
    }
}
