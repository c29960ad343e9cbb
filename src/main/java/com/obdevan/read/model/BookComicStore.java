/*
 * Holds one store page's data as public fields with matching getters and setters: the book
 * OptionItem, menu tabs, labels and hot search words; nothing is initialized, so each field stays
 * null until set.
 */
package com.obdevan.read.model;

import java.util.List;

public class BookComicStore {

    public OptionItem book;
    public OptionItem getBook() {
        return book;
    }
    public void setBook(OptionItem book) {
        this.book = book;
    }


    public List<BannerBottomItem> menus_tabs;
    public List<BannerBottomItem> getMenus_tabs() {
        return menus_tabs;
    }
    public void setMenus_tabs(List<BannerBottomItem> menus_tabs) {
        this.menus_tabs = menus_tabs;
    }


    public List<BaseLabelBean> label;
    public List<BaseLabelBean> getLabel() {
        return label;
    }
    public void setLabel(List<BaseLabelBean> label) {
        this.label = label;
    }

    /**
     * Keeps plain strings, unlike the other lists, which hold item beans.
     */
    public List<String> hot_word;
    public List<String> getHot_word() {
        return hot_word;
    }
    public void setHot_word(List<String> hot_word) {
        this.hot_word = hot_word;
    }

}
