/*
 * Shows the images picked from the gallery or taken with the camera in a three-column grid, and
 * lets the user crop one, shrink all of them by a quality percentage or to a pixel size, then save
 * or share the results. Images enter through the static imageuri list, which findView fills from
 * the launching Intent. callResize opens the options dialog, and the dialog starts either
 * compressByPercentage or resize as an AsyncTask. Both tasks write new files, store size,
 * dimension and percentage back into the imageuri entries, refresh the adapter and swap the
 * compress button for the save and share row.
 */
package com.example.imagecompressor.imagePicker;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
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
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.imagecompressor.BaseActivity;
import com.example.imagecompressor.CameraActivity;
import com.example.imagecompressor.MyCreationActivity;
import com.example.imagecompressor.R;
import com.example.imagecompressor.crop.CropActivity;
import com.example.imagecompressor.crop.OnItemClickListner;
import com.example.imagecompressor.model.SelectedImage;
import com.example.imagecompressor.tradingapp.Ads_Management_Java;
import com.example.imagecompressor.tradingapp.AppUtils;
import com.example.imagecompressor.utils.Constant;
import com.example.imagecompressor.utils.ImageResizer;
import com.example.imagecompressor.utils.Preferences;
import com.example.imagecompressor.view.VTextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as its own click listener for the toolbar, the action buttons and the format icons inside
 * the dialog, so onClick switches on view ids taken from two different layouts.
 */
public class SelectedImageActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "Galary_Selected_Image";
    /**
     * Holds the MIME type of the last image visited by the loop in callResize; each pass
     * overwrites it.
     */
    private String ImageExtension;
    private ImageView iv_save;
    private ImageView iv_share;
    /**
     * Index of the next temp file that MoveFile copies; it advances after each successful copy and
     * goes back to 0 once every file is copied.
     */
    int pos = 0;
    private String newsize;
    static String name;
    /**
     * width_sel and height_sel keep the bounds of the last image decoded in callResize, read
     * without loading pixels.
     */
    private int width_sel;
    private int height_sel;
    private EditText firstpixel;
    private EditText secondpixel;
    private File cropimageFile;
    /**
     * Shared by the crop result and the percentage task; the resize task declares its own length,
     * which hides this one.
     */
    private long length;
    private ImageView ivCompress;
    private ImageView iv_resize;
    /**
     * callResize declares a local SeekBar with this same name, so uses inside that method refer to
     * the SeekBar, not to this field.
     */
    public static int percentage;
    private RecyclerView mImageSampleRecycler;
    /**
     * Static and shared with SelectImageAdapter; each opening of the screen replaces it with the
     * camera image or with the gallery extra.
     */
    static ArrayList<SelectedImage> imageuri = new ArrayList<>();
    /**
     * Refilled from imageuri by callResize each time the dialog opens.
     */
    private ArrayList<SelectedImage> path = new ArrayList<>();
    private SelectImageAdapter madapter;
    private String newdime;
    private ImageView back;
    private VTextView toolbartext;
    private LinearLayout l1;
    private LinearLayout l2;
    /**
     * Static flags that the percentage and pixel tasks set to true after each processed image;
     * findView, the back button and every grid item click set both back to false.
     */
    public static boolean cmpressData = false;
    public static boolean pixelcmpressData = false;
    /**
     * Output format for both tasks. callResize resets it to JPEG each time the dialog opens, and
     * the format icons in onClick change it.
     */
    private Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
    private ImageView jpg_rb;
    private ImageView png_rb;
    private ImageView webp_rb;
    private ImageView default_rb;
    private LinearLayout llsave;
    private double convertSize;
    /**
     * Scratch string for the numeric part of a size string, reused for both the old and the new
     * size.
     */
    private String oldSizeRemoveFormate;
    private String newdime1;
    private String newsize1;
    private ImageView ic_jpeg_selected;
    private ImageView ic_png_selected;
    private ImageView ic_webp_selected;
    private ImageView ic_default_unselected;
    /**
     * Set to the temp folder path in findView, then overwritten with each output file path by
     * compressByPercentage.
     */
    private String absolutePath;
    /**
     * Progress dialog of the pixel resize task; compressByPercentage keeps its own field of the
     * same name instead.
     */
    public ProgressDialog dialog1;
    private String captureImagePath;
    /**
     * Grid position of the image sent to CropActivity; onActivityResult replaces the entry at this
     * index.
     */
    private int Getposition;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findView must run before setupImageSamples, because it fills imageuri and finds the
        // RecyclerView that the adapter is attached to.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_galary_selected_image);
        findView();
        Ads_Management_Java.showFullscreen(SelectedImageActivity.this);
        Ads_Management_Java.showGoogleRectengleBannerAds(SelectedImageActivity.this);
        setupImageSamples();
        // The rate dialog appears only when the first app-management entry has a show_rate flag
        // with value 1 and the stored isRated preference is still 0. Each null check stops the
        // chain before a missing object would be dereferenced.
        if (AppUtils.appManageArrayList != null && AppUtils.appManageArrayList.size() > 0 &&
                AppUtils.appManageArrayList.get(0).getFlags() != null &&
                AppUtils.appManageArrayList.get(0).getFlags().getShow_rate() != null
                && AppUtils.appManageArrayList.get(0).getFlags().getShow_rate().getValue() == 1 &&
                viraniPrefUtils.getInt("isRated", 0) == 0) {
            rateDialog();
        }
    }




    private void findView() {
        // Resets per-screen state, empties earlier output and loads the image list from the Intent
        // before any view is looked up.
        cmpressData = false;
        pixelcmpressData = false;
        emptyTempPath();
        absolutePath = getExternalFilesDir(null).getPath() + File.separator + getResources().getString(R.string.tempFolder);

        if (getIntent() != null) {
            // The selectImg extra names the launching screen. The camera's class name gives a
            // one-entry list built from the Capture_Image path; any other value reads the whole
            // Gallary_Image list.
            if (getIntent().getStringExtra(Constant.selectImg).equals(CameraActivity.class.getName())){
                captureImagePath = getIntent().getStringExtra("Capture_Image");
                imageuri = new ArrayList<>();
                imageuri.add(new SelectedImage(0,"", captureImagePath));
                Log.e(TAG, "cameraActivity: ");
            } else {
                imageuri= (ArrayList<SelectedImage>) getIntent().getSerializableExtra("Gallary_Image");
                Log.e(TAG, "imageuri: "+imageuri );
            }
        }

        toolbartext = findViewById(R.id.toolbarTitle);
        toolbartext.setText("Image Compressor");
        back = findViewById(R.id.iv_Back);
        mImageSampleRecycler = findViewById(R.id.images_sample1);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        ivCompress = findViewById(R.id.iv_compress);
        llsave = findViewById(R.id.llsave);
        iv_resize = findViewById(R.id.iv_resize);
        iv_save = findViewById(R.id.iv_save);
        iv_share = findViewById(R.id.iv_share);
        // One listener serves all four buttons; onClick tells them apart by id.
        ivCompress.setOnClickListener(this);
        iv_resize.setOnClickListener(this);
        iv_save.setOnClickListener(this);
        iv_share.setOnClickListener(this);
    }

    private void setupImageSamples() {
        // Three columns, scrolling vertically, over the static imageuri list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(SelectedImageActivity.this, 3);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mImageSampleRecycler.setLayoutManager(gridLayoutManager);
        madapter = new SelectImageAdapter(SelectedImageActivity.this, imageuri);
        madapter.notifyDataSetChanged();
        mImageSampleRecycler.setAdapter(madapter);

        madapter.setItemClickCallback(new OnItemClickListner<Integer>() {
            @Override
            public void onItemClick(View v, Integer item) {
                // The adapter exposes its progress bar statically; it is hidden here before the
                // crop screen opens.
                if(SelectImageAdapter.progressBar.getVisibility()==View.VISIBLE){
                    SelectImageAdapter.progressBar.setVisibility(View.GONE);
                }
                // The clicked position is kept for onActivityResult, and both result flags are
                // cleared together.
                Getposition = item;
                cmpressData = false;
                pixelcmpressData = false;
                // Request code 101 is the one onActivityResult checks for the cropped result.
                startActivityForResult(new Intent(SelectedImageActivity.this, CropActivity.class).putExtra("image-path", imageuri.get(item).getPath()), 101);
            }
        });
    }

    /**
     * Builds and shows the options dialog each time compress or resize is tapped. path is refilled
     * from imageuri first, so the tasks receive the current entries, including any cropped
     * replacement.
     */
    public void callResize() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds makes decodeFile fill outWidth and outHeight without allocating
        // pixels, so the loop stays cheap even for large images.
        options.inJustDecodeBounds = true;

        path.clear();
        for (int i = 0; i < imageuri.size(); i++) {
            path.add(imageuri.get(i));
            BitmapFactory.decodeFile(path.get(i).getPath(), options);
            ImageExtension = BaseActivity.getMimeType(SelectedImageActivity.this, Uri.parse(path.get(i).getPath()));
            Log.e(TAG, "ImageExtension: " + ImageExtension);
            width_sel = options.outWidth;
            height_sel = options.outHeight;
        }

        final AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        final View mView = getLayoutInflater().inflate(R.layout.compress_dialog_new, null);
        mBuilder.setView(mView);
        final CheckBox  checkByPercentage = mView.findViewById(R.id.radio1);
        final CheckBox  checkByPixel= mView.findViewById(R.id.radio2);
        l1 = mView.findViewById(R.id.linear1);
        l2 = mView.findViewById(R.id.l3);
        final Button compress = mView.findViewById(R.id.compress);
        firstpixel = mView.findViewById(R.id.firstpixel);
        secondpixel = mView.findViewById(R.id.secondpixel);
        final SeekBar percentage = mView.findViewById(R.id.percentagebar);
        final TextView txtpercentage = mView.findViewById(R.id.per);
        final Button cancel = mView.findViewById(R.id.cancel);
        CheckBox checkBox = mView.findViewById(R.id.check);
        default_rb = mView.findViewById(R.id.default_rb);
        ic_default_unselected = mView.findViewById(R.id.default_unselected);
        jpg_rb = mView.findViewById(R.id.jpg_rb);
        ic_jpeg_selected = mView.findViewById(R.id.jpg_selected);
        png_rb = mView.findViewById(R.id.png_rb);
        ic_png_selected = mView.findViewById(R.id.png_selected);
        webp_rb = mView.findViewById(R.id.webp_rb);
        ic_webp_selected = mView.findViewById(R.id.webp_selected);
        TextView proparty = mView.findViewById(R.id.proparty);
        LinearLayout fileconvert = mView.findViewById(R.id.fileconvert);

        // The linking checkbox and its label appear only for a single image, since the ratio used
        // by firstFocus and secondFocus comes from imageuri.get(0).
        if (imageuri.size() == 1) {
            checkBox.setVisibility(View.VISIBLE);
            proparty.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
            proparty.setVisibility(View.GONE);
        }

        default_rb.setVisibility(View.VISIBLE);
        jpg_rb.setVisibility(View.VISIBLE);
        png_rb.setVisibility(View.VISIBLE);
        webp_rb.setVisibility(View.VISIBLE);
        // Every opening of the dialog starts from JPEG, whatever was chosen the last time.
        format = Bitmap.CompressFormat.JPEG;
        default_rb.setOnClickListener(this);
        ic_default_unselected.setOnClickListener(this);
        jpg_rb.setOnClickListener(this);
        png_rb.setOnClickListener(this);
        webp_rb.setOnClickListener(this);

        // The pixel inputs and the linking checkbox stay disabled until pixel mode is chosen; the
        // percentage listener disables them again.
        firstpixel.setEnabled(false);
        secondpixel.setEnabled(false);
        checkBox.setEnabled(false);

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Log.d("checked", "" + b);
                if (b) {
                    // When both fields already hold values, the focused field is taken as the
                    // source and the other field is recalculated at once.
                    if (!firstpixel.getText().toString().trim().equals("") && !secondpixel.getText().toString().trim().equals("")) {
                        Log.i("onCheckedChanged", "onCheckedChanged: " + firstpixel.isFocused() + secondpixel.isFocused());

                        if (firstpixel.isFocused()) {
                            firstFocus();
                        }
                        if (secondpixel.isFocused()) {
                            secondFocus();
                        }
                    }
                    // A new pair of watchers is added each time the box becomes checked, and they
                    // stay attached; each acts only while the box is checked and its own field has
                    // focus.
                    firstpixel.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            if (imageuri.size() >= 1) {
                                // The focus test prevents a loop: firstFocus writes into
                                // secondpixel, whose watcher then fires but does nothing because
                                // secondpixel does not have focus.
                                if (firstpixel.hasFocus() && !firstpixel.getText().toString().trim().equals("") && checkBox.isChecked()) {
                                    firstFocus();
                                }
                            }
                        }
                        @Override
                        public void afterTextChanged(Editable editable) {}
                    });

                    secondpixel.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            if (imageuri.size() >= 1) {
                                // Same guard as the width watcher, in the other direction:
                                // secondFocus writes the width, and the width watcher ignores that
                                // change because its field has no focus.
                                if (secondpixel.hasFocus() && !secondpixel.getText().toString().trim().equals("") && checkBox.isChecked()) {
                                    secondFocus();
                                }
                            }
                        }
                        @Override
                        public void afterTextChanged(Editable editable) {}
                    });
                }
            }
        });

        // The two mode checkboxes act as a radio pair: checking one unchecks the other, and
        // unchecking one checks the other.
        checkByPercentage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    checkByPixel.setChecked(false);
                    percentage.setEnabled(true);
                    firstpixel.setEnabled(false);
                    secondpixel.setEnabled(false);
                    checkBox.setEnabled(false);
                }
                if (!b) {
                    checkByPixel.setChecked(true);
                }
            }
        });

        checkByPixel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    firstpixel.setEnabled(true);
                    secondpixel.setEnabled(true);
                    checkByPercentage.setChecked(false);
                    percentage.setEnabled(false);
                    checkBox.setEnabled(true);
                }
                if (!b) {
                    checkByPercentage.setChecked(true);
                }
            }
        });

        percentage.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Mirrors the slider value as a label; for example, 40 shows as "40%".
                txtpercentage.setText(i + "%");
                Uri.parse(String.valueOf(imageuri.get(0)));
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        final AlertDialog mDialog = mBuilder.create();
        // The window background is made transparent, so only the inflated layout is drawn.
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mDialog.show();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        compress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Percentage mode stores the slider value in Constant.progressCompress before
                // starting the task. Pixel mode proceeds only when both fields are filled and each
                // value lies in 1 to 6600; otherwise it just shows a toast.
                if (checkByPercentage.isChecked()) {
                    Constant.progressCompress = percentage.getProgress();
                    compressByPercentage(path, Constant.progressCompress);
                } else if (checkByPixel.isChecked()) {
                    String width = firstpixel.getText().toString();
                    Log.e("fp", width);
                    String height = secondpixel.getText().toString();
                    Log.e("sp", width);
                    if (width.equals("") || height.equals("")) {
                        Toast.makeText(getApplicationContext(), "value is empty", Toast.LENGTH_SHORT).show();
                    } else if (Integer.parseInt(width) <= 0 || Integer.parseInt(width) > 6600 || Integer.parseInt(height) <= 0 || Integer.parseInt(height) > 6600) {
                        Toast.makeText(getApplicationContext(), "value is between 1 to 6600", Toast.LENGTH_LONG).show();
                    } else {
                        resize(Integer.parseInt(width), Integer.parseInt(height), path);
                    }
                }
                // The dialog closes in every case, including after a rejected value.
                mDialog.dismiss();
            }
        });
    }

    @SuppressLint("StaticFieldLeak")
    public void resize(final int width, final int height, final ArrayList<SelectedImage> path) {
        new AsyncTask<Void, Void, Void>() {
            // Starts true, and any IOException sets it false, so the success toast and the button
            // swap require every image to succeed.
            boolean isSuccessfullyResized = true;
            // Hides the activity's length field inside this task.
            long length;
            Uri uri;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Makes sure the temp output folder exists and is empty before ImageResizer writes
                // into it.
                emptyTempPath();
                dialog1 = new ProgressDialog(SelectedImageActivity.this);
                dialog1.setMessage("Compress Images.....");
                dialog1.setCanceledOnTouchOutside(false);
                dialog1.setCancelable(false);
                dialog1.show();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // A null list falls back to the single Uri held in the static name field, always
                // written as JPEG.
                if (imageuri == null) {
                    try {
                        ImageResizer.createResizedImage(getApplicationContext(), SelectedImageActivity.this, Uri.parse(SelectedImageActivity.name), width, height, Bitmap.CompressFormat.JPEG, 100, 0, String.valueOf(Constant.filepath), true);
                    } catch (IOException e) {
                        e.printStackTrace();
                        isSuccessfullyResized = false;
                    }

                } else if (imageuri.size() != 0) {
                    for (int i = 0; i < imageuri.size(); i++) {
                        uri = Uri.parse(imageuri.get(i).getPath());
                        try {
                            // Each image is written to Constant.filepath in the chosen format, and
                            // the returned File supplies the new size.
                            File resizedImageFile = ImageResizer.createResizedImage(getApplicationContext(), SelectedImageActivity.this, Uri.parse(imageuri.get(i).getPath()), width, height, format, 100, 0, String.valueOf(Constant.filepath), true);

                            length = resizedImageFile.length();
                            Log.e(TAG, "Size22: " + width + "++++++++++" + height);
                            Log.e(TAG, "length: " + length);
                            newsize1 = File_Size.getFileSize(length);
                            // The stored dimension is the requested width and height, for example
                            // "800x600", not a size read back from the output.
                            newdime1 = width + "x" + height;
                            Log.e(TAG, "doInBackground: " + newdime1);

                            // Both sizes are compared in KB; an "MB" suffix is converted
                            Constant.OldSize = File_Size.getFileSize(new File(imageuri.get(i).getPath()).length());
                            // For an old size string "2.5 MB", the last three characters are
                            // dropped, leaving 2.5, and multiplying by 1024 gives 2560. Any other
                            // suffix is only stripped, so "850 KB" gives 850.
                            double oldSize;
                            double newSize;
                            if (Constant.OldSize.endsWith("MB")) {
                                oldSizeRemoveFormate = Constant.OldSize.substring(0, Constant.OldSize.length() - (3));
                                oldSize = (Double.parseDouble(oldSizeRemoveFormate)) * (1024);
                                Log.e(TAG, "OldconvertSize" + convertSize);
                            } else {
                                oldSizeRemoveFormate = Constant.OldSize.substring(0, Constant.OldSize.length() - (3));
                                oldSize = (Double.parseDouble(oldSizeRemoveFormate));
                            }

                            if (newsize1.endsWith("MB")) {
                                oldSizeRemoveFormate = newsize1.substring(0, newsize1.length() - (3));
                                newSize = (Double.parseDouble(oldSizeRemoveFormate)) * (1024);
                                Log.e(TAG, "NewconvertSize" + convertSize);
                            } else {
                                oldSizeRemoveFormate = newsize1.substring(0, newsize1.length() - (3));
                                newSize = (Double.parseDouble(oldSizeRemoveFormate));
                            }

                            Log.e(TAG, "doInBackground: Old Size In Kb=====>" + oldSize);
                            Log.e(TAG, "doInBackground: PixelNew Size In Kb=====>" + newSize);

                            // Share of the old size that was saved. Old 2560 and new 640 give 100
                            // - 64000 / 2560 = 75; a larger output gives a negative value, and the
                            // int cast below truncates toward zero.
                            double reducePercentage = (100 - ((newSize * 100) / oldSize));
                                pixelcmpressData = true;


                                // These setters run on the worker thread; the grid is refreshed
                                // only later, in onPostExecute.
                                imageuri.get(i).setImgSize(newsize1);
                                imageuri.get(i).setDimension(newdime1);
                                imageuri.get(i).setPercentage((int) reducePercentage);
                                Log.e(TAG, "doInBackground: pixelreducePercentage =====>" + reducePercentage);

                        } catch (IOException e) {
                            e.printStackTrace();
                            isSuccessfullyResized = false;
                        }
                    }

                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Dismissed on failure too, but the grid refresh and the button swap happen only
                // when every image succeeded.
                dialog1.dismiss();
                if (isSuccessfullyResized) {
                    isSuccessfullyResized = false;
                    madapter.notifyDataSetChanged();
                    enableDisableView();
                    Toast.makeText(getApplicationContext(), "Images Compressed Successfully", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    /**
     * Fills in the height from the typed width, using the first image's aspect ratio; getHeight
     * does the arithmetic.
     */
    public void firstFocus() {
        int heightRatio = getHeight(imageuri.get(0).getPath(), Integer.parseInt(firstpixel.getText().toString().trim()));
        secondpixel.setText(String.valueOf(heightRatio));
    }

    /**
     * Fills in the width from the typed height, using the first image's aspect ratio; getWidth
     * does the arithmetic.
     */
    public void secondFocus() {

        int widthRatio = getWidth(imageuri.get(0).getPath(), Integer.parseInt(secondpixel.getText().toString().trim()));
        firstpixel.setText(String.valueOf(widthRatio));
    }

    /**
     * Turns a height into the matching width. For a 4000x3000 image, 600 gives 600 * 4000 / 3000 =
     * 800. The product is formed before dividing, and integer division truncates.
     */
    private int getWidth(String url, int width) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(url, bounds);
        return (width * bounds.outWidth) / bounds.outHeight;
    }

    /**
     * Turns a width into the matching height. For a 4000x3000 image, 800 gives 800 * 3000 / 4000 =
     * 600, with the fraction truncated.
     */
    private int getHeight(String url, int height) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(url, bounds);
        return (height * bounds.outHeight) / bounds.outWidth;
    }

    @SuppressLint("StaticFieldLeak")
    public void compressByPercentage(final ArrayList<SelectedImage> selectedImages, final int progress) {
        new AsyncTask<Void, Void, Void>() {
            boolean isSuccessfullyResized = true;
            private ProgressDialog dialog1;
            File newImg;

            @Override
            public void onPreExecute() {
                try {
                    dialog1 = new ProgressDialog(SelectedImageActivity.this);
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
                Bitmap bitmapCopy;
                try {
                    // Unlike resize, this task empties the folder on the worker thread rather than
                    // in onPreExecute.
                    emptyTempPath();
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inDither = false;
                    opt.inPurgeable = true;
                    opt.inInputShareable = true;
                    // Gives the decoder a scratch buffer of 32 * 1024 = 32768 bytes.
                    opt.inTempStorage = new byte[32 * 1024];
                    // The loop is bounded by imageuri but indexes selectedImages, which callResize
                    // refills from imageuri.
                    for (int i = 0; i < imageuri.size(); i++) {
                        try {
                            Log.d("progress", progress + "");
                            File imgFile = new File(selectedImages.get(i).getPath());
                            Constant.OldSize = File_Size.getFileSize(imgFile.length());
                            Bitmap b;
                            // Decoding through the descriptor of a try-with-resources stream
                            // closes the file as soon as the bitmap is built. decodeFileDescriptor
                            // returns null for data it cannot decode, which leads to the else
                            // branch.
                            try (FileInputStream input = new FileInputStream(imgFile)) {
                                b = BitmapFactory.decodeFileDescriptor(input.getFD(), null, opt);
                            }
                            if (b != null) {

                                bitmapCopy = Bitmap.createBitmap(b);
                                // The encoded bytes are held in memory and written to the file
                                // only if compress reports success.
                                ByteArrayOutputStream out = new ByteArrayOutputStream();
                                // The extension comes from the enum name, for example
                                // "img_<millis>.JPEG".
                                newImg = new File(Constant.filepath, "img_" + System.currentTimeMillis() + "." + format);
                                absolutePath = newImg.getAbsolutePath();
                                Log.e(TAG, "absolutePath: " + absolutePath);


                                // Turns the slider value into a quality: 30 gives 70, and 100
                                // gives 0, which is raised to 1. Bitmap.compress ignores quality
                                // for PNG, so with PNG the slider does not change the output.
                                int finalprogress = 100 - progress;
                                if (finalprogress <= 0) {
                                    finalprogress = 1;
                                }
                                if (b.compress(format, finalprogress, out)) {
                                    try (FileOutputStream fileOut = new FileOutputStream(absolutePath)) {
                                        out.writeTo(fileOut);
                                    }
                                    // opt.outWidth and opt.outHeight are the decoded size, so the
                                    // stored dimension is the original one, for example
                                    // "4000X3000", because this path does not scale.
                                    newdime = opt.outWidth + "X" + opt.outHeight;
                                    length = newImg.length();
                                    newsize = File_Size.getFileSize(length);
                                    Log.e(TAG, "newsizeCompress " + newsize);
                                    // Looks up a stored value keyed by the old size string, with
                                    // that same string as the default.
                                    Constant.OldSizeImg = Preferences.readString(SelectedImageActivity.this, Constant.OldSize, Constant.OldSize);

                                    double oldSize;
                                    double newSize;
                                    if (Constant.OldSize.endsWith("MB")) {
                                        oldSizeRemoveFormate = Constant.OldSize.substring(0, Constant.OldSize.length() - (3));
                                        oldSize = (Double.parseDouble(oldSizeRemoveFormate)) * (1024);
                                        Log.e(TAG, "OldconvertSize" + convertSize);
                                    } else {
                                        oldSizeRemoveFormate = Constant.OldSize.substring(0, Constant.OldSize.length() - (3));
                                        oldSize = (Double.parseDouble(oldSizeRemoveFormate));
                                    }

                                    if (newsize.endsWith("MB")) {
                                        oldSizeRemoveFormate = newsize.substring(0, newsize.length() - (3));
                                        newSize = (Double.parseDouble(oldSizeRemoveFormate)) * (1024);
                                        Log.e(TAG, "NewconvertSize" + convertSize);
                                    } else {
                                        oldSizeRemoveFormate = newsize.substring(0, newsize.length() - (3));
                                        newSize = (Double.parseDouble(oldSizeRemoveFormate));
                                    }
                                    Log.e(TAG, "doInBackground: Old Size In Kb=====>" + oldSize);
                                    Log.e(TAG, "doInBackground: New Size In Kb=====>" + newSize);

                                    // Same calculation as in resize: 1000 KB down to 300 KB gives
                                    // 100 - 30000 / 1000 = 70.
                                    double reducePercentage = (100 - ((newSize * 100) / oldSize));
                                    cmpressData = true;
                                    imageuri.get(i).setImgSize(newsize);
                                    imageuri.get(i).setDimension(newdime);
                                    imageuri.get(i).setPercentage((int) reducePercentage);
                                    Log.e(TAG, "doInBackground: reducePercentage =====>" + reducePercentage);
                                }

                                out.flush();
                                // Both bitmaps are recycled after each image, which frees their
                                // pixel memory before the next decode.
                                bitmapCopy.recycle();
                                b.recycle();
                            } else {
                                // Not decodable: reported as a failure, like an exception below.
                                isSuccessfullyResized = false;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            isSuccessfullyResized = false;
                        }
                    }
                } catch (Exception e) {
                    // Reached for errors outside the per-image try, such as those raised while
                    // emptying the folder; these leave isSuccessfullyResized true.
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                // The dialog always closes. The toast, the grid refresh and the button swap follow
                // only when no image failed.
                dialog1.dismiss();
                if (isSuccessfullyResized) {
                    isSuccessfullyResized = false;
                    Toast.makeText(getApplicationContext(), "Images Compressed Successfully", Toast.LENGTH_SHORT).show();
                    madapter.notifyDataSetChanged();
                    enableDisableView();
                }
            }
        }.execute();
    }


    /**
     * Replaces the compress button with the save and share row once there is output to keep.
     */
    public void enableDisableView() {
        ivCompress.setVisibility(View.GONE);
        llsave.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the crop request sent by a grid click. The bitmap itself arrives through the
        // static Constant.cropBitmap, not through the result Intent.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK && Constant.cropBitmap != null) {
                // The crop is written as a JPEG at quality 100 to a new app-private file, and its
                // size string goes into newsize for the replacement entry.
                File file = createImageFile();
                String path = null;
                if (file != null) {
                    try (FileOutputStream fOut = new FileOutputStream(file)) {
                        Constant.cropBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                        fOut.flush();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    path = String.valueOf(file);
                    cropimageFile = new File(path);
                    length = cropimageFile.length();
                    newsize = File_Size.getFileSize(length);
                }
                // If createImageFile returned null, path stays null and newsize keeps its previous
                // value, and both go into the replacement entry.
                enableDisableView();
                // The replacement keeps the grid position, so later compress runs work on the
                // cropped file.
                imageuri.set(Getposition, new SelectedImage(0, "", path, newsize));
                madapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Creates an empty file named JPEG_, then a timestamp, then random characters from
     * createTempFile, ending in .jpg. It sits in an Img folder under the directory from getDir,
     * which Android names with an app_ prefix. Returns null if creation fails.
     */
    public File createImageFile() {
        File image = null;
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";

        File file = getDir("my_sub_dir", MODE_PRIVATE);
        File storageDir = new File(file.getAbsolutePath() + "/Img");
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        try {
            image = File.createTempFile(imageFileName, ".jpg", storageDir.getAbsoluteFile());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * Copies inputpath into file1's folder under the source file's own name, then asks the media
     * scanner to index file1. MoveFile passes a file1 with that same name, so both refer to one
     * file. Returns false on any IOException.
     */
    public boolean copyFile(String inputpath, File file1) {
        InputStream in = null;
        OutputStream out = null;
        try {
            File file = new File(inputpath);
            File outputFile = new File(file1.getParent() + "/" + file.getName());
            in = new FileInputStream(file);
            out = new FileOutputStream(outputFile);
            // A 1 MB buffer. read returns -1 at end of file, which ends the loop.
            byte[] buffer = new byte[1024 * 1024];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.close();
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file1);
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "copyFile: IOException " + e.getMessage());
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_Back:

                // Both result flags are cleared before leaving the screen.
                cmpressData = false;
                pixelcmpressData = false;
                onBackPressed();
                break;
            // Compress and resize open the same dialog; the mode is chosen inside it.
            case R.id.iv_compress:
                callResize();
                break;
            case R.id.iv_resize:
                callResize();
                break;
            case R.id.iv_save:
                // Copies the temp output to the move folder on a background thread.
                new BackgroundTask(this).execute();
                break;
            case R.id.iv_share:
                shareImg();
                break;
            // The four format buttons toggle their selected and unselected icons and set the
            // output format.
            case R.id.default_unselected:
            // Default and JPEG both select JPEG; they differ only in which icons are shown.
            case R.id.default_rb:
                default_rb.setVisibility(View.VISIBLE);
                ic_default_unselected.setVisibility(View.GONE);
                jpg_rb.setVisibility(View.VISIBLE);
                ic_jpeg_selected.setVisibility(View.GONE);
                png_rb.setVisibility(View.VISIBLE);
                ic_png_selected.setVisibility(View.GONE);
                webp_rb.setVisibility(View.VISIBLE);
                ic_webp_selected.setVisibility(View.GONE);
                format = Bitmap.CompressFormat.JPEG;
                break;
            case R.id.jpg_rb:
                default_rb.setVisibility(View.GONE);
                ic_default_unselected.setVisibility(View.VISIBLE);
                ic_jpeg_selected.setVisibility(View.VISIBLE);
                jpg_rb.setVisibility(View.GONE);
                png_rb.setVisibility(View.VISIBLE);
                ic_png_selected.setVisibility(View.GONE);
                webp_rb.setVisibility(View.VISIBLE);
                ic_webp_selected.setVisibility(View.GONE);
                format = Bitmap.CompressFormat.JPEG;
                break;
            case R.id.png_rb:
                default_rb.setVisibility(View.GONE);
                ic_default_unselected.setVisibility(View.VISIBLE);
                jpg_rb.setVisibility(View.VISIBLE);
                ic_jpeg_selected.setVisibility(View.GONE);
                png_rb.setVisibility(View.GONE);
                ic_png_selected.setVisibility(View.VISIBLE);
                webp_rb.setVisibility(View.VISIBLE);
                ic_webp_selected.setVisibility(View.GONE);
                format = Bitmap.CompressFormat.PNG;
                break;
            case R.id.webp_rb:
                default_rb.setVisibility(View.GONE);
                ic_default_unselected.setVisibility(View.VISIBLE);
                jpg_rb.setVisibility(View.VISIBLE);
                ic_jpeg_selected.setVisibility(View.GONE);
                png_rb.setVisibility(View.VISIBLE);
                ic_png_selected.setVisibility(View.GONE);
                webp_rb.setVisibility(View.GONE);
                ic_webp_selected.setVisibility(View.VISIBLE);
                format = Bitmap.CompressFormat.WEBP;
                break;
        }
    }

    /**
     * Sends every file currently in the temp folder in one ACTION_SEND_MULTIPLE Intent with a
     * generic image type. The read grant flag lets the receiving app open the content Uris.
     */
    private void shareImg() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Here are some Images.");
        intent.setType("image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        ArrayList<Uri> files = new ArrayList<>();
        for (File file : Constant.CreateTempPath(getApplicationContext()).listFiles()) {
            // A content Uri of the app's provider, which the receiving app is allowed to read.
            Uri uri = FileProvider.getUriForFile(this, Constant.provider, file);
            files.add(uri);
        }
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        startActivity(intent);
    }

    /**
     * Empties the temp folder, so that Save and Share see only the results of the run that follows.
     */
    private void emptyTempPath() {
        for (File file : Constant.CreateTempPath(getApplicationContext()).listFiles()) {
            file.delete();
        }
    }

    private void MoveFile() {
        // Copies one temp file per call and recurses after each success, with the pos field
        // carrying the index between calls. Once pos reaches the file count, it resets to 0 and
        // MyCreationActivity opens. A failed copy ends the chain with pos left at that index, and
        // a missing or empty folder does nothing.
        File[] files = Constant.CreateTempPath(getApplicationContext()).listFiles();
        if (files != null && files.length > 0) {
            if (pos < files.length) {
                File file = files[pos];
                // The destination keeps the temp file's name inside the folder from
                // Constant.movePath.
                File file2 = new File(Constant.movePath(getApplicationContext()).getPath() + "/" + file.getName());
                if (copyFile(file.getPath(), file2)) {
                    pos++;
                    MoveFile();
                }
            } else {
                pos = 0;
                startActivity(new Intent(this, MyCreationActivity.class));
            }
        }
    }


    /**
     * Shows a wait dialog, then runs MoveFile on the worker thread; the dialog closes in
     * onPostExecute once every copy has returned.
     */
    private class BackgroundTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog dialog;

        public BackgroundTask(SelectedImageActivity activity) {
            dialog = new ProgressDialog(activity);
        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage("\nplease Wait for the images to be saved");
            dialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }

        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // A fixed 5000 ms pause before copying begins, during which the wait dialog stays
                // on screen.
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            MoveFile();
            return null;
        }
    }

}
