/*
 * Adapter for lists of NewsTerkait. Because NewsTerkait extends News, it reuses
 * CustomListAdapterTerkait's rows unchanged.
 */
package com.galravik.sumbar.adapter;

import android.app.Activity;

import com.galravik.sumbar.model.NewsTerkait;

import java.util.List;

/** The "Berita Pilihan" rows: the same rows as CustomListAdapterTerkait. */
public class CustomListAdapterPilihan extends CustomListAdapterTerkait {

    public CustomListAdapterPilihan(Activity activity, List<NewsTerkait> newsItems) {
        super(activity, newsItems);
    }
}
