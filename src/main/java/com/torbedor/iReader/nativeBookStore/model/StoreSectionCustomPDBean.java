package com.torbedor.iReader.nativeBookStore.model;

import org.json.JSONObject;

/**
 * A "custom_section_pd" section. Like StoreCustomBean, its items are the rows and point back to
 * the section.
 */
public class StoreSectionCustomPDBean extends BaseStoreItemBean {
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
     * One item of the section: the entity fields (text, image, value, value_type).
     */
    public static class ItemEntity extends BaseEntity {
        public StoreSectionCustomPDBean mParentBean;

        public static ItemEntity parse(JSONObject json) {
            ItemEntity item = new ItemEntity();
            item.build(json);
            return item;
        }

        public StoreSectionCustomPDBean getParentBean() {
            return mParentBean;
        }

        public void setParentBean(StoreSectionCustomPDBean parentBean) {
            this.mParentBean = parentBean;
        }
    }
}
