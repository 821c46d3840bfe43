package com.torbedor.iReader.nativeBookStore.fee.bean;

import com.google.gson.annotations.SerializedName;
import com.torbedor.iReader.nativeBookStore.model.CouponBean;
import com.torbedor.read.kt.model.VipBody;

import java.util.List;

/**
 * The answer to a price request: the price (fee_info), whether it is already paid or free
 * (is_download) with the download (download_info), the coupons the user may use, and the VIP
 * offer.
 */
public class FeeResultBean {
    public FeeInfoBean fee_info;
    public boolean is_download;
    public FeeDownloadInfoBean download_info;
    public List<CouponBean> voucher_list;
    @SerializedName("vip_info")
    public VipBody mSuperVipInfo;
}
