/*
 * Takes the category list from a Retrofit call and keeps only entries whose status is "yes". It
 * shows them in a single horizontal row on the main activity and loads the effects of the first
 * kept category. The activity is the shared state. The raw results are stored with setCategories
 * and read back through getCategories. Kept entries are appended to getCategoryList, which
 * CategoryListener clears before sending the request. Any exception in the success path is caught
 * and printed. A failed call only prints its throwable.
 */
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

public final class CategoriesResponseCallback implements Callback<CategoryResponse> {
    public final SpectrumEffectMainActivity activity;

    public CategoriesResponseCallback(SpectrumEffectMainActivity activity) {
        this.activity = activity;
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
                    Object responseBody = response.body();
                    if (responseBody != null) {
                        // The body is cast to CategoryResponse. If results is missing, throw null
                        // raises a NullPointerException that the outer catch prints.
                        CategoryResponse categoryResponse = (CategoryResponse) responseBody;
                        if (categoryResponse != null) {
                            List<CategoryResponse.Category> results = categoryResponse.results;
                            if (results != null) {
                                if (results.size() > 0) {
                                    Object body = response.body();
                                    if (body != null) {
                                        // The results are stored through setCategories and read
                                        // back through getCategories for each field of each entry.
                                        this.activity.setCategories(((CategoryResponse) body).results);
                                        try {
                                            Collection<CategoryResponse.Category> categories = this.activity.getCategories();
                                            // The size is read once before the loop, and every
                                            // field below is fetched with a fresh getCategories()
                                            // call at the same index i.
                                            int i = 0;
                                            if (categories != null) {
                                                int size = categories.size();
                                                while (i < size) {
                                                    // a broken entry only skips itself
                                                    try {
                                                        // A null list from any of these getCategories()
                                                        // calls reaches throw null. The per-entry catch
                                                        // swallows that NullPointerException, so the entry
                                                        // is skipped and i still advances.
                                                        List<CategoryResponse.Category> list = this.activity.getCategories();
                                                        String status = null;
                                                        if (list != null) {
                                                            String categoryId = list.get(i).categoryId;
                                                            List<CategoryResponse.Category> list1 = this.activity.getCategories();
                                                            if (list1 != null) {
                                                                String categoryName = list1.get(i).categoryName;
                                                                List<CategoryResponse.Category> list3 = this.activity.getCategories();
                                                                if (list3 != null) {
                                                                    String categoryImage = list3.get(i).categoryImage;
                                                                    List<CategoryResponse.Category> list4 = this.activity.getCategories();
                                                                    if (list4 != null) {
                                                                        status = list4.get(i).status;
                                                                    }
                                                                    // Objects.equals is null-safe and case-sensitive. A
                                                                    // missing status or a status of "Yes" drops the
                                                                    // entry, and only an exact "yes" adds a MediaInfo
                                                                    // built from id, name and image.
                                                                    if (Objects.equals(status, "yes")) {
                                                                        this.activity.getCategoryList().add(new MediaInfo(categoryId, categoryName, categoryImage));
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
                                                    // i is incremented after the catch, so a failing
                                                    // entry cannot stall the loop.
                                                    i++;
                                                }
                                            } else {
                                                // A null category list raises a NullPointerException
                                                // here. The catch right below swallows it, and the
                                                // adapter is still built from what was added.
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
                                        Context layoutContext = this.activity.getApplicationContext();
                                        // A span count of 1 with horizontal orientation lays the
                                        // categories out as one row that scrolls sideways.
                                        GridLayoutManager gridLayoutManager = new GridLayoutManager(layoutContext, 1, GridLayoutManager.HORIZONTAL, false);
                                        this.activity.getCategoryRecycler().setLayoutManager(gridLayoutManager);
                                        this.activity.getCategoryRecycler().setItemAnimator(new DefaultItemAnimator());
                                        try {
                                            // If attaching the adapter fails, the exception is
                                            // swallowed so that the first category's effects still
                                            // load.
                                            this.activity.getCategoryRecycler().setAdapter(categoryAdapter);
                                        } catch (Exception unused2) {
                                        }
                                        SpectrumEffectMainActivity spectrumActivity = this.activity;
                                        // If no entry was kept, the list is empty and get(0)
                                        // throws IndexOutOfBoundsException. The outer catch prints
                                        // it, and no effects are loaded.
                                        Object firstCategory = this.activity.getCategoryList().get(0);
                                        String firstId = ((MediaInfo) firstCategory).id;
                                        spectrumActivity.loadEffects(firstId);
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
                // The screen keeps whatever state it reached before the exception; nothing is
                // rolled back.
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
