/*
 * Starts the app's two paths. A picked photo opens mainpage, and the gallery button swaps
 * GalleryFragment into the container on the back stack. Picking first asks for both storage
 * permissions through Dexter and launches the picker only when all are granted. The result is
 * sampled to fit 1280 pixels per side. Only when it loads is it published with its Uri through the
 * static fields, just before mainpage starts.
 */
package com.fennonix.photo.editor;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fennonix.photo.editor.Utils.BitmapUtils;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

/**
 * Launcher: opens a picked photo in the editor or shows the saved pictures.
 */
public class First_page extends AppCompatActivity {
    static final int PICK_IMAGE = 1;

    /** The picked picture; mainpage copies it. */
    public static Bitmap selectedBitmap;
    /** Uri of the picked picture. */
    public static Uri selectedImage;
    /** Header that GalleryFragment tints while it shows. */
    public static View headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_page);
        // Static so GalleryFragment can reach the header; it is reassigned on each onCreate.
        headerView = findViewById(R.id.header);

        findViewById(R.id.btn_edit_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage();
            }
        });
        findViewById(R.id.btn_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // addToBackStack lets Back remove the gallery and return to the launcher content.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.first_page_container, new GalleryFragment(), "GALLERY_FRAGMENT")
                        .addToBackStack(null)
                        .commit();
            }
        });

        RateDialog.checkRatePrompt(this);
    }

    private void pickImage() {
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // The picker starts only when both permissions are granted; any denial
                        // just shows a toast.
                        if (report.areAllPermissionsGranted()) {
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setType("image/*");
                            startActivityForResult(intent, PICK_IMAGE);
                        } else {
                            Toast.makeText(First_page.this, "Permission Denied!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues to the system prompt without showing an explanation first.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, cancelled picks and empty results are ignored.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null)
            return;
        // Sampled to fit 1280 pixels per side; loadBitmap returns null for an unreadable Uri.
        Bitmap bitmap = BitmapUtils.loadBitmap(this, data.getData(), 1280, 1280);
        if (bitmap == null) {
            Toast.makeText(this, "Unable to load image", Toast.LENGTH_SHORT).show();
            return;
        }
        // Both fields are set only after a successful load, so a failure leaves the previous pick
        // in place. They are set before mainpage starts.
        selectedImage = data.getData();
        selectedBitmap = bitmap;
        startActivity(new Intent(this, mainpage.class));
    }
}
