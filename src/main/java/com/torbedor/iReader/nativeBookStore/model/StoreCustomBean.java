package com.torbedor.iReader.nativeBookStore.model;

/**
 * A custom section. The section itself is not a row: each of its items is, and points back to
 * it for the section's name and title setting.
 */
public class StoreCustomBean extends BaseStoreItemBean {
    public int mIsDisplayName;
    public String mName;

    public int getIsDisplayName() {
        return mIsDisplayName;
    }

    public void setIsDisplayName(int isDisplayName) {
        this.mIsDisplayName = isDisplayName;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    /**
     * One item of a custom section (text, image, link).
     */
    public static class ItemEntity extends BaseEntity {
        public StoreCustomBean mParentBean;

        public StoreCustomBean getParentBean() {
            return mParentBean;
        }

        public void setParentBean(StoreCustomBean parentBean) {
            this.mParentBean = parentBean;
        }
    }
}
