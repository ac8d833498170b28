/*
 * Lets the user post a video from a local path. It builds a cover image from a frame near the
 * start of the video, or from an image picked in a gallery app, and saves it as a JPEG. It then
 * uploads the video, the cover, the user id and a description as one multipart request. onCreate
 * reads the videoPath extra and sets coverPath, the chooser flow can replace coverPath, and
 * saveAllChange reads both values when Post is tapped. On a successful response it returns result
 * code 1992 with an uploaded flag and finishes.
 */
package com.cyranor.video.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cyranor.uitls.model.ReelsUploadResponse;
import com.torrovo.Netwok_Calling.RetrofitClient;
import com.cyranor.uitls.networking.SessionManager;
import com.cyranor.uitls.networking.VideoController;
import com.cyranor.video.R;
import com.cyranor.video.utils.PathConstraints;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadRealsActivity extends AppCompatActivity {

    ImageView image_back;

    TextView tv_cover;

    ImageView img_video_th;

    EditText edit_about_video;

    ProgressBar progress_bar;

    Button btn_post;

    Context mContext;


    //video thumbnail
    Bitmap bmThumbnail;

    //video path
    String mVideoPath;
    /**
     * Path of the JPEG cover sent with the upload. It is null if no thumbnail could be made, and
     * empty if saving the thumbnail or a picked image failed.
     */
    String coverPath;

    private static final String IMAGE_DIRECTORY = "/upload_gallery";
    /**
     * Request codes matched in onRequestPermissionsResult and onActivityResult to recognise this
     * screen's own requests.
     */
    private static final int PERMISSION_REQUEST_CODE = 210;
    int SELECT_PICTURE = 200;

    /**
     * Supplies the auth header and user id used by the upload request.
     */
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_reals);
        this.mContext = this;
        sessionManager = new SessionManager(this);
        //getting the references
        image_back = findViewById(R.id.image_back);
        img_video_th = findViewById(R.id.img_video_th);
        tv_cover = findViewById(R.id.tv_cover);
        edit_about_video = findViewById(R.id.edit_about_video);
        progress_bar = findViewById(R.id.progress_bar);
        btn_post = findViewById(R.id.btn_post);

        mVideoPath = getIntent().getStringExtra("videoPath");

        // On Android 10 and above the path is parsed as a Uri for MediaMetadataRetriever; on older
        // versions PathConstraints builds the thumbnail from the path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            bmThumbnail = createThumbnail(this, mVideoPath);
        } else {
            bmThumbnail = PathConstraints.createVideoThumbnail(mVideoPath, 0);
        }
        img_video_th.setImageBitmap(bmThumbnail);

        // The cover is saved only when a thumbnail was made; otherwise coverPath stays null and
        // Post shows the "select a cover" toast.
        if (bmThumbnail != null) {
            coverPath = saveImage(bmThumbnail);
        }
        btn_post.setOnClickListener(view -> {
            // Disabled so that repeated taps don't start parallel uploads; it is re-enabled when
            // the request is refused, answered or fails.
            btn_post.setEnabled(false);
            saveAllChange();
        });

        tv_cover.setOnClickListener(view -> {
            // Storage-read and camera permission must both be granted before the chooser opens;
            // otherwise they are requested, and the chooser opens from onRequestPermissionsResult.
            if (checkPermission()) {
                imageChooser();
            } else {
                requestPermission();
            }
        });

        image_back.setOnClickListener(view -> finish());

    }

    /**
     * Opens the video through a Uri and grabs one frame. It returns null if setting the source or
     * extracting the frame throws.
     */
    private Bitmap createThumbnail(UploadRealsActivity uploadRealsActivity, String mVideoPath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(uploadRealsActivity, Uri.parse(mVideoPath));
            // Get the sync frame closest to 1 ms
            bitmap = retriever.getFrameAtTime(1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Released in finally so the retriever's resources are freed even when setDataSource
            // throws.
            if (retriever != null) {
                try {
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * @param myBitmap cover image, saved as jpeg
     * @return path
     */
    public String saveImage(Bitmap myBitmap) {
        // Compresses the bitmap to JPEG at quality 90 in memory, then writes the bytes to the
        // cover file path that PathConstraints gives.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        myBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        File wallpaperDirectory = null;
        try {
            wallpaperDirectory = new File(PathConstraints.getVideoCoverPath(getApplicationContext()));
            try (FileOutputStream fo = new FileOutputStream(wallpaperDirectory)) {
                fo.write(bytes.toByteArray());
            }
            // Asks the media scanner to index the written file as image/jpeg so that media queries
            // can find it.
            MediaScannerConnection.scanFile(this,
                    new String[]{wallpaperDirectory.getPath()},
                    new String[]{"image/jpeg"}, null);
            return wallpaperDirectory.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns an empty string, not null, when writing fails.
        return "";
    }

    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Results come in the order requested in requestPermission: index 0 is storage and
            // index 1 is camera.
            if (grantResults.length > 0) {
                boolean READ_EXTERNAL_STORAGE = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean CAMERA = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                // The chooser opens only when both are granted; if either is denied, nothing
                // further happens.
                if (READ_EXTERNAL_STORAGE && CAMERA) {
                    imageChooser();
                }
            }
        }
    }

    private void imageChooser() {
        // create an instance of the
        // intent of the type image
        Intent i = new Intent();
        i.setType("image/*");
        i.setAction(Intent.ACTION_GET_CONTENT);
        // pass the constant to compare it
        // with the returned requestCode
        startActivityForResult(Intent.createChooser(i, "Select Picture"), SELECT_PICTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // checking request code and result code
        // if request code is SELECT_PICTURE and
        // resultCode is RESULT_OK
        // then set image in the image view
        if (resultCode == RESULT_OK && requestCode == SELECT_PICTURE) {
            // Get the url of the image from data
            Uri selectedImageUri = data.getData();
            if (null != selectedImageUri) {
                // update the imageview with the image selected
                img_video_th.setImageURI(selectedImageUri);
            }
            // Cleared first, so if decoding or saving the picked image fails, coverPath is empty
            // rather than still holding the earlier thumbnail's path.
            coverPath = "";
            try {
                // Decodes the full picked image from its content Uri, then re-saves it as the JPEG
                // cover file.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);
                coverPath = saveImage(bitmap);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void saveAllChange() {
        if (coverPath == null) {
            btn_post.setEnabled(true);
            Toast.makeText(getApplicationContext(), "Please select a cover", Toast.LENGTH_SHORT).show();
            return;
        }
        progress_bar.setVisibility(View.VISIBLE);

        //creating request body for file
        VideoController videoController = RetrofitClient.getRetrofitClientUserHeader(sessionManager.getHeaderAuth()).create(VideoController.class);

        File file = new File(mVideoPath);
        RequestBody requestFile = RequestBody.create(file, MediaType.parse("*/*"));
        MultipartBody.Part videoFile = MultipartBody.Part.createFormData("video_url", file.getName(), requestFile);

        File cover = new File(coverPath);
        RequestBody requestImageFile = RequestBody.create(cover, MediaType.parse("*/*"));
        MultipartBody.Part coverFile = MultipartBody.Part.createFormData("video_cover", cover.getName(), requestImageFile);

        RequestBody userId = RequestBody.create(sessionManager.getUserId(), MediaType.parse("text/plain"));
        RequestBody description = RequestBody.create(edit_about_video.getText().toString().trim(), MediaType.parse("text/plain"));

        // enqueue sends the request in the background; Retrofit on Android delivers the callbacks
        // on the main thread, so they can touch views directly.
        Call<ReelsUploadResponse> uploadVideo = videoController.uploadVideo(userId, description, coverFile, videoFile);
        uploadVideo.enqueue(new Callback<ReelsUploadResponse>() {
            @Override
            public void onResponse(Call<ReelsUploadResponse> call, Response<ReelsUploadResponse> response) {
                try {
                    // The saved cover file is deleted on any server response, successful or not.
                    cover.delete();
                    btn_post.setEnabled(true);
                    progress_bar.setVisibility(View.GONE);
                    ReelsUploadResponse body = response.body();
                    String success = body != null ? body.getSuccess() : null;
                    // Success means the string "true" in the body's success field; a null body or
                    // any other value counts as failure.
                    if ("true".equals(success)) {
                        String msg = response.body().getData();
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.putExtra("uploaded", true);
                        // Result code 1992 with uploaded=true tells the calling screen that the
                        // post went up.
                        setResult(1992, intent);
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "Upload failed", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ReelsUploadResponse> call, Throwable t) {
                // Reached on network errors or when the request can't be executed; the throwable's
                // message is shown as a toast.
                progress_bar.setVisibility(View.GONE);
                btn_post.setEnabled(true);
                String msg = t.getMessage();
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
