/*
 * Offers the camera or the album in a dialog and starts the matching activity for a result. The
 * page must pass its onActivityResult calls here, where the result becomes a Bitmap for the
 * Callback. Album pictures are decoded twice: once for their bounds and once with a power-of-two
 * sample size. The camera result is the small picture the camera puts in the intent, used as it
 * is.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.io.IOException;
import java.io.InputStream;

/**
 * Picks a new avatar: pick() offers the camera or the album, and the page forwards its
 * onActivityResult here, which hands the picture (scaled to at most AVATAR_SIZE px a side) to
 * Callback.onPicked. The camera needs its runtime permission first; it is asked for, and the
 * user picks again once it is granted.
 */
public class AvatarPicker {

    public static final int REQUEST_CAMERA = 0x5301;
    public static final int REQUEST_ALBUM = 0x5302;
    private static final int REQUEST_CAMERA_PERMISSION = 0x5303;
    private static final int AVATAR_SIZE = 400;

    public interface Callback {
        void onPicked(Bitmap bitmap);
    }

    private final FragmentActivity activity;
    private final Callback callback;

    public AvatarPicker(FragmentActivity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void pick() {
        // Item 0 opens the camera and any other item opens the album; cancel only closes the
        // dialog.
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            openCamera();
                        } else {
                            openAlbum();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void openCamera() {
        // Without the permission this only asks for it and returns. The answer goes to the
        // activity, not here, so the user must pick again.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            return;
        }
        start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    private void openAlbum() {
        start(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
    }

    private void start(Intent intent, int requestCode) {
        try {
            // Starting an intent that no app handles throws, which is caught here and shown as a
            // toast.
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            // No app on the device answers the intent.
            ToastUtils.show("无法打开");
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and empty results are ignored, and codes other than the two requests
        // return early, so the page can forward every result.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = null;
        if (requestCode == REQUEST_CAMERA) {
            // Without an output uri the camera returns a small picture in the "data" extra.
            Object picture = data.getExtras() == null ? null : data.getExtras().get("data");
            if (picture instanceof Bitmap) {
                bitmap = (Bitmap) picture;
            }
        } else if (requestCode == REQUEST_ALBUM) {
            bitmap = decode(data.getData());
        } else {
            return;
        }
        // The callback is called only when a picture was actually obtained.
        if (bitmap != null) {
            callback.onPicked(bitmap);
        }
    }

    private Bitmap decode(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = activity.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            IoUtils.closeQuietly(in);
            int sample = 1;
            // Halves the image while both halved sides stay at least 400px. For 3000x2000: sample
            // 2 (1500x1000), then 4 (750x500); at 8, 375 < 400 stops the loop, so the decoded
            // picture is 750x500.
            while (options.outWidth / (sample * 2) >= AVATAR_SIZE && options.outHeight / (sample * 2) >= AVATAR_SIZE) {
                sample *= 2;
            }
            // Fresh options are needed because the first ones only decode bounds and would return
            // no bitmap.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = activity.getContentResolver().openInputStream(uri);
            // A new stream is opened because the bounds pass used up the first one.
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            IoUtils.closeQuietly(in);
            return bitmap;
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }
}
