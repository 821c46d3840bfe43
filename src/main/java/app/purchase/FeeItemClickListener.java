/*
 * Click listener that forwards a tapped fee item to FeeWindow.showCouponPicker. It passes along
 * the item's result bean, the price, original price and discount text views, and the clicked view,
 * all fixed at construction.
 */
package app.purchase;

import android.view.View;
import android.widget.TextView;

import com.torbedor.iReader.nativeBookStore.fee.bean.FeeResultBean;

/**
 * 购买对话框 item 点击监听器
 */
public final class FeeItemClickListener implements View.OnClickListener {
    private final FeeWindow feeWindow;
    private final FeeResultBean feeResult;
    private final TextView priceView;
    private final TextView originalPriceView;
    private final TextView discountView;

    public FeeItemClickListener(FeeWindow feeWindow, FeeResultBean feeResult, TextView priceView, TextView originalPriceView, TextView discountView) {
        this.feeWindow = feeWindow;
        this.feeResult = feeResult;
        this.priceView = priceView;
        this.originalPriceView = originalPriceView;
        this.discountView = discountView;
    }

    @Override
    public final void onClick(View view) {
        feeWindow.showCouponPicker(feeResult, priceView, originalPriceView, discountView, view);
    }
}
