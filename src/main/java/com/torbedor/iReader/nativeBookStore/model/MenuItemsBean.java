/*
 * A store item carrying label entities, whose list starts empty rather than null.
 */
package com.torbedor.iReader.nativeBookStore.model;

import java.util.ArrayList;

public class MenuItemsBean extends BaseStoreItemBean {

    public ArrayList<BaseEntity> mLabels = new ArrayList<>();
}
