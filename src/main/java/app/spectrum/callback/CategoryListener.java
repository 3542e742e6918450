package app.spectrum.callback;

import app.api.ApiService;
import app.api.AppState;

import i.h.c.g.l_2;
import i.h.d.j_2;

import java.util.List;

import l.i.b.d;

import selrorix.video.maker.SpactrumEffect.Ui.SpectrumEffectMainActivity;

import o.a0;
import o.y;

/**
 * Takes the snapshot value as the token, then requests the categories for the activity.
 */
public final class CategoryListener implements l_2 {
    public final SpectrumEffectMainActivity activity;

    public CategoryListener(SpectrumEffectMainActivity spectrumEffectMainActivity) {
        this.activity = spectrumEffectMainActivity;
    }

    @Override
    public void a(i.h.c.g.a dataSnapshot) {
        if (dataSnapshot != null) {
            Object value = dataSnapshot.a();
            if (value != null) {
                // A non-String value throws here, before the list is cleared.
                AppState.token = (String) value;
                // The list is emptied before the request, so it stays empty until
                // CategoriesResponseCallback refills it.
                this.activity.categoryList.clear();
                // Anything thrown while building or enqueuing is swallowed, and the list is left
                // empty.
                try {
                    // The client is built only once and cached. Later snapshots update
                    // AppState.token but reuse the instance built with the first token.
                    if (AppState.retrofit == null) {
                        y.b builder = new y.b();
                        builder.a(AppState.token);
                        j_2 rxJava2CallAdapterFactory = new j_2();
                        o.b0.a.a converterFactory = new o.b0.a.a(rxJava2CallAdapterFactory);
                        List<o.j_2.a> list = builder.d;
                        a0.a(converterFactory, "factory == null");
                        list.add(converterFactory);
                        AppState.retrofit = builder.a();
                    }
                    y retrofit = AppState.retrofit;
                    if (retrofit != null) {
                        retrofit.a(ApiService.class).getCategories().a(new CategoriesResponseCallback(this.activity));
                    } else {
                        d.a();
                        throw null;
                    }
                } catch (Exception unused) {
                }
            } else {
                d.a();
                throw null;
            }
        } else {
            d.a("dataSnapshot");
            throw null;
        }
    }

    @Override
    public void a(i.h.c.g.b databaseError) {
        if (databaseError != null) {
            return;
        }
        d.a("databaseError");
        throw null;
    }
}
