/*
 * Shows one pre-sale book: a header with the activity title, description and active period, then
 * the book's cover, name, author and description, and an order button. onViewCreated finds the
 * views, then reads the id and book_id arguments to build PreSaleDetailPresenter and start
 * loading. The loaded PreSaleInfoBean is shown through bindData. The button either shows the
 * ordered state and is disabled, or logs a click event and asks the presenter to order;
 * disableOrderButton can switch it to the ordered state later.
 */
package com.torbedor.iReader.active.welfare.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.active.bean.PreSaleInfoBean;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.nativeBookStore.fragment.CommonViewFragment;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.ZYTitleBar;
import com.torbedor.read.R;

import r9.PreSaleDetailPresenter;

import analytics.EventParams;

import app.dialog.StoreImageLoader;

public class PreSaleBookDetailFragment extends CommonViewFragment<PreSaleInfoBean> {

    /**
     * Argument keys read in onViewCreated and passed to the presenter.
     */
    public static final String ID_KEY = "id";
    public static final String BOOK_ID_KEY = "book_id";
    public PreSaleDetailPresenter presenter;
    public TextView headText;
    public TextView preSaleContentText;
    public TextView preSaleTimeText;
    public TextView bookNameText;
    public TextView authorText;
    public TextView descriptionText;
    public TextView orderButton;
    public TextView upTimeText;
    public ImageView headImage;
    public ImageView coverImage;
    public ZYTitleBar titleBar;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the view inflated earlier when the fragment's view is recreated, so the widget
        // fields keep pointing at the same views.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.pre_sale_layout, null);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        Bundle arguments = getArguments();
        // Without arguments no presenter is made and nothing is loaded, so the page stays unbound.
        if (arguments != null) {
            String id = arguments.getString(ID_KEY);
            String bookId = arguments.getString(BOOK_ID_KEY);
            this.presenter = new PreSaleDetailPresenter(this, id, bookId);
            presenter.loadData();
        }
    }

    @Override
    public String getPageName() {
        return null;
    }

    private void initViews() {
        // 友盟曝光event
        BEvent.umEvent("page_show", EventParams.build("page_name", "pre_sale_page_info"));
        titleBar = (ZYTitleBar) rootView.findViewById(R.id.public_title);
        titleBar.showLeftIcon();
        titleBar.setTitleText(R.string.pre_sale_title);
        // The title bar's back icon closes the page.
        titleBar.getLeftIconView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });

        headImage = (ImageView) rootView.findViewById(R.id.iv_head);
        headText = (TextView) rootView.findViewById(R.id.tv_head);
        preSaleContentText = (TextView) rootView.findViewById(R.id.tv_pre_content);
        preSaleTimeText = (TextView) rootView.findViewById(R.id.tv_pre_sale_time);

        coverImage = (ImageView) rootView.findViewById(R.id.iv_pre_sale_cover);
        bookNameText = (TextView) rootView.findViewById(R.id.tv_pre_sale_book_name);
        authorText = (TextView) rootView.findViewById(R.id.tv_pre_sale_author);
        descriptionText = (TextView) rootView.findViewById(R.id.tv_pre_sale_des);
        orderButton = (TextView) rootView.findViewById(R.id.pre_sale_order_btn);
        upTimeText = (TextView) rootView.findViewById(R.id.tv_book_pre_sale_time);
    }

    @Override
    public void bindData(final PreSaleInfoBean data) {
        StoreImageLoader.loadImage(headImage, data.getTitle_pic());
        headText.setText(data.getTitle());
        preSaleContentText.setText(data.getDesc());
        // Builds the active-time label followed by the start and end dates, each formatted by
        // Util.getFormatMonthDay and joined by a long dash.
        String time = APP.getString(R.string.text_active_time) + Util.getFormatMonthDay(data.getStart_time())
                + "———" + Util.getFormatMonthDay(data.getEnd_time());
        preSaleTimeText.setText(time);

        StoreImageLoader.loadImage(coverImage, data.getPic());
        bookNameText.setText(data.getBook_name());
        authorText.setText(APP.getString(R.string.book_detail_author) + data.getBook_author());
        descriptionText.setText(data.getBookdescription());
        // The up time reuses the activity start time rather than a separate book date.
        upTimeText.setText(APP.getString(R.string.book_detail_up_time) + Util.getFormatMonthDay(data.getStart_time()));

        // Status true means the book is already ordered: the button shows the ordered text, loses
        // its listener and is disabled.
        if (data.isStatus()) {
            orderButton.setText(R.string.pre_sale_btn_1);
            orderButton.setOnClickListener(null);
            orderButton.setEnabled(false);
        } else {
            orderButton.setText(R.string.pre_sale_btn_0);
            orderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 友盟点击event
                    BEvent.umEvent("activity_operation", EventParams.build("operation", "click_pre_sale_button",
                            "activity_id", String.valueOf(data.getId()),
                            "activity_name", data.getBook_name()));
                    // Ordering is delegated to the presenter built in onViewCreated, and the click
                    // event is logged before the request.
                    presenter.orderBook();
                }
            });
        }
    }

    /**
     * Puts the button into the same ordered state as the status-true branch of bindData, without
     * reloading the data.
     */
    public void disableOrderButton() {
        orderButton.setEnabled(false);
        orderButton.setText(R.string.pre_sale_btn_1);
        orderButton.setOnClickListener(null);
    }
}
