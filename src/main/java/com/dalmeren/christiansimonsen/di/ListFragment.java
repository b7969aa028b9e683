/*
 * Builds the list screen: snake data is read from string-array resources into ListItem objects and
 * shown in a RecyclerView through a ListAdapter, under a toolbar and a banner ad. createDataset
 * runs at the start of onCreateView and fills mDataset before the adapter is built around that
 * same list.
 */
package com.dalmeren.christiansimonsen.di;

import android.app.Fragment;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class ListFragment extends Fragment {
    LinearLayoutManager mLayoutManager;
    RecyclerView mRecyclerView;
    /**
     * Created with the fragment and handed to ListAdapter by reference.
     */
    List<ListItem> mDataset = new ArrayList<>();
    ListAdapter mListAdapter;
    Toolbar toolbar;

    private AdView mAdView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Runs before the adapter is set so the first layout already has every row.
        createDataset();
        View view = inflater.inflate(R.layout.recycler_view, container, false);

        // Load ads
        mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        toolbar = view.findViewById(R.id.rvToolbar);
        toolbar.setTitle(R.string.app_name);
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        mRecyclerView = view.findViewById(R.id.recycler_view);
        // The RecyclerView's size does not depend on its contents, which lets it skip a full
        // layout when items change.
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mListAdapter = new ListAdapter(mDataset);
        mRecyclerView.setAdapter(mListAdapter);

        return view;
    }

    public static ListFragment newInstance(){
        return new ListFragment();
    }

    /**
     * Dataset
     */
    private void createDataset() {
        // get info from xml and fill it in "data"
        Resources res = getResources();
        // R.array.snakes is an array of references, each pointing to one snake's string array;
        // getResourceId returns the default 0 when an entry is not a resource reference.
        TypedArray ta = res.obtainTypedArray(R.array.snakes);
        int n = ta.length();
        String data[][] = new String[n][];
        for (int i = 0; i < n; ++i) {
            int id = ta.getResourceId(i, 0);
            if (id > 0) {
                data[i] = res.getStringArray(id);
            }
            else {
                Log.d("XML Error","Give it");
            }
        }
        // A TypedArray must be recycled after use; the string arrays already copied into data stay
        // valid.
        ta.recycle();

        // Creates the ListItem objects
        for (String[] str : data){
            // get drawable identifier (int) from the string in index 7
            int image = res.getIdentifier(str[7], "drawable", getActivity().getPackageName());
            Log.d("party", "" + image);
            // Fields by position: 0 name, 1 description, 2 region, 3 price, 4 maxLength, 5 danger,
            // 6 venom, and 7 the drawable's resource name, which is turned into an id within this
            // app's package. Integer.valueOf throws NumberFormatException if an entry at 3 to 6 is
            // not a whole number.
            mDataset.add(new ListItem(str[0],str[1],str[2], Integer.valueOf(str[3]),
                    Integer.valueOf(str[4]),Integer.valueOf(str[5]),Integer.valueOf(str[6]), image, getActivity()));
        }
    }

}
