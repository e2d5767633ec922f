/*
 * Adds accessors with _ter names that forward to those of News, so values set under either name
 * are the ones CustomListAdapterTerkait shows. The class has no fields of its own.
 */
package com.galravik.sumbar.model;

/** A post of the "Berita Pilihan" list: the same fields as News, under the _ter names. */
public class NewsTerkait extends News {

    public String getId_ter() {
        return getId();
    }

    public void setId_ter(String id) {
        setId(id);
    }

    public void setNewsid_ter(String newsid) {
        setNewsid(newsid);
    }

    public void setTitle_ter(String title) {
        setTitle(title);
    }

    public void setPhoto_ter(String photo) {
        setPhoto(photo);
    }

    public String getCate_ter() {
        return getCate();
    }

    public void setCate_ter(String cate) {
        setCate(cate);
    }

    public String getKeyword_ter() {
        return getKeyword();
    }

    public void setKeyword_ter(String keyword) {
        setKeyword(keyword);
    }
}
