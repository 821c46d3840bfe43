package com.torbedor.iReader.nativeBookStore.fee.bean;

/**
 * The price of what is being bought and the user's means: prices in coins (price after the
 * book's discount, original_price before it), the balances, the chapter range, and whether
 * vouchers may pay and a top-up is needed.
 */
public class FeeInfoBean {
    public int price;
    public int original_price;
    public int coin_balance;
    public int vouchers_balance;
    public boolean is_vouchers_allowed;
    public boolean is_recharging_needed;
    public boolean is_book_discounted;
    /** Factor of the price left to pay, 1 for none. */
    public float discount = 1f;
    /** Number of chapters the discount needs. */
    public int fee_chapter_count;
    /** 10: the whole book is sold at once; 20: chapter by chapter. */
    public int fee_unit;
    public int book_type;
    public String book_name;
    public String chapter_name;
    public int start_chapter_id;
    public int end_chapter_id;
}
