/*
 * Shows one snake's detail screen. newInstance copies a ListItem's values into the arguments
 * Bundle, onCreate reads them back into fields, and onCreateView fills the layout from those
 * fields, turning the numeric ratings into text or images. Only Bundle values travel, so the
 * fragment holds no reference to the ListItem itself. The toolbar's back icon calls the activity's
 * Back handling, and the icon changes as the app bar scrolls.
 */
package com.dalmeren.christiansimonsen.di;

import android.app.Fragment;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ScrollingFragment extends Fragment {
    private AdView mAdView;

    String name;
    TextView tvName;

    String  desc;
    TextView tvDesc;

    String region;
    TextView tvRegion;

    int length;

    int maxLength;
    TextView tvMaxLength;

    int price;
    TextView tvPrice;

    ImageView ivSnake;

    int danger;
    ImageView ivDanger;

    int venom;
    ImageView ivVenom;

    int drawable;

    Toolbar toolbar;


    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // getArguments is null unless arguments were set, as newInstance does, so creating the
        // fragment any other way fails here. The framework keeps arguments across recreation, so
        // these fields are rebuilt from them.
        name = getArguments().getString("name");
        desc = getArguments().getString("desc");
        region = getArguments().getString("region");
        length = getArguments().getInt("length");
        maxLength = getArguments().getInt("maxLength");
        price = getArguments().getInt("price");
        danger = getArguments().getInt("danger");
        venom = getArguments().getInt("venom");
        drawable = getArguments().getInt("drawable");
    }


    /**
     * Swaps the back icon by scroll position: verticalOffset is 0 when the app bar is fully
     * expanded and grows more negative as it collapses. Past 200 pixels of collapse the plain icon
     * shows, otherwise the red one. The listener reads the toolbar field, so this must be called
     * after that field is set.
     */
    private void appBarChange(View view){
        AppBarLayout appBarLayout = view.findViewById(R.id.app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset < -200){
                    toolbar.setNavigationIcon(R.drawable.ic_action_back);
                }
                else{
                    toolbar.setNavigationIcon(R.drawable.ic_action_back_red);
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scrolling, container, false);

        // ads
        mAdView = view.findViewById(R.id.adViewItem);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        toolbar = view.findViewById(R.id.toolbar);

        // The plain icon is set first; the offset listener replaces it once the app bar reports an
        // offset.
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Called only after toolbar is assigned, because the listener uses that field.
        appBarChange(view);
        tvName = view.findViewById(R.id.tvContentName);
        tvName.setText(name);

        tvDesc = view.findViewById(R.id.tvContentDesc);
        tvDesc.setText(desc);

        tvRegion = view.findViewById(R.id.tvContentRegion);
        tvRegion.setText(region);

        tvMaxLength = view.findViewById(R.id.tvContentMaxLength);
        String time;
        // maxLength is shown as a band with the hour suffix: 1 gives "<1", 2 gives "<2", 3 gives
        // "2-4" and 4 gives "+4"; any other value is printed as its number, so 6 gives "6" plus
        // the suffix.
        switch (maxLength){
            case 1: time = "<1" + getString(R.string.hour);
                break;
            case 2: time = "<2" + getString(R.string.hour);
                break;
            case 3: time = "2-4" + getString(R.string.hour);
                break;
            case 4: time = "+4" + getString(R.string.hour);
                break;
            default: time = String.valueOf(maxLength) + getString(R.string.hour);
        }
        tvMaxLength.setText(time);

        // The price text goes into the view with id tvContentWeight; only 0 to 3 set it, and any
        // other value leaves the layout's own text.
        tvPrice = view.findViewById(R.id.tvContentWeight);
        switch (price){
            case 0: tvPrice.setText(getString(R.string.free));
                break;
            case 1: tvPrice.setText(getString(R.string.less_than_fifty) + getString(R.string.dollar));
                break;
            case 2: tvPrice.setText(getString(R.string.fifty_to_hundred) + getString(R.string.dollar));
                break;
            case 3: tvPrice.setText(getString(R.string.more_than_hundred) + getString(R.string.dollar));
                break;
        }

        ivSnake = view.findViewById(R.id.imageContainer);
        // Decoded at a 150 by 150 target, larger than the list's 70. Example: a 600 by 600 image
        // gives halves of 300; the sample size doubles to 2 and 4, stops because 300/4 is 75,
        // under 150, and the bitmap comes out 150 by 150.
        ivSnake.setImageBitmap(
                decodeSampledBitmapFromResource(
                        getActivity().getResources(), drawable, 150, 150));

        ivDanger = view.findViewById(R.id.ivContentDanger);
        ivVenom = view.findViewById(R.id.ivContentVenom);
        // Needs ivDanger and ivVenom assigned first.
        setDangerVenom();

        return view;
    }

    // back button click
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.home) {
            // Returning true marks the event as handled and skips the default handling for this
            // id.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // Hands over a ListItem object as the new fragment's args
    public static ScrollingFragment newInstance(ListItem item){
        // The keys written here must match those read in onCreate; the ListItem's Context is not
        // carried over.
        ScrollingFragment sFrag = new ScrollingFragment();
        Bundle args = new Bundle();
        args.putString("name", item.getName());
        args.putString("desc",item.getDesc());
        args.putString("region", item.getRegion());
        args.putInt("length", item.getLength());
        args.putInt("maxLength", item.getMaxLength());
        args.putInt("price", item.getPrice());
        args.putInt("danger", item.getDanger());
        args.putInt("venom", item.getVenom());
        args.putInt("drawable", item.getDrawable());
        sFrag.setArguments(args);
        return sFrag;
    }

    /**
     * Same 0 to 3 mapping as the list rows, but with 64 pixel icon variants; 0 shows a transparent
     * color.
     */
    private void setDangerVenom(){ // 64px size
        switch (venom){
            case 0:
                ivVenom.setImageResource(android.R.color.transparent);
                break;
            case 1:
                ivVenom.setImageResource(R.drawable.like64_1);
                break;
            case 2:
                ivVenom.setImageResource(R.drawable.like64_2);
                break;
            case 3:
                ivVenom.setImageResource(R.drawable.like64_3);
                break;
        }
        switch (danger){
            case 0:
                ivDanger.setImageResource(android.R.color.transparent);
                break;
            case 1:
                ivDanger.setImageResource(R.drawable.happy64_1);
                break;
            case 2:
                ivDanger.setImageResource(R.drawable.happy64_2);
                break;
            case 3:
                ivDanger.setImageResource(R.drawable.happy64_3);
                break;
        }
    }

    /**
     * Same rule as ListAdapter's: the largest power of two that keeps half the image at least the
     * requested size on both sides.
     */
    private static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Reads the bounds first without decoding pixels, then decodes once at the chosen sample size.
     */
    private static Bitmap decodeSampledBitmapFromResource(Resources res, int resId,
                                                         int reqWidth, int reqHeight) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }
}
