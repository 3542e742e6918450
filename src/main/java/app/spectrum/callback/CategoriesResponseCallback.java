package app.spectrum.callback;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

import app.creations.adapter.CategoryAdapter;
import app.model.CategoryResponse;
import app.model.MediaInfo;

import androidx.recyclerview.widget.DefaultItemAnimator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import selrorix.video.maker.SpactrumEffect.Ui.SpectrumEffectMainActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fills the activity's category list from the response and shows it as a single horizontal row. It
 * then loads effects for the first entry.
 */
public final class CategoriesResponseCallback implements Callback<CategoryResponse> {
    public final SpectrumEffectMainActivity activity;

    public CategoriesResponseCallback(SpectrumEffectMainActivity spectrumEffectMainActivity) {
        this.activity = spectrumEffectMainActivity;
    }

    @Override
    public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
        Context applicationContext;
        if (call == null) {
            throw null;
        } else if (response != null) {
            try {
                // The code goes on only when isSuccessful() is true, the body is non-null and results is
                // non-empty. An empty results list leaves the UI untouched.
                if (response.isSuccessful()) {
                    Object obj = response.body();
                    if (obj != null) {
                        CategoryResponse categoryResponse = (CategoryResponse) obj;
                        if (categoryResponse != null) {
                            List<CategoryResponse.Category> list2 = categoryResponse.results;
                            if (list2 != null) {
                                if (list2.size() > 0) {
                                    Object obj2 = response.body();
                                    if (obj2 != null) {
                                        // The results are stored through setCategories and read
                                        // back through getCategories for each field of each entry.
                                        this.activity.setCategories(((CategoryResponse) obj2).results);
                                        try {
                                            Collection<CategoryResponse.Category> categories = this.activity.getCategories();
                                            int i = 0;
                                            if (categories != null) {
                                                int size = categories.size();
                                                // size is taken once. The loop appends to the
                                                // category list, which CategoryListener cleared
                                                // beforehand.
                                                while (i < size) {
                                                    // a broken entry only skips itself
                                                    try {
                                                        List<CategoryResponse.Category> list = this.activity.getCategories();
                                                        String str = null;
                                                        if (list != null) {
                                                            String str2 = list.get(i).categoryId;
                                                            List<CategoryResponse.Category> list1 = this.activity.getCategories();
                                                            if (list1 != null) {
                                                                String str3 = list1.get(i).categoryName;
                                                                List<CategoryResponse.Category> list3 = this.activity.getCategories();
                                                                if (list3 != null) {
                                                                    String str4 = list3.get(i).categoryImage;
                                                                    List<CategoryResponse.Category> list4 = this.activity.getCategories();
                                                                    if (list4 != null) {
                                                                        // Only entries that pass the status check against
                                                                        // "yes" are added, so the category list can be
                                                                        // shorter than the results.
                                                                        str = list4.get(i).status;
                                                                    }
                                                                    if (Objects.equals((Object) str, (Object) "yes")) {
                                                                        this.activity.getCategoryList().add(new MediaInfo(str2, str3, str4));
                                                                    }
                                                                } else {
                                                                    throw null;
                                                                }
                                                            } else {
                                                                throw null;
                                                            }
                                                        } else {
                                                            throw null;
                                                        }
                                                    } catch (Exception unused) {
                                                    }
                                                    i++;
                                                }
                                            } else {
                                                throw null;
                                            }
                                        } catch (Exception unused) {
                                        }
                                        // If getCategories returns null, the loop is abandoned, but
                                        // the adapter is still built from whatever entries were
                                        // added.
                                        applicationContext = this.activity.getApplicationContext();
                                        ArrayList<MediaInfo> categoryList = this.activity.getCategoryList();
                                        CategoryAdapter categoryAdapter = new CategoryAdapter(applicationContext, categoryList);
                                        Context applicationContext2 = this.activity.getApplicationContext();
                                        // Span count 1 with orientation 0
                                        // (RecyclerView.HORIZONTAL), not reversed, gives one
                                        // horizontally scrolling row.
                                        GridLayoutManager gridLayoutManager = new GridLayoutManager(applicationContext2, 1, 0, false);
                                        this.activity.getCategoryRecycler().setLayoutManager(gridLayoutManager);
                                        this.activity.getCategoryRecycler().setItemAnimator(new DefaultItemAnimator());
                                        try {
                                            this.activity.getCategoryRecycler().setAdapter(categoryAdapter);
                                        } catch (Exception unused2) {
                                        }
                                        SpectrumEffectMainActivity spectrumEffectMainActivity2 = this.activity;
                                        // If no entry passed the filter, get(0) throws. The outer
                                        // catch prints it and loadEffects is skipped, though the
                                        // adapter is already set.
                                        Object obj3 = this.activity.getCategoryList().get(0);
                                        String str5 = ((MediaInfo) obj3).id;
                                        spectrumEffectMainActivity2.loadEffects(str5);
                                    } else {
                                        throw null;
                                    }
                                }
                            } else {
                                throw null;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            throw null;
        }
    }

    @Override
    public void onFailure(Call<CategoryResponse> call, Throwable throwable) {
        if (call == null) {
            throw null;
        } else if (throwable != null) {
            throwable.printStackTrace();
        } else {
            throw null;
        }
    }
}
