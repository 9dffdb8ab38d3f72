/*
 * Hosts the photo editing screen: a PhotoEditor bound to image_preview, with a ViewPager of tool
 * pages whose fragments call back into this activity. Two static bitmaps carry the state:
 * baseBitmap is the committed image and workingBitmap is the preview of the tool now in use. The
 * save and cancel buttons act on the current page. On page 0 they export to the gallery or ask to
 * exit; on any other page they flatten the editor into a new base or restore the base. Adjustment
 * sliders redraw baseBitmap through the combined stored colour matrices, so each move starts from
 * the committed image.
 */
package com.fennonix.photo.editor;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.fennonix.editor.PhotoEditor;
import com.fennonix.editor.OnSaveBitmap;
import com.fennonix.photo.editor.adapter.FragmentTabAdapter;
import com.fennonix.photo.editor.listeners.AdjustListener;
import com.fennonix.photo.editor.listeners.BrushListener;
import com.fennonix.photo.editor.listeners.CropCallback;
import com.fennonix.photo.editor.listeners.DrawableApplyListener;
import com.fennonix.photo.editor.listeners.EditorListener;
import com.fennonix.photo.editor.listeners.EmojiListener;
import com.fennonix.photo.editor.listeners.FilterListener;
import com.fennonix.photo.editor.listeners.InsertImageListener;
import com.fennonix.photo.editor.listeners.TextEditListener;
import com.zomato.photofilters.imageprocessors.Filter;

import java.util.List;

public class mainpage extends AppCompatActivity
        implements  FilterListener, AdjustListener, BrushListener, EmojiListener, TextEditListener, EditorListener, InsertImageListener,
        CropCallback, DrawableApplyListener, View.OnTouchListener {
    /**
     * This is static, so it outlives this activity. Tool previews and cancel rebuild from it, and
     * besides setBitmap only the save callback, replaceBitmap and saveAdjustedImage replace it.
     * confirmExit sets it to null so that the next setBitmap takes a new selection.
     */
    public static Bitmap baseBitmap;
    /**
     * The adjust, filter, emoji and text handlers overwrite this, and saveAdjustedImage copies it
     * into the base.
     */
    public static Bitmap workingBitmap;
    PhotoEditor photoEditor;
    public static ViewPager viewPager;
    CoordinatorLayout coordinatorLayout;
    EditorButtonsFragment editorButtonsFragment;
    FilterListFragment filterListFragment;
    AdjustFragment adjustFragment;
    BrushFragment brushFragment;
    EmojiFragment emojiFragment;
    AddTextFragment addTextFragment;
    InsertImageFragment insertImageFragment;
    CropFragment cropFragment;
    StickerFragment stickerFragment;
    /**
     * Set while a CropFragment added by cropImage is on the back stack. onBackPressed checks it
     * before the page index, and replaceBitmap clears it.
     */
    boolean cropOpen = false;
    ImageButton saveEditButton;
    ImageButton cancelEditButton;
    AdView adView1;
    com.fennonix.editor.PhotoEditorView image_preview;
    private InterstitialAd mInterstitialAd;

    static {
        // Loaded once when the class is initialised, before any filter from the photofilters
        // library is processed here.
        System.loadLibrary("NativeImageProcessor");
    }

    /**
     * Text view that onTextStyleChanged edits. dispatchTouchEvent sets it to the last added view found
     * under a touch, and it stays set until another view is hit.
     */
    View mCurrentEditTextView = null;
    /**
     * Each field holds the last matrix built by one adjust slider. It is null if that slider has
     * not moved since the activity opened or the page was saved or cancelled. Every adjust handler
     * concatenates all the non-null ones.
     */
    ColorMatrix hueMatrix=null;
    ColorMatrix tintMatrix=null;
    ColorMatrix saturationMatrix=null;
    ColorMatrix brightnessMatrix=null;
    /**
     * Last hue passed to onHueChanged. onContrastChanged builds the tint from it, so the tint uses
     * hue 0 until the hue slider has been moved since the page was last saved or cancelled.
     */
    int hueValue=0;

   /**
    * An existing baseBitmap is kept, because the static survives from an earlier instance. A copy
    * of First_page.selectedBitmap is taken only when it is null, while workingBitmap is reset from
    * the selection on each call. Must run after image_preview has been found.
    */
   private void setBitmap() {
        if (baseBitmap==null)
        baseBitmap = First_page.selectedBitmap.copy(Bitmap.Config.ARGB_8888,true);
       workingBitmap = First_page.selectedBitmap.copy(Bitmap.Config.ARGB_8888,true);
        image_preview.getSource().setImageBitmap(baseBitmap);
    }

    private void setupViewPager(ViewPager viewPager) {
        // Creates one fragment per tool and registers this activity as each fragment's listener
        // before installing them in the pager.
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager());
        editorButtonsFragment = new EditorButtonsFragment();
        editorButtonsFragment.setListener(this);
        filterListFragment = new FilterListFragment();
        filterListFragment.setListener(this);
        adjustFragment = new AdjustFragment();
        adjustFragment.setListener(this);
        brushFragment = new BrushFragment();
        brushFragment.setBrushListener(this);
        emojiFragment = new EmojiFragment();
        emojiFragment.setListener(this);
        addTextFragment = new AddTextFragment();
        addTextFragment.setTextListener(this);
        insertImageFragment = new InsertImageFragment();
        insertImageFragment.setListener(this);
        cropFragment= new CropFragment();
        cropFragment.setCropCallback(this);
        stickerFragment= new StickerFragment();
        stickerFragment.setListener(this);

        // The order of these calls fixes the page indices used elsewhere: 0 buttons, 1 filters, 2
        // adjust, 3 brush, 4 emoji, 5 text, 6 insert image, 7 stickers.
        adapter.addFragment(editorButtonsFragment);
        adapter.addFragment(filterListFragment);
        adapter.addFragment(adjustFragment);
        adapter.addFragment(brushFragment);
        adapter.addFragment(emojiFragment);
        adapter.addFragment(addTextFragment);
        adapter.addFragment(insertImageFragment);
        adapter.addFragment(stickerFragment);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0,false);
    }


    private void openImageViewer(String imagePath) {
        Intent viewIntent = new Intent();
        viewIntent.setAction(android.content.Intent.ACTION_VIEW);

        // The path returned by BitmapUtils.saveImage is parsed as a URI and handed to any app that
        // views images.
        viewIntent.setDataAndType(Uri.parse(imagePath), "image/*");
        startActivity(viewIntent);
    }

    public void loadInterstitialAd() {

        // Shows the interstitial only if one has finished loading; otherwise nothing is shown this
        // time. The listener set afterwards loads a fresh ad when the shown one is closed, ready
        // for a later call.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    public void cancelEdit(){
        // On page 0 this is the exit path. On a tool page it throws away the tool's work: the
        // adjust sliders reset only when the adjust page is showing, brush mode is turned off,
        // overlay views are cleared, and both the preview and workingBitmap are rebuilt from
        // baseBitmap before returning to page 0.
        if (viewPager.getCurrentItem()==0)
            confirmExit();
        else
        {
            // The stored adjustments are dropped, so later slider moves start from none of them.
            hueMatrix = tintMatrix = saturationMatrix = brightnessMatrix = null;
            hueValue = 0;
            if (viewPager.getCurrentItem()==2)
                adjustFragment.resetProgress();
            photoEditor.setBrushDrawingMode(false);
            Log.i("page_cancel",String.valueOf(photoEditor.getEditState()));
            photoEditor.clearAllViews();
            workingBitmap = baseBitmap.copy(Bitmap.Config.ARGB_8888,true);
            // The preview gets its own copy, so after a cancel it and baseBitmap are separate
            // objects.
            image_preview.getSource().setImageBitmap(baseBitmap.copy(Bitmap.Config.ARGB_8888,true));
            viewPager.setCurrentItem(0,false);
        }
    }

    public void confirmExit(){
        AlertDialog.Builder aBuilder=new AlertDialog.Builder(this);
        aBuilder.setMessage("Do you want to exit?");
        // Back and outside taps are ignored, so the dialog closes only through Yes or No.
        aBuilder.setCancelable(false);
        aBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clearing the statics makes setBitmap in the next instance start from
                // First_page.selectedBitmap instead of this image.
                baseBitmap=null;
                workingBitmap=null;
                finish();
            }
        });

        aBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alert=aBuilder.create();
        alert.show();
    }

    public void saveEdits(){
        // On page 0 this exports the image. On a tool page, brush mode is turned off first and the
        // editor is flattened with its overlays into one bitmap. That bitmap becomes the preview,
        // and workingBitmap and baseBitmap each get their own copy of it.
        if (viewPager.getCurrentItem()==0)
            saveImageToGallery();
        else
        {
            photoEditor.setBrushDrawingMode(false);
            photoEditor.saveAsBitmap(new OnSaveBitmap() {
                @Override
                public void onBitmapReady(Bitmap bitmap) {
                    image_preview.getSource().setImageBitmap(bitmap);
                    workingBitmap = bitmap.copy(Bitmap.Config.ARGB_8888,true);
                    baseBitmap=workingBitmap.copy(Bitmap.Config.ARGB_8888,true);
                    // The stored adjustments are in the new base now, so they are dropped.
                    hueMatrix = tintMatrix = saturationMatrix = brightnessMatrix = null;
                    hueValue = 0;
                    if (viewPager.getCurrentItem()==2)
                        adjustFragment.resetProgress();
                }

                @Override
                public void onFailure(Exception e) {
                    Toast.makeText(mainpage.this, "Failed to save image!", Toast.LENGTH_SHORT).show();
                }
            });
            viewPager.setCurrentItem(0,false);
        }
    }

    public void saveImageToGallery() {
        // Dexter reports its result through the listener, so the save happens inside
        // onPermissionsChecked. It runs only when every requested permission is granted; any other
        // result shows "Permission Denied!".
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {

                        if (report.areAllPermissionsGranted()) {
                            photoEditor.saveAsBitmap(new OnSaveBitmap() {
                                @Override
                                public void onBitmapReady(Bitmap bitmap) {
                                    image_preview.getSource().setImageBitmap(bitmap);

                                    // The file is named IMG_ plus the current time in milliseconds
                                    // plus .jpg.
                                    final String path = com.fennonix.photo.editor.Utils.BitmapUtils.saveImage(getContentResolver(), bitmap, "IMG_" + System.currentTimeMillis() + ".jpg", null);

                                    // TextUtils.isEmpty treats a null path, as well as an empty
                                    // one, as a failed save.
                                    if (!TextUtils.isEmpty(path)) {
                                        Snackbar snackbar = Snackbar
                                                .make(coordinatorLayout, "Image saved to gallery", Snackbar.LENGTH_SHORT)
                                                .setAction("OPEN", new View.OnClickListener() {

                                                    @Override
                                                    public void onClick(View v) {
                                                        openImageViewer(path);
                                                    }
                                                });

                                        snackbar.show();
                                    } else {
                                        Snackbar snackbar = Snackbar
                                                .make(coordinatorLayout, "Unable to save Image", Snackbar.LENGTH_LONG);

                                        snackbar.show();
                                    }



                                }

                                @Override
                                public void onFailure(Exception e) {
                                    Toast.makeText(mainpage.this, "Failed to save image!", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            Toast.makeText(mainpage.this, "Permission Denied!", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues straight to the system permission dialog without showing a
                        // rationale first.
                        token.continuePermissionRequest();
                    }


                }).check();

        // This block is outside the permission listener, so it runs on every call, whatever the
        // permission outcome. The interstitial is attempted 1500 ms later, and the saved-image
        // counter in ADS_SHOW_COND goes up by one.
        SharedPreferences prefs = getSharedPreferences("ADS_SHOW_COND", MODE_PRIVATE);
        int savedImages = prefs.getInt("no_saved_images",0);

        if(savedImages%1==0){

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    loadInterstitialAd();

                }
            }, 1500);
        }

        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt("no_saved_images",(savedImages+1));
        editor.apply();
        editor.commit();
    }



    @Override
    public void onBrightnessChanged(float brightness) {
        // Each move draws baseBitmap into a new blank bitmap of the same size and config, so moves
        // do not build up on the last preview. The other sliders' stored matrices are reapplied:
        // after a saturation move and then a brightness move, this draw applies both.
        workingBitmap = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), baseBitmap.getConfig());

        Canvas canvas = new Canvas(workingBitmap);
        Paint paint = new Paint();

        // postConcat applies later matrices after earlier ones. All four handlers apply the stored
        // matrices in the same order: tint, hue, saturation, brightness.
        final ColorMatrix cMatrix = new ColorMatrix();
        // Stored before concatenation so the hue, saturation and contrast handlers reapply this
        // brightness when they redraw.
        brightnessMatrix = com.fennonix.photo.editor.Utils.ColorMatrices.brightness(brightness);
        if (tintMatrix!=null)
        cMatrix.postConcat(tintMatrix);
        if (hueMatrix!=null)
        cMatrix.postConcat(hueMatrix);
        if (saturationMatrix!=null)
        cMatrix.postConcat(saturationMatrix);
        if (brightnessMatrix!=null)
        cMatrix.postConcat(brightnessMatrix);

        paint.setColorFilter(new ColorMatrixColorFilter(cMatrix));
        // Drawing at 0,0 with the filtered paint passes every pixel of the base through the
        // combined matrix into workingBitmap.
        canvas.drawBitmap(baseBitmap, 0, 0, paint);
        image_preview.getSource().setImageBitmap(workingBitmap);

    }

    @Override
    public void setBrushSize(float size,boolean fromUser) {
        // Forwards the size only when fromUser is false; calls flagged fromUser leave the brush
        // unchanged here.
        if (!fromUser)
            photoEditor.setBrushSize(size);
    }

    public void replaceBitmap(Bitmap bitmap) {
        // Makes the given bitmap the new committed image. It is shown as it is, while
        // workingBitmap and baseBitmap get separate copies. Brush mode ends, the pager returns to
        // page 0 and the crop flag is cleared.
        photoEditor.setBrushDrawingMode(false);
        image_preview.getSource().setImageBitmap(bitmap);
        workingBitmap = bitmap.copy(Bitmap.Config.ARGB_8888,true);
        baseBitmap=workingBitmap.copy(Bitmap.Config.ARGB_8888,true);
        viewPager.setCurrentItem(0,false);
        cropOpen = false;
    }

    @Override
    public void onTextStyleChanged(Typeface textFont, String text, int color) {

        // Does nothing until dispatchTouchEvent has picked a view. The view must contain a
        // tvPhotoEditorText child, whose current text is read back and re-applied with the new
        // font and colour.
        if (mCurrentEditTextView != null) {
            TextView tvPhotoEditorText = mCurrentEditTextView.findViewById(com.fennonix.photo.editor.R.id.tvPhotoEditorText);
            String stickerText = tvPhotoEditorText.getText().toString();

            photoEditor.editText(mCurrentEditTextView, textFont, stickerText, color);

        }

    }

    @Override
    public void onDrawableChanged(Drawable d) {
        photoEditor.addDrawable(d);
    }

    /**
     * Pushes a CropFragment onto the back stack in the coordinator. cropOpen tells onBackPressed that
     * a crop is open.
     */
    @Override
    public void cropImage(Uri uri) {
        CropFragment cropFragment=new CropFragment();
        FragmentTransaction transaction= getSupportFragmentManager().beginTransaction();
        // Added over the coordinator layout with tag CROP_FRAGMENT. addToBackStack lets the super
        // call in onBackPressed pop it again.
        transaction.add(com.fennonix.photo.editor.R.id.coordinator,cropFragment,"CROP_FRAGMENT");

        transaction.addToBackStack(null);
        transaction.commit();
        cropOpen= true;
    }

    @Override
    public void onFilterSelected(Filter filter) {
        // The filter runs on a copy, so baseBitmap stays unfiltered and picking another filter
        // replaces the previous one instead of stacking on it.
        workingBitmap = filter.processFilter(baseBitmap.copy(Bitmap.Config.ARGB_8888,true));
        image_preview.getSource().setImageBitmap(workingBitmap);
    }

    @Override
    public void addImageToPicture(View v) {
        // Opens the system image picker with request code 1001 once both storage permissions are
        // granted; onActivityResult handles the pick.
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {

                        if (report.areAllPermissionsGranted()) {

                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setType("image/*");
                            startActivityForResult(intent, 1001);

                        }

                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Shows a denial notice, then continues so the system still asks for the
                        // permissions.
                        Toast.makeText(mainpage.this, "Permission Denied!", Toast.LENGTH_SHORT).show();
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    @Override
    public void onAdjustStart() {
    }

    @Override
    public void onAdjustEnd() {
    }

    @Override
    public void onContrastChanged(float contrast) {
        // Built like onBrightnessChanged. The tint takes the contrast value together with the last
        // recorded hue. A tint that is already stored is not rebuilt by later hue moves until this
        // slider moves again.
        workingBitmap = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), baseBitmap.getConfig());

        Canvas canvas = new Canvas(workingBitmap);
        Paint paint = new Paint();

        final ColorMatrix cMatrix = new ColorMatrix();
        tintMatrix = com.fennonix.photo.editor.Utils.ColorMatrices.tint(contrast,hueValue);
        if (tintMatrix!=null)
        cMatrix.postConcat(tintMatrix);
        if (hueMatrix!=null)
        cMatrix.postConcat(hueMatrix);
        if (saturationMatrix!=null)
        cMatrix.postConcat(saturationMatrix);
        if (brightnessMatrix!=null)
        cMatrix.postConcat(brightnessMatrix);

        paint.setColorFilter(new ColorMatrixColorFilter(cMatrix));
        canvas.drawBitmap(baseBitmap, 0, 0, paint);
        image_preview.getSource().setImageBitmap(workingBitmap);
    }


    @Override
    public void onEmojiClick(String emoji) {
        photoEditor.addEmoji(emoji);
        // workingBitmap is pointed at the bitmap object the source view now shows, not a copy. The
        // cast requires that drawable to be a BitmapDrawable.
        workingBitmap = ((BitmapDrawable) image_preview.getSource().getDrawable()).getBitmap();
    }

    @Override
    public void onTextAdded(Typeface font, String text, int color) {

        photoEditor.addText(font, text, color);
        // As in onEmojiClick, workingBitmap becomes the source view's current bitmap object and
        // needs a BitmapDrawable there.
        workingBitmap = ((BitmapDrawable) image_preview.getSource().getDrawable()).getBitmap();
    }

    @Override
    public void onSaturationChanged(float saturation) {
        workingBitmap = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), baseBitmap.getConfig());

        Canvas canvas = new Canvas(workingBitmap);
        Paint paint = new Paint();

        final ColorMatrix cMatrix = new ColorMatrix();
        // Stored so the other handlers keep this saturation when they redraw.
        saturationMatrix = com.fennonix.photo.editor.Utils.ColorMatrices.saturation(saturation);
        if (tintMatrix!=null)
        cMatrix.postConcat(tintMatrix);
        if (hueMatrix!=null)
        cMatrix.postConcat(hueMatrix);
        if (saturationMatrix!=null)
        cMatrix.postConcat(saturationMatrix);
        if (brightnessMatrix!=null)
        cMatrix.postConcat(brightnessMatrix);

        paint.setColorFilter(new ColorMatrixColorFilter(cMatrix));
        canvas.drawBitmap(baseBitmap, 0, 0, paint);
        image_preview.getSource().setImageBitmap(workingBitmap);
    }

    @Override
    public void onHueChanged(int hue) {
        workingBitmap = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), baseBitmap.getConfig());

        Canvas canvas = new Canvas(workingBitmap);
        Paint paint = new Paint();

        final ColorMatrix cMatrix = new ColorMatrix();
        hueMatrix = com.fennonix.photo.editor.Utils.ColorMatrices.hue(hue);
        if (tintMatrix!=null)
        cMatrix.postConcat(tintMatrix);
        if (hueMatrix!=null)
        cMatrix.postConcat(hueMatrix);
        if (saturationMatrix!=null)
        cMatrix.postConcat(saturationMatrix);
        if (brightnessMatrix!=null)
        cMatrix.postConcat(brightnessMatrix);

        paint.setColorFilter(new ColorMatrixColorFilter(cMatrix));
        canvas.drawBitmap(baseBitmap, 0, 0, paint);
        // Recorded only after the draw; onContrastChanged reads it the next time it builds the
        // tint.
        hueValue=hue;
        image_preview.getSource().setImageBitmap(workingBitmap);
    }

    @Override
    public void onColorSelected(int color) {
        photoEditor.setBrushColor(color);
    }


    @Override
    public void onUndoClick(View v) {
        photoEditor.undo();
    }

    @Override
    public void onRedoClick(View v) {
        photoEditor.redo();
    }


    @Override
    public void openCollage() {
        Intent i=new Intent(mainpage.this,CollageImage.class);
        startActivity(i);
    }

    public void saveAdjustedImage(View v){
        // Commits the current preview: baseBitmap becomes a copy of workingBitmap and is shown, so
        // later filters and cancels start from it.
        photoEditor.setBrushDrawingMode(false);
        baseBitmap = workingBitmap.copy(Bitmap.Config.ARGB_8888,true);
        image_preview.getSource().setImageBitmap(baseBitmap);
    }

    /**
     * The touch-down point as the activity receives it, rounded to whole pixels. The up handler
     * tests added views against it.
     */
    private int touchDownX, touchDownY;

    @Override
    public boolean dispatchTouchEvent( MotionEvent event ) {
        switch( event.getAction() ) {
            case MotionEvent.ACTION_DOWN: touchDownX = Math.round( event.getX() );
                touchDownY = Math.round( event.getY() );
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX(),y = event.getY();
                float xdiff = Math.abs(x - touchDownX);     //these are the deltas between the touch-down position and the current position
                float ydiff = Math.abs(y - touchDownY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // remember the added view under the touch-down point so font changes can be applied to it
                int child_total = image_preview.getChildCount();
                Log.i("CHild",String.valueOf(child_total));
                // Scans children from index 3 up. Each hit overwrites the last, so the last-added
                // view containing the down point wins. The comparisons are strict, so edges don't
                // count, and if nothing is hit the earlier choice stays.
                for(int  i = 3; i < child_total; i++) {
                    View child = image_preview.getChildAt(i);
                    Rect childRect = new Rect();
                    child.getGlobalVisibleRect(childRect);
                    if( (touchDownX  > childRect.left && touchDownX < childRect.right ) && (touchDownY  > childRect.top && touchDownY < childRect.bottom)) {
                        Log.i("CHild_i",String.valueOf(i));
                        mCurrentEditTextView = child;
                    }

                }
                break;


        }
        // Always passes the event on, so this tracking never consumes touches.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void setBrushOpacity(int opacity) {
        photoEditor.setOpacity(opacity);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled; a cancelled pick does nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {
                Uri uri = data.getData();
                Bitmap bitmap = com.fennonix.photo.editor.Utils.BitmapUtils.loadBitmap(this, uri, 200, 200);


                // Adds the picture and switches to the InsertImageFragment page only when a bitmap
                // was decoded. loadBitmap is given 200 by 200 as the size bounds.
                if (bitmap != null) {
                    photoEditor.addImage(bitmap);
                    // Page 6 is the insert-image tool in the adapter order.
                    viewPager.setCurrentItem(6, false);
                }


            } else if (requestCode == 100) {

                Toast.makeText(this, "Too Many Images!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // On a tool page with no crop open, overlays are cleared, then cancelEdit reverts the page
        // and returns to page 0.
        if(viewPager.getCurrentItem()!=0 & !cropOpen) {
            photoEditor.clearAllViews();
            cancelEdit();
        }
        else if (cropOpen){
            // cropOpen is cleared here and replaceBitmap clears it again before the back stack is
            // popped.
            cropOpen=false;
            // Reinstalls baseBitmap as both preview and working copy, then super pops the
            // CropFragment off the back stack.
            replaceBitmap(baseBitmap);
            super.onBackPressed();
        }
        else
            confirmExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.fennonix.photo.editor.R.layout.activity_mainpage);

        image_preview = findViewById(com.fennonix.photo.editor.R.id.image_preview);
        image_preview.setDrawingCacheEnabled(true);
        // The editor is bound to image_preview with scalable text, so image_preview must be found
        // first.
        PhotoEditor.Builder builder=new PhotoEditor.Builder(this,image_preview);
        builder.setTextScalable(true);
        photoEditor=builder.build();
        coordinatorLayout = findViewById(com.fennonix.photo.editor.R.id.coordinator);
        viewPager = findViewById(com.fennonix.photo.editor.R.id.viewpager);
        saveEditButton=findViewById(com.fennonix.photo.editor.R.id.action_save_edit);
        cancelEditButton=findViewById(com.fennonix.photo.editor.R.id.action_cancel_edit);
        Button saveButton=findViewById(com.fennonix.photo.editor.R.id.action_save);
        Button cancelButton=findViewById(com.fennonix.photo.editor.R.id.action_cancel);

        saveEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveEdits();
            }
        });
        // Each button gets both a click listener and this activity's onTouch. onTouch only changes
        // the background and returns false, so the click still fires.
        saveEditButton.setOnTouchListener(this);
        cancelEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelEdit();
            }
        });
        cancelEditButton.setOnTouchListener(this);

        viewPager.addOnAdapterChangeListener(new ViewPager.OnAdapterChangeListener() {
            @Override
            public void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // Brush drawing stays on only while the brush page, index 3, is selected.
                if (i!=3)
                    photoEditor.setBrushDrawingMode(false);
            }
        });

        MobileAds.initialize(mainpage.this,new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {

            }
        });

        // One interstitial is created and loaded here so that loadInterstitialAd can show it after
        // a save.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(com.fennonix.photo.editor.R.string.ad_save_image));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        adView1 = findViewById(com.fennonix.photo.editor.R.id.adView1);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        adView1.loadAd(adRequest1);

        setupViewPager(viewPager);
        // setBitmap runs last, once image_preview has been found and the pager has been set up.
        setBitmap();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(com.fennonix.photo.editor.R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Sets the pressed colour on down and black again on up or cancel; other actions return
        // false without a redraw. Every path returns false, leaving the event to the click
        // listener.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setBackgroundColor(Color.parseColor("#747880"));
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setBackgroundColor(Color.BLACK);
                break;

            default:
                return false;
        }
        v.invalidate();
        return false;
    }

}
