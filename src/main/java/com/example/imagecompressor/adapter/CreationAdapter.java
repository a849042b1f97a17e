/*
 * Backs a list of saved images. Each row shows the file's size, its pixel dimensions read from the
 * file header, a Glide-loaded thumbnail, and share and delete buttons. getView binds row i from
 * list and attaches listeners that keep i, so they act on the tapped file even after the shared
 * view fields are rebound for other rows. The share button opens a bottom dialog whose icons
 * report back to the same listener, which dismisses it and hands the path to ViraniShare,
 * shareSnapChat or a system chooser. Delete asks for confirmation, removes the file and its list
 * entry, tells the media scanner, and refreshes the list.
 */
package com.example.imagecompressor.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.example.imagecompressor.R;
import com.example.imagecompressor.imagePicker.File_Size;
import com.example.imagecompressor.model.CreationModel;
import com.example.imagecompressor.utils.Constant;
import com.example.imagecompressor.utils.ImageLoading;
import com.virani.socialshare.ViraniShare;

import java.io.File;
import java.util.ArrayList;

public class CreationAdapter extends BaseAdapter {

    private static final String TAG = "CreationAdapter";
    private Activity activity;
    public ArrayList<CreationModel> list;
    /**
     * Static, so each new adapter replaces the inflater that every instance uses.
     */
    private static LayoutInflater inflater = null;
    public ImageLoading imageLoader;
    /**
     * These view fields are overwritten by every getView call and so only hold the row bound last;
     * the listeners below read the path through list and i instead.
     */
    ImageView image, imgShare, imgDelete;
    CardView card;
    String filePath;
    TextView height_width, imgSize;


    public CreationAdapter(Activity a, ArrayList<CreationModel> value) {
        activity = a;
        list = value;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoading(activity.getApplicationContext());
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ResourceType")
    public View getView(final int i, View convertView, ViewGroup parent) {
        View vi = convertView;
        // A recycled row view is reused as is and only a missing one is inflated; every child is
        // rebound below either way.
        if (convertView == null)
            vi = inflater.inflate(R.layout.creation_adapter, null);

        imgSize = vi.findViewById(R.id.text);
        image = vi.findViewById(R.id.image);
        card = vi.findViewById(R.id.card_view);
        height_width = vi.findViewById(R.id.height_width);
        imgShare = vi.findViewById(R.id.imgShare);
        imgDelete = vi.findViewById(R.id.imgDelete);

        vi.findViewById(R.id.view_alpha);

        filePath = list.get(i).getFilePath();

        File file = new File(filePath);
        // File.length gives 0 for a missing file, so such a row shows the formatted zero size
        // rather than failing.
        String size = File_Size.getFileSize(file.length());
        imgSize.setText(size);

        // Read only the image dimensions without decoding the pixels
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int height = options.outHeight;
        int width = options.outWidth;
        height_width.setText(width + "x" + height);

        // Glide loads the thumbnail asynchronously into this row's ImageView, replacing whatever a
        // recycled view showed.
        Glide.with(activity).load(filePath).into(image);

        card.setBackgroundColor(Color.TRANSPARENT);

        imgShare.setOnClickListener(new View.OnClickListener() {
            /**
             * The share dialog that this row's share button opened; its icons come back to this
             * listener and act on it.
             */
            Dialog dialog;

            @Override
            public void onClick(View v) {
                // Only the row's share button opens the dialog; an icon of it shares and closes it.
                if (v.getId() == R.id.imgShare) {
                    // A fresh dialog is built on each tap of the share button and the field then
                    // points at it, so the icon cases below dismiss the newest one.
                    dialog = new Dialog(activity);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.share_dialog);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setCancelable(false);
                    dialog.getWindow().setGravity(Gravity.BOTTOM);

                    WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
                    // Lifts the bottom-gravity dialog 20 pixels off the screen edge, since y is an
                    // offset measured from the gravity edge.
                    wmlp.y = 20;
                    dialog.getWindow().setAttributes(wmlp);
                    dialog.show();

                    ImageView cancel, facebook, insta, moreApp, whatsapp, oImageShare, snap;
                    cancel = dialog.findViewById(R.id.closeDialog);
                    facebook = dialog.findViewById(R.id.facebook);
                    insta = dialog.findViewById(R.id.insta);
                    whatsapp = dialog.findViewById(R.id.whatsapp);
                    oImageShare = dialog.findViewById(R.id.shareImg);
                    snap = dialog.findViewById(R.id.snap);
                    moreApp = dialog.findViewById(R.id.moreApp);

                    // Passing this routes taps on the dialog icons back into this same onClick, which
                    // then runs the matching share case with that icon's id.
                    moreApp.setOnClickListener(this);
                    facebook.setOnClickListener(this);
                    insta.setOnClickListener(this);
                    whatsapp.setOnClickListener(this);
                    oImageShare.setOnClickListener(this);
                    snap.setOnClickListener(this);
                    cancel.setOnClickListener(this);
                }

                // Read from list at call time, not from filePath, which may by now belong to
                // another row.
                String filepath = list.get(i).getFilePath();
                // For the share button's own id no case matches, so that tap only opens the
                // dialog.
                switch (v.getId()) {

                    case R.id.facebook:
                        dialog.dismiss();
                        ViraniShare.shareImageToFacebook(activity,filepath);
                        break;

                    case R.id.insta:
                        dialog.dismiss();
                        ViraniShare.shareImageToInstagram(activity,filepath);
                        break;

                    case R.id.whatsapp:
                        dialog.dismiss();
                        ViraniShare.shareImageToWhatsaApp(activity,filepath);
                        break;

                    case R.id.shareImg:
                        dialog.dismiss();
                        ViraniShare.shareImage(activity,filepath);
                        break;

                    case R.id.snap:
                        dialog.dismiss();
                        shareSnapChat(filepath);
                        break;

                    case R.id.moreApp:
                        dialog.dismiss();
                        // The file is exposed through FileProvider under Constant.provider, and
                        // the read grant lets the chosen app open that content URI.
                        Uri uri = FileProvider.getUriForFile(activity, Constant.provider, new File(filepath));
                        Intent share = new Intent();
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        share.setAction(Intent.ACTION_SEND);
                        share.setType("image/*");
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                        activity.startActivity(Intent.createChooser(share, activity.getResources().getString(R.string.action_share)));
                        break;
                }
                // Replaces the listener set on the close icon above, so a tap on it just dismisses
                // the dialog without entering the switch.
                dialog.findViewById(R.id.closeDialog).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        });


        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Built anew on each tap and final so the nested button listeners can close this
                // very dialog.
                final Dialog dialog = new Dialog(activity);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.delete_confomation_dialog);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setCancelable(false);
                TextView textView = dialog.findViewById(R.id.text);
                textView.setText(R.string.delete_confirm);
                Button conformDelete = dialog.findViewById(R.id.btnOk);
                conformDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the captured row index i, so the file deleted is the one whose row
                        // was tapped.
                        File savedImage = new File(list.get(i).getFilePath());
                        if (savedImage.exists()) {
                            savedImage.delete();

                        }

                        // Removing by index shifts later items down; notifyDataSetChanged below
                        // rebinds the rows so their listeners get the new indices.
                        list.remove(i);

                        // Scanning the now-missing path lets the media store drop its entry; older
                        // releases get an ACTION_MEDIA_REMOVED broadcast instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            MediaScannerConnection.scanFile(activity,
                                    new String[]{savedImage.getAbsolutePath()}, null,
                                    new MediaScannerConnection.OnScanCompletedListener() {
                                        public void onScanCompleted(String path, Uri uri) {
                                        }
                                    });
                        } else {
                            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_REMOVED, Uri.parse(savedImage.getAbsolutePath())));
                        }
                        notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });

                Button conformCancel = dialog.findViewById(R.id.conformCancel);
                conformCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });
        return vi;

    }

    /**
     * Shares to Snapchat when it has a launch intent, else opens its store page through a market
     * URI.
     */
    public void shareSnapChat(String path) {
        PackageManager pm = activity.getPackageManager();
        boolean isAppInstalled = pm.getLaunchIntentForPackage("com.snapchat.android") != null;
        if (isAppInstalled) {
            // The scan yields a media store content URI for the file, which the callback sends
            // with ACTION_SEND aimed only at the Snapchat package.
            MediaScannerConnection.scanFile(activity, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    shareIntent.setPackage("com.snapchat.android");
                    activity.startActivity(shareIntent);
                }
            });
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("market://details?id=com.snapchat.android"));
            activity.startActivity(intent);
        }
    }
}
