package com.torbedor.iReader.nativeBookStore.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The stories of one group of story covers, in the order of the group's cells.
 */
public class StoryCoverUIBean {
    private final List<StoryCoverItemBean> datas = new ArrayList<>();

    public List<StoryCoverItemBean> getDatas() {
        return datas;
    }
}
