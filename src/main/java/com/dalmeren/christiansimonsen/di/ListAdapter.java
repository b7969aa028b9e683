/*
 * Shows a list of ListItem rows in a RecyclerView and opens a detail screen when a row is tapped.
 * onCreateViewHolder inflates a row and wraps it in an ItemViewHolder, which looks up its views
 * once and installs a click listener. onBindViewHolder then fills those views from the item at the
 * given position and stores that item in the holder, so the listener opens the right one. Each row
 * picture is decoded at reduced size: decodeSampledBitmapFromResource reads the image bounds first
 * and asks calculateInSampleSize for a power-of-two reduction.
 */
package com.dalmeren.christiansimonsen.di;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class ListAdapter extends RecyclerView.Adapter {
    /**
     * The caller's list, held by reference rather than copied, so getItemCount follows that list's
     * size.
     */
    List<ListItem> mDataset;

    ListAdapter(List<ListItem> data){
        mDataset = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row's layout params come from it.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item, parent, false);
        ItemViewHolder vh = new ItemViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int i) {
        // The holder's item is replaced on every bind, so a reused holder's click listener opens
        // the item now shown, not the one it was created for.
        ListItem item = mDataset.get(i);
        ((ItemViewHolder) holder).theItem = item;
        ((ItemViewHolder) holder).tvName.setText(item.getName());
        ((ItemViewHolder) holder).ivSnake.setImageBitmap(
                decodeSampledBitmapFromResource(
                        item.getContext().getResources(), item.getDrawable(), 70, 70));
        // Each of the three ratings picks one of four images: 0 clears the view with a transparent
        // color, and 1 to 3 choose the matching icon; any other value matches no case and leaves
        // whatever image the reused view already held.
        switch (item.getVenom()){
            case 0:
                ((ItemViewHolder) holder).ivVenom.setImageResource(android.R.color.transparent);
                break;
            case 1:
                ((ItemViewHolder) holder).ivVenom.setImageResource(R.drawable.like1);
                break;
            case 2:
                ((ItemViewHolder) holder).ivVenom.setImageResource(R.drawable.like2);
                break;
            case 3:
                ((ItemViewHolder) holder).ivVenom.setImageResource(R.drawable.like3);
                break;
        }
        // Danger uses the same 0 to 3 mapping, with the happy icons.
        switch (item.getDanger()){
            case 0:
                ((ItemViewHolder) holder).ivDanger.setImageResource(android.R.color.transparent);
                break;
            case 1:
                ((ItemViewHolder) holder).ivDanger.setImageResource(R.drawable.happy1);
                break;
            case 2:
                ((ItemViewHolder) holder).ivDanger.setImageResource(R.drawable.happy2);
                break;
            case 3:
                ((ItemViewHolder) holder).ivDanger.setImageResource(R.drawable.happy3);
                break;
        }
        // Price uses the same 0 to 3 mapping, with the dollar icons.
        switch (item.getPrice()){
            case 0:
                ((ItemViewHolder) holder).ivPrice.setImageResource(android.R.color.transparent);
                break;
            case 1:
                ((ItemViewHolder) holder).ivPrice.setImageResource(R.drawable.dollar_1);
                break;
            case 2:
                ((ItemViewHolder) holder).ivPrice.setImageResource(R.drawable.dollar_2);
                break;
            case 3:
                ((ItemViewHolder) holder).ivPrice.setImageResource(R.drawable.dollar_3);
                break;
        }

    }


    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Caches a row's views so binding needs no lookups; theItem is written by onBindViewHolder and
     * read when the row is tapped.
     */
    private static class ItemViewHolder extends RecyclerView.ViewHolder{
        TextView tvName;
        ImageView ivSnake;
        ImageView ivVenom;
        ImageView ivDanger;
        TextView tvLength;
        ImageView ivPrice;
        ListItem theItem;

        ItemViewHolder(View v){
            super(v);
            tvName = v.findViewById(R.id.tvName);
            ivSnake = v.findViewById(R.id.ivSnake);
            ivDanger = v.findViewById(R.id.ivDanger);
            ivVenom = v.findViewById(R.id.ivVenom);
            ivPrice = v.findViewById(R.id.ivPrice);
            // The listener is set once per holder and reads theItem at tap time, so it needs no
            // rebinding.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view's context is cast to Activity, so the list must be shown inside an
                    // Activity.
                    FragmentManager fm = ((Activity)v.getContext()).getFragmentManager();
                    // In one transaction this adds the detail fragment and hides the fragment
                    // tagged "ListFragment"; the back stack entry lets Back undo both and show the
                    // list again. The list fragment must have been added under that exact tag,
                    // since it is looked up at tap time.
                    fm.beginTransaction()
                            .add(R.id.fragment_container, ScrollingFragment.newInstance(theItem),"ScrollingFragment")
                            .hide(fm.findFragmentByTag("ListFragment"))
                            .addToBackStack(null).commit();
                }
            });
        }
    }

    /**
     * Returns the largest power of two that, applied to half the image size, still keeps both
     * sides at least the requested size; 1 means no reduction. Example: an 800 by 1000 image with
     * a 70 by 70 target gives halves of 400 and 500; the loop doubles to 2, 4 and 8, then stops
     * because 400/8 is 50, under 70, so 8 is returned and the bitmap decodes at 100 by 125.
     */
    private static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Images no larger than the target on both sides keep a sample size of 1.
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

    private static Bitmap decodeSampledBitmapFromResource(Resources res, int resId,
                                                         int reqWidth, int reqHeight) {

        // Two passes over the same Options. The first, with inJustDecodeBounds set, fills only
        // outWidth and outHeight without allocating pixels. The second decodes pixels with the
        // computed inSampleSize, and the flag must be cleared before it or no bitmap is returned.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }
}
