/*
 * Lets the user pick one or several device images from a three-column grid and returns their file
 * paths to the calling activity. onCreate finishes at once when the launching intent has no
 * action; otherwise init sets up the adapter, the single-pick and confirm listeners and a gallery
 * load. The load queries MediaStore for image file paths, highest id first, and hands them to the
 * adapter through a Handler post. A tapped item returns its path under single_path, and the
 * confirm button returns the adapter's selected paths under all_path, both with RESULT_OK.
 */
package com.torrovo.vender;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torrovo.Pojo.CustomGallery;
import com.torrovo.Utils.Utils;
import com.torrovo.adapter.ImageListRecyclerAdapter;
import com.torrovo.luluandsky.BaseActivity;
import com.torrovo.luluandsky.Calling_Home;
import com.torrovo.luluandsky.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class CustomGalleryVendorActivity extends BaseActivity {

    Handler handler;
    ImageView imgNoMedia;
    String action;
    RecyclerView recyclerView;
    ImageListRecyclerAdapter imageListRecyclerAdapter;
    Button btnGalleryOk;
    private ImageLoader imageLoader;
    private HashMap<String, CustomGallery> imagesUri;
    private Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gallery);
        // The status bar colour is set only from API 21 on; both branches add the system bar flag,
        // and any exception while styling the window is ignored so the screen still opens.
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.header_status_bar));
            } else {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
        } catch (Exception e) {

        }
        recyclerView = findViewById(R.id.recyclerViewList);
        imgNoMedia = findViewById(R.id.imgNoMedia);
        btnGalleryOk = findViewById(R.id.btnGalleryOk);
        btnGalleryOk.setVisibility(View.GONE);
        toolbar = findViewById((R.id.toolbar));
        setSupportActionBar(toolbar);

        // The back arrow is tinted black with SRC_ATOP, which recolours its opaque pixels and
        // keeps its transparent ones.
        Drawable upArrow = getResources().getDrawable(com.payu.ui.R.drawable.abc_ic_ab_back_material);
        upArrow.setColorFilter(getResources().getColor(com.cyranor.media.R.color.black), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        ImageView homeButton = (ImageView) findViewById(R.id.logo_img);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calling_Home.Calling_home_Fun(CustomGalleryVendorActivity.this);
            }
        });

        // An intent without an action cannot select a pick mode, so the activity closes before the
        // image loader or the list is set up.
        action = getIntent().getAction();
        if (action == null) {
            finish();
            return;
        }
        initImageLoader();
        init();

    }

    @Override
    public void initImageLoader() {
        imageLoader = Utils.initImageLoader(getActivity());
    }

    private void init() {
        handler = new Handler();
        // Three images per row.
        final GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3);

        imgNoMedia.setVisibility(View.GONE);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives the product_id extra from the launching intent, which is null if
        // the caller set none.
        imageListRecyclerAdapter = new ImageListRecyclerAdapter(getApplicationContext(), getIntent().getStringExtra("product_id"));
        recyclerView.setAdapter(imageListRecyclerAdapter);

        // Multiple pick is chosen by a case-insensitive match on the action; any other non-null
        // action gives single pick with the bottom bar hidden.
        if (action.equalsIgnoreCase("luluandsky.ACTION_MULTIPLE_PICK")) {
            findViewById(R.id.llBottomContainer).setVisibility(View.VISIBLE);
            imageListRecyclerAdapter.setMultiplePick(true);

        } else {
            findViewById(R.id.llBottomContainer).setVisibility(View.GONE);
        }
        imageListRecyclerAdapter.setEventListner(new ImageListRecyclerAdapter.EventListener() {
            @Override
            public void lengthOfList(int itemCount) {
            }

            @Override
            public void onItemClickListener(int pos, ImageListRecyclerAdapter.VerticalItemHolder item) {
                // Returns only the tapped item's path and closes the picker.
                CustomGallery customGallery = imageListRecyclerAdapter.getItem(pos);
                Intent intent = new Intent();
                intent.putExtra("single_path", customGallery.sdcardPath);
                setResult(Activity.RESULT_OK, intent);
                finish();

            }
        });

        btnGalleryOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paths follow the order in which the adapter returns its selection; with nothing
                // selected the result carries an empty array.
                ArrayList<CustomGallery> selected = imageListRecyclerAdapter.getSelected();
                String[] allPath = new String[selected.size()];
                for (int i = 0; i < allPath.length; i++) {
                    allPath[i] = selected.get(i).sdcardPath;
                }
                Intent returnIntent = new Intent().putExtra("all_path", allPath);

                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        });

        // The handler was created in init, which onCreate calls on the main thread. The posted
        // query and addAll therefore run on the main thread, not on this one. This thread's looper
        // is quit before Looper.loop(), so the loop returns at once and the thread ends.
        Thread thread = new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        imageListRecyclerAdapter.addAll(getGalleryPhotos());
                    }
                });
                Looper.myLooper().quit();
                Looper.loop();
            }

        };


        thread.start();
    }


    private void checkImageStatus() {
        if (recyclerView.getAdapter().getItemCount() > 0) {
            imgNoMedia.setVisibility(View.VISIBLE);
        } else {
            imgNoMedia.setVisibility(View.GONE);
        }
    }

    /**
     * Only the DATA column is read into each item, while _ID is requested for sorting.
     * managedQuery leaves the cursor's lifecycle to the activity. Any exception is printed and
     * whatever was collected so far is still returned.
     */
    private ArrayList<CustomGallery> getGalleryPhotos() {
        ArrayList<CustomGallery> galleryList = new ArrayList<CustomGallery>();
        try {
            final String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
            // Rows come in ascending _ID order so the reverse below puts the highest id first: ids
            // 5, 9 and 12 end up as 12, 9, 5.
            String orderBy = MediaStore.Images.Media._ID;
            Cursor imagecursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                    null, null, orderBy);

            // A null or empty cursor leaves the list empty.
            if (imagecursor != null && imagecursor.getCount() > 0) {

                while (imagecursor.moveToNext()) {
                    CustomGallery item = new CustomGallery();

                    int dataColumnIndex = imagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    item.sdcardPath = imagecursor.getString(dataColumnIndex);

                    galleryList.add(item);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // show newest photo at beginning of the list
        Collections.reverse(galleryList);
        return galleryList;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow closes the picker without setting a result, and the call still goes on to
        // the base class.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
