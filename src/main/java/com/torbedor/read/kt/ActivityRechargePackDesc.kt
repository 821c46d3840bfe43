/*
 * Shows one non-coin recharge pack and lets the user buy it. onCreate takes the pack and its
 * optional VIP item, from saved state or else the starting intent, and registers a pay callback on
 * the shared PurchaseManager. showPack then fills the views, using the VIP item where it has a
 * value and the pack otherwise. The buy button calls buy, which sends a start-pay event and passes
 * the fee id to PurchaseManager; the callback later closes the page with the refresh flag.
 * onSaveInstanceState keeps both fields, so a recreated page shows the same pack.
 */
package com.torbedor.read.kt

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import billing.PurchaseManager
import com.torbedor.iReader.app.APP
import com.torbedor.iReader.app.ui.ActivityBase
import com.torbedor.iReader.nativeBookStore.model.ChargeBean
import com.torbedor.iReader.tools.Util
import com.torbedor.read.R
import com.torbedor.read.databinding.ActRechargePackBinding
import com.torbedor.read.kt.model.VipItem
import com.torbedor.read.kt.statistic.model.StartPay
import app.track.EventTracker

/**
 * The description page of a recharge pack that is not a plain coin pack (a VIP subscription or a
 * renewal pack): its name, price, what it gives and the buy button. Started by the recharge list
 * with the extras "chargeBean" (the pack, a [ChargeBean]) and, for a VIP pack, "P_VIP_DATA" (a
 * [VipItem]), for request 666. Buying goes through Google billing as a subscription; whatever the
 * result, the page finishes with RESULT_OK and "shouldRefresh" true so the list reloads.
 */
class ActivityRechargePackDesc : ActivityBase() {

    lateinit var binding: ActRechargePackBinding
    var chargeBean: ChargeBean? = null
    var vipItem: VipItem? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state wins over the intent, so a recreated page keeps the pack it was showing.
        chargeBean = (savedInstanceState?.getSerializable(KEY_CHARGE_BEAN)
            ?: intent.getSerializableExtra(EXTRA_CHARGE_BEAN)) as? ChargeBean
        // The VIP item comes from saved state, then the intent, then the pack's own mVipItem; when
        // all three lack it, the page treats the pack as a plain one.
        vipItem = (savedInstanceState?.getSerializable(EXTRA_VIP_DATA)
            ?: intent.getSerializableExtra(EXTRA_VIP_DATA)) as? VipItem
            ?: chargeBean?.mVipItem
        binding = ActRechargePackBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Both callback arguments are ignored, so success and failure alike return RESULT_OK with
        // shouldRefresh true.
        PurchaseManager.getInstance().setPayCallback { _, _ ->
            val data = Intent()
            data.putExtra(RESULT_SHOULD_REFRESH, true)
            setResult(Activity.RESULT_OK, data)
            finish()
        }
        showPack()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable(KEY_CHARGE_BEAN, chargeBean)
        outState.putSerializable(EXTRA_VIP_DATA, vipItem)
        super.onSaveInstanceState(outState)
    }

    private fun showPack() {
        val bean = chargeBean
        // Without a pack nothing is shown; the page closes through the overridden finish.
        if (bean == null) {
            finish()
            return
        }
        val vip = vipItem
        // With no VIP item and a null mContent, the title gets "" while packName gets null text.
        val name = vip?.name ?: bean.mContent
        binding.titleBar.setTitleText(name ?: "")
        binding.titleBar.enableBack()
        binding.packName.text = name
        // The price text falls back in order: the VIP actual_amount_show, the pack's mAmoutShow,
        // then mAmount as text. The same text goes to priceAmount and amount.
        val price = vip?.actual_amount_show ?: bean.mAmoutShow ?: bean.mAmount.toString()
        binding.priceAmount.text = price
        // A VIP price is shown with no unit; a plain pack uses mCoinUnit.
        binding.priceUnit.text = if (vip != null) "" else (bean.mCoinUnit ?: "")
        binding.amount.text = price

        // A pack with mCoin of 0 or less hides all four coin views rather than showing zero. With
        // mCoin 500, the views show "500" and both formatted strings with 500.
        if (bean.mCoin > 0) {
            binding.coinCount.text = bean.mCoin.toString()
            binding.coinUnit.text = bean.mCoinUnit ?: ""
            binding.coinNumPlus.text = APP.getFormattedString(R.string.charge_coin_num_plus, bean.mCoin)
            binding.coinDesc.text = APP.getFormattedString(R.string.get_some_icoins, bean.mCoin)
        } else {
            hide(binding.coinCount, binding.coinUnit, binding.coinNumPlus, binding.coinDesc)
        }
        if (bean.mVoucher > 0) {
            binding.voucherCount.text = bean.mVoucher.toString()
            binding.voucherNum.text = APP.getFormattedString(R.string.charge_voucher_num, bean.mVoucher)
            // The per-day voucher line appears only when mGiftVoucherPerDay has text; otherwise it
            // is empty.
            binding.voucherDesc.text = if (bean.mGiftVoucherPerDay.isNullOrEmpty()) ""
            else APP.getFormattedString(R.string.get_some_ivouchers_per_day, bean.mGiftVoucherPerDay)
        } else {
            hide(binding.voucherCount, binding.voucherNum, binding.voucherDesc)
        }

        // The rule text: the VIP pack's own description, or the pack's content and gifts.
        val rule = StringBuilder()
        // With a VIP item, the pack's content and gifts are left out entirely.
        if (vip != null) {
            appendLine(rule, vip.content)
            appendLine(rule, vip.sub_name)
            appendLine(rule, vip.sub_content)
        } else {
            appendLine(rule, bean.mContent)
            bean.mGifts?.forEach { gift -> appendLine(rule, gift.mName) }
        }
        binding.ruleText.text = rule.toString()
        binding.ruleLinksText.visibility = View.GONE
        binding.subscribeBtn.setOnClickListener { buy() }
    }

    /**
     * Skips null or empty lines and puts a newline only between lines, so "A", null, "B" gives
     * "A\nB".
     */
    private fun appendLine(text: StringBuilder, line: String?) {
        if (line.isNullOrEmpty()) return
        if (text.isNotEmpty()) text.append('\n')
        text.append(line)
    }

    private fun hide(vararg views: View) {
        views.forEach { it.visibility = View.GONE }
    }

    private fun buy() {
        val bean = chargeBean ?: return
        // Taps within 1000 ms of the last accepted one are dropped.
        if (Util.doubleClickFilter(1000)) return
        val vip = vipItem
        // An empty VIP fee_id falls back to the pack's mFeeID. With neither, the tap does nothing
        // and no event is sent.
        val feeId = if (vip != null && !vip.fee_id.isNullOrEmpty()) vip.fee_id else bean.mFeeID
        if (feeId.isNullOrEmpty()) return
        // The amount is passed as text: the VIP amount, or the pack's mDoloar.
        val amount = if (vip != null) vip.amount else bean.mDoloar.toString()
        // The event goes out before startPay, so it is recorded even if the payment never
        // completes.
        EventTracker.trackEvent(StartPay.getStarPayEvent("36", amount, feeId, "recharge", "none"))
        PurchaseManager.getInstance().startPay(true, feeId, amount, "recharge")
    }

    override fun finish() {
        super.finish()
        // Every close, including the no-pack close and the pay callback, plays this slide-out
        // animation.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out)
    }

    override fun getStatusBarColor(): Int = APP.getColor(R.color.app_theme_color)

    companion object {
        const val EXTRA_CHARGE_BEAN = "chargeBean"
        const val EXTRA_VIP_DATA = "P_VIP_DATA"
        const val RESULT_SHOULD_REFRESH = "shouldRefresh"
        // Only saved state uses this key; the VIP item is saved under its extra key.
        private const val KEY_CHARGE_BEAN = "mChargeBean"
    }
}
