/*
 * Gallery of saved output that lists the files in the Constant.movePath folder, newest first, in a
 * multi-select grid through CreationAdapter, and shows a fullscreen ad and a banner on opening. If
 * the folder is empty or cannot be listed, a toast is shown and the screen is left.
 */
package com.example.imagecompressor;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.imagecompressor.adapter.CreationAdapter;
import com.example.imagecompressor.model.CreationModel;
import com.example.imagecompressor.tradingapp.Ads_Management_Java;
import com.example.imagecompressor.utils.Constant;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MyCreationActivity extends BaseActivity {

    private ImageView back;
    private CreationAdapter adapter;
    private ArrayList<CreationModel> list_file;
    private GridView gridview;
    private int len;
    private TextView textviewTitle1;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.creation_activity);
        findViews();
        init();

        // Ads are requested only after the layout and grid are set up.
        Ads_Management_Java.showFullscreen(this);
        Ads_Management_Java.showGoogleRectengleBannerAds(this);
    }

    private void findViews() {
        textviewTitle1 = findViewById(R.id.textviewTitle1);
        back = findViewById(R.id.btnBack);
        gridview = findViewById(R.id.grid_view);
    }

    private void init() {

        list_file = new ArrayList<CreationModel>();
        // listFiles returns null when the folder is missing or unreadable; that is shown as an
        // empty gallery below.
        File[] listFile = Constant.movePath(getApplicationContext()).listFiles();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        if (listFile == null || listFile.length == 0) {

            Toast.makeText(MyCreationActivity.this, "Gallery is Empty", Toast.LENGTH_LONG).show();
            // onBackPressed finishes the screen, but init keeps running: len stays at its default
            // of 0, so the loop adds nothing and an empty adapter is set.
            onBackPressed();
        } else {

            len = listFile.length;
        }

        textviewTitle1.setText("Gallery Image");
        for (int i = 0; i < len; i++) {
            // Directories are skipped; each file is inserted at the front, but the sort below sets
            // the final order.
            if (!listFile[i].isDirectory())
                list_file.add(0, new CreationModel(listFile[i].getName(), listFile[i].getAbsolutePath(), listFile[i].lastModified()));

        }
        // Newest first, by last-modified time.
        Collections.sort(list_file, new Comparator<CreationModel>() {
            @Override
            public int compare(CreationModel retrievedObject, CreationModel fromAdapter) {
                // The arguments are compared in reverse to sort newest first: times 100 and 200
                // put the 200 file before the 100 file.
                return Long.compare(fromAdapter.getLastModify(), retrievedObject.getLastModify());
            }
        });

        adapter = new CreationAdapter(MyCreationActivity.this, list_file);
        gridview.setAdapter(adapter);
        // Plain multiple choice: the modal kind starts an action mode on a long press, which needs
        // a MultiChoiceModeListener that this screen does not have.
        gridview.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);

    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }
}
