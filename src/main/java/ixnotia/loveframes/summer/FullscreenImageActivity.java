/*
 * Shows saved images full screen in a swipeable pager with a cube-out transition, starting at a
 * chosen image. The caller passes file names in the "imageList" extra and a start index in
 * "position". Each name is resolved against the folder from Constant.getFilePath and loaded by
 * Glide. The delete button removes the current file and its list entry after a confirmation, then
 * rebuilds the pages. The share button sends the current file through a FileProvider URI. A banner
 * ad is added only when online, and it is paused, resumed and destroyed along with the activity.
 */
package ixnotia.loveframes.summer;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.hisham.jazzyviewpagerlib.JazzyViewPager;
import com.hisham.jazzyviewpagerlib.OutlineContainer;
import com.sangcomz.fishbun.util.TouchImageView;

import java.io.File;
import java.util.ArrayList;

import ixnotia.loveframes.summer.utils.Constant;

public class FullscreenImageActivity extends AppCompatActivity {

    JazzyViewPager pagerImage;

    /**
     * The index of the image to show first and the file names the pager displays; each pager
     * position is an index into imageList.
     */
    int pos;
    ArrayList<String> imageList;
    MainAdapter mainAdapter;
    ImageView imageBack, imageDelete, imageShare;
    /**
     * The folder holding the images; every file path here is this folder, "/" and a list entry.
     */
    String filepath;
    LinearLayout linearAdsBanner;
    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_image);

        linearAdsBanner = findViewById(R.id.linearAds);
        // The banner is only requested when online. addBannerAds checks again and adds nothing if
        // the container already has a child, so there is at most one AdView.
        if(Constant.isNetworkConnected(FullscreenImageActivity.this)){
            addBannerAds();
        }

        filepath = Constant.getFilePath(getApplicationContext());

        Intent intent = getIntent();
        if (intent != null) {
            imageList = intent.getStringArrayListExtra("imageList");
            // With no "position" extra the pager starts at the first image.
            pos = intent.getIntExtra("position", 0);
        }

        imageBack = findViewById(R.id.imageBack);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        imageDelete = findViewById(R.id.imageDelete);
        imageShare = findViewById(R.id.imageShare);
        pagerImage = findViewById(R.id.viewpager);

        // Must run after imageList is set, because the adapter's page count reads it as soon as it
        // is attached.
        setupJazziness(JazzyViewPager.TransitionEffect.CubeOut);

        // Delete images
        imageDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards against an empty list, for example after every image has been deleted,
                // before the current index is used.
                if (imageList.size() > 0) {

                    new AlertDialog.Builder(FullscreenImageActivity.this)
                            .setTitle("Delete image")
                            .setMessage("Are you sure you want to delete this image?")

                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {

                                    // The pager's current item index is also the list index,
                                    // because pages are built from imageList in order.
                                    File file = new File(filepath + "/" + imageList.get(pagerImage.getCurrentItem()));

                                    // The list and pages change only when the file is really
                                    // removed; if delete fails, no message is shown and nothing
                                    // changes.
                                    if (file.delete()) {
                                        // For example, with [a, b, c] and page 1 showing, file b
                                        // is deleted and the list becomes [a, c].
                                        imageList.remove(pagerImage.getCurrentItem());
                                        Toast.makeText(FullscreenImageActivity.this, "Image deleted susccessfully", Toast.LENGTH_SHORT)
                                                .show();

                                        // Scanning the removed path lets the media store drop its
                                        // entry; the completion callback does nothing.
                                        MediaScannerConnection.scanFile(FullscreenImageActivity.this.getApplicationContext(), new String[]{file
                                                .getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                            public void onScanCompleted(String path, Uri uri) {
                                            }
                                        });

                                        // Because getItemPosition returns POSITION_NONE, this
                                        // notification rebuilds every page, so the deleted image
                                        // disappears.
                                        mainAdapter.notifyDataSetChanged();
                                    }
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {

                                }
                            }).show();

                } else {
                    Toast.makeText(FullscreenImageActivity.this, "Image not found!", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });

        // Image share as image
        imageShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imageList.size() > 0) {
                    // Shares the file behind the page now on screen, not the one the activity
                    // opened with.
                    shareImg(filepath + "/" + imageList.get(pagerImage.getCurrentItem()));
                } else {
                    Toast.makeText(FullscreenImageActivity.this, "Image not found!", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
    }

    private void shareImg(String url) {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("image/*");

        // Uses the package name as the FileProvider authority, so it must match the provider
        // declared for the app; getUriForFile throws IllegalArgumentException for a file outside
        // that provider's configured paths.
        Uri photoURI = FileProvider.getUriForFile(FullscreenImageActivity.this, getPackageName(), new File(url));

        share.putExtra(Intent.EXTRA_STREAM, photoURI);
        startActivity(Intent.createChooser(share, "Share image using"));
    }

    void addBannerAds() {
        if (Constant.isNetworkConnected(this)) {
            if (linearAdsBanner.getChildCount() <= 0) {

                mAdView = new AdView(FullscreenImageActivity.this);
                // A smart banner sizes itself to the screen width; the ad unit id comes from the
                // admob_banner string resource.
                mAdView.setAdSize(AdSize.SMART_BANNER);
                mAdView.setAdUnitId(getResources().getString(R.string.admob_banner));

                AdRequest adRequest = new AdRequest.Builder().build();

                // The view is added to the container before loading, so the ad fills it once the
                // request finishes.
                linearAdsBanner.addView(mAdView);
                mAdView.loadAd(adRequest);

            }
        }
    }

    @Override
    public void onPause() {
        // mAdView stays null when the device was offline at creation, so each lifecycle hook
        // checks for it first.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    private void setupJazziness(JazzyViewPager.TransitionEffect effect) {
        pagerImage.setTransitionEffect(effect);
        mainAdapter = new MainAdapter();
        pagerImage.setAdapter(mainAdapter);
        // Leaves a 30 pixel gap between pages while swiping.
        pagerImage.setPageMargin(30);
        // Set after the adapter is attached, so the starting index falls within the list's page
        // count.
        pagerImage.setCurrentItem(pos);
    }

    private class MainAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = LayoutInflater.from(FullscreenImageActivity.this).inflate(R.layout.item_fullscreen_image, null);

            TouchImageView touchImageView = view.findViewById(R.id.touchImageView);

            final ProgressBar progressBar = view.findViewById(R.id.progressBar);
            progressBar.setVisibility(View.VISIBLE);
            Glide.with(FullscreenImageActivity.this).load("file://" + filepath + "/" + imageList.get(position)).apply(new RequestOptions().placeholder(R.color.black).error(R.color.black)).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    // Returning false lets Glide still apply the result or the error drawable to
                    // the view; the listener only hides the spinner in both cases.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }
            }).into(touchImageView);

            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Registers the page with JazzyViewPager so its transitions can find the view, and
            // destroyItem later fetches it by position.
            pagerImage.setObjectForPosition(view, position);
            return view;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view registered for this position rather than the passed object, which
            // works whether or not the pager wrapped the page.
            container.removeView(pagerImage.findViewFromObject(position));
        }

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Treats every page as stale after a data change, so all pages are rebuilt and
            // positions stay in step with imageList after a removal.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // JazzyViewPager may wrap each page in an OutlineContainer, so a page matches either
            // directly or through the container's first child.
            if (view instanceof OutlineContainer) {
                return ((OutlineContainer) view).getChildAt(0) == object;
            } else {
                return view == object;
            }
        }
    }

}
