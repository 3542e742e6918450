/*
 * Puts three fixed tiles into a three-column grid served by FolderCategoryAdapter, building each
 * CategoryItem with the private helper below.
 */
package app.slideshow.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import selrorix.video.maker.R;

/**
 * Second page of the home pager: the FolderCategoryAdapter grid (photo to video, then the two store
 * tiles, in the order FolderCategoryClickListener switches on), laid out like CategoryFragment.
 */
public class FolderCategoryFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.first_frag, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recy_sub_category);
        // Insertion order sets each tile's adapter position: Photo Video is 0, Games 1, Max Player
        // 2.
        ArrayList<CategoryItem> items = new ArrayList<>();
        items.add(item("Photo Video", R.drawable.ic_gallery));
        items.add(item("Games", R.drawable.logo));
        items.add(item("Max Player", R.drawable.mxhd_selector));
        // Three columns with three items place every tile in a single row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new FolderCategoryAdapter(getContext(), items));
        return view;
    }

    /**
     * Sets only title and imageRes; any other CategoryItem fields keep their default values.
     */
    private static CategoryItem item(String title, int imageRes) {
        CategoryItem item = new CategoryItem();
        item.title = title;
        item.imageRes = imageRes;
        return item;
    }
}
