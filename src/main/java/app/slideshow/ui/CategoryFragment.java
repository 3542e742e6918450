/*
 * Builds the six home category tiles and shows them in a three-column grid. Each CategoryItem
 * pairs a title with a drawable. HomeCategoryAdapter binds the items and gives each tile a
 * HomeCategoryClickListener, whose position chooses the action.
 */
package app.slideshow.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import selrorix.video.maker.R;

public class CategoryFragment extends Fragment {


    /**
     * A field, so the same list lives as long as the fragment instance and is refilled on each
     * onCreateView.
     */
    public ArrayList<CategoryItem> items = new ArrayList<CategoryItem>();
    public RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.first_frag, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recy_sub_category);
        CategoryItem item1 = new CategoryItem();
        item1.title = "Lyrical Video";
        item1.imageRes = R.drawable.lyricavideo_selector;
        CategoryItem item2 = new CategoryItem();
        item2.title = "Spectrum";
        item2.imageRes = R.drawable.spectrum_selector;
        CategoryItem item3 = new CategoryItem();
        item3.title = "Wave Music";
        item3.imageRes = R.drawable.mxhd_selector;
        CategoryItem item4 = new CategoryItem();
        item4.title = "Partical Video";
        item4.imageRes = R.drawable.pratical_selector;
        CategoryItem item5 = new CategoryItem();
        item5.title = "Gallery";
        item5.imageRes = R.drawable.ic_gallery;
        CategoryItem item6 = new CategoryItem();
        item6.title = "Video Status";
        item6.imageRes = R.drawable.videostatus_selector;
        // This add order defines the positions HomeCategoryClickListener switches on, so keep the
        // two in step.
        // A rebuilt view starts again from an empty list.
        items.clear();
        items.add(item1);
        items.add(item2);
        items.add(item3);
        items.add(item4);
        items.add(item5);
        items.add(item6);
        // The adapter keeps this same list object, so later changes to items reach the grid only
        // after a notify call.
        HomeCategoryAdapter categoryAdapter = new HomeCategoryAdapter(getContext(), items);
        // Three columns for six tiles gives two rows of three.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(categoryAdapter);
        return view;
    }

}
