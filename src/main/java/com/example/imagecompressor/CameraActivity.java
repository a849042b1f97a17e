package com.example.imagecompressor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.example.imagecompressor.imagePicker.SelectedImageActivity;
import com.example.imagecompressor.utils.Constant;

import java.io.File;

/**
 * Asks the camera app for a full-size photo into a new file of the app's, then opens the edit
 * screen with it; a cancelled capture just closes.
 */
public class CameraActivity extends AppCompatActivity {

    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated while the camera app is open: the capture is already running into this file.
        if (savedInstanceState != null) {
            file = new File(savedInstanceState.getString("file"));
            return;
        }
        file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, Constant.provider, file));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("file", file.getPath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Intent intent = new Intent(this, SelectedImageActivity.class);
            intent.putExtra(Constant.selectImg, CameraActivity.class.getName());
            intent.putExtra("Capture_Image", file.getPath());
            startActivity(intent);
        }
        finish();
    }
}
