/*
 * Groups a featured store page's sections as public fields with no accessors; unset sections stay
 * null.
 */
package com.obdevan.read.model;

import java.util.List;

public class BookFeaturedStore {

    public OptionItem global_hot;
    public OptionItem pop_good_books;
    public OptionItem more_books;
    public OptionItem today_popular;
    public List<OptionItem> sub_categories;

    public List<BaseLabelBean> label;

    public OptionItem user_featured;
    public OptionItem carousel;


}
