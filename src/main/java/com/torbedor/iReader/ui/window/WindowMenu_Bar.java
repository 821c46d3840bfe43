package com.torbedor.iReader.ui.window;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;

/**
 * Reading-screen top menu: a title bar with back, search, package-order and more icons, plus a
 * floating day/night toggle icon anchored near the bottom right.
 */
public class WindowMenu_Bar extends WindowMenu {
    public ListenerMenuBar menuBarListener;
    public ImageView backIcon;
    public ImageView searchIcon;
    public ImageView orderIcon;
    public ImageView moreIcon;
    public ImageView ttsIcon;

    public ImageView nightIcon;
    public boolean nightMode;
    public boolean isAnimating = false;
    public boolean nightViewShown = false;
    public ListenerBright listenerBright;

    public void refreshView() {
    }

    public boolean unusedFlag = false;

    public void setEyeProctectBg(int eye_protect) {
    }

    /**
     * Shared handler for the title bar icons. It reports this window's id, the icon's tag number,
     * the icon's left edge and the title bar's bottom, so the caller can place a popup under the
     * tapped icon.
     */
    public OnClickListener menuItemClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // 点击每个头部图标id
            Integer id = (Integer) v.getTag();
            // 头部总体高度
            int height = mTitleBarLayout.getBottom();
            // 点中图标的左边位置
            int screenx = v.getLeft();
            // With no listener registered, taps on the title icons do nothing.
            if (menuBarListener != null)
                menuBarListener.onMenuBar(getId(), id, screenx, height);
        }

    };
    /**
     * Toggles night mode with two animations: the icon drops 170dp, swaps its image when that
     * ends, then slides back up. The listener gets !nightMode before the flag flips, so it
     * receives the new mode.
     */
    public OnClickListener nightToggleListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (nightIcon != null) {
                if (listenerBright != null) listenerBright.onSwitchNight(!nightMode);
                nightMode = !nightMode;
                TranslateAnimation tAnimation = new TranslateAnimation(0, 0, 0,
                        Util.dipToPixel(getContext(), 170));
                tAnimation.setInterpolator(new AnticipateOvershootInterpolator(2.0f));
                // Holds the icon at the 170dp offset after the drop, so it does not jump back
                // before the image is swapped.
                tAnimation.setFillAfter(true);
                tAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // The icon stays disabled until the return animation ends, so repeated
                        // taps cannot start overlapping toggles.
                        nightIcon.setEnabled(false);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // nightMode already holds the new mode here. In night mode the icon offers
                        // the switch back to day.
                        if (nightMode) {
                            nightIcon.setImageResource(R.drawable.menu_day_icon);
                            Util.setContentDesc(nightIcon, "daylight_mode_button");
                        } else {
                            nightIcon.setImageResource(R.drawable.menu_night_icon);
                            Util.setContentDesc(nightIcon, "night_mode_button");
                        }
                        TranslateAnimation tAnimation = new TranslateAnimation(0, 0,
                                Util.dipToPixel(getContext(), 170), 0);
                        tAnimation.setInterpolator(new OvershootInterpolator(2.0f));
                        tAnimation.setDuration(500);
                        tAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                nightIcon.setEnabled(true);
                            }
                        });
                        nightIcon.startAnimation(tAnimation);
                    }
                });
                tAnimation.setDuration(500);
                nightIcon.startAnimation(tAnimation);
            }
        }
    };

    public WindowMenu_Bar(Activity cv, AttributeSet attrs) {
        super(cv, attrs);
    }

    public WindowMenu_Bar(Activity cv, AttributeSet attrs, int defStyle) {
        super(cv, attrs, defStyle);
    }

    public WindowMenu_Bar(Activity cv) {
        super(cv);
    }

    public WindowMenu_Bar(Activity cv, boolean landscape) {
        super(cv);
    }

    /**
     * 构造顶部标题栏及夜间模式按钮
     */
    @Override
    public void build(int id) {
        super.build(id);
        // add title bar
        ViewGroup titlebar = (ViewGroup) mInflater.inflate(R.layout.read_menu_head, null);
        backIcon = (ImageView) titlebar.findViewById(R.id.read_back);
        searchIcon = (ImageView) titlebar.findViewById(R.id.title_search_id);
        moreIcon = (ImageView) titlebar.findViewById(R.id.title_more_id);
        // ttsIcon gets no tag or click listener here. hideTts only changes its visibility.
        ttsIcon = (ImageView) titlebar.findViewById(R.id.menu_head_item_tts);
        orderIcon = (ImageView) titlebar.findViewById(R.id.menu_head_item_packageOrder);

        backIcon.setOnClickListener(menuItemClickListener);
        searchIcon.setOnClickListener(menuItemClickListener);
        orderIcon.setOnClickListener(menuItemClickListener);
        moreIcon.setOnClickListener(menuItemClickListener);

        // tag为回调给onMenuBar的菜单项编号
        backIcon.setTag(Integer.valueOf(1));
        searchIcon.setTag(Integer.valueOf(2));
        // These numbers reach onMenuBar as the item id. Changing one changes what the caller
        // receives.
        orderIcon.setTag(Integer.valueOf(6));
        moreIcon.setTag(Integer.valueOf(4));

        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        addTitleBar(titlebar, params1);

        nightIcon = new ImageView(getContext());
        // The starting image depends on nightMode, so setNightCheck must run before build for the
        // icon to match.
        if (nightMode) {
            nightIcon.setImageResource(R.drawable.menu_day_icon);
        } else {
            nightIcon.setImageResource(R.drawable.menu_night_icon);
        }
        nightIcon.setOnClickListener(nightToggleListener);

        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(Util.dipToPixel(getContext(), 45),
                Util.dipToPixel(getContext(), 45));
        params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params3.rightMargin = Util.dipToPixel(getContext(), 10);
        // Same 170dp as the translate distance in the toggle and enter animations.
        params3.bottomMargin = Util.dipToPixel(getContext(), 170);
        // Index 0 draws the icon beneath the other children of this window.
        addView(nightIcon, 0, params3);
        // Stays hidden until onEnterAnimation shows it, which happens only when nightViewShown is
        // set.
        nightIcon.setVisibility(View.GONE);
    }

    public interface OnMenuIconListener {
        public void onIconUpdate(int id, ImageView iv);
    }

    @Override
    public void onEnterAnimation() {
        // When the night toggle is enabled, the icon becomes visible and slides up only after the
        // title bar slide-in ends. isAnimating blocks a second entry while that runs. Without the
        // toggle, the title bar animates with no guard.
        Animation imagAnimation = AnimationUtils
                .loadAnimation(getContext(), R.anim.slide_in_top);
        if (nightViewShown) {
            if (isAnimating) {
                return;
            }
            isAnimating = true;
            imagAnimation
                    .setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            isAnimating = false;
                            nightIcon.setVisibility(View.VISIBLE);
                            TranslateAnimation tAnimation = new TranslateAnimation(0,
                                    0, Util.dipToPixel(getContext(), 170), 0);
                            tAnimation.setInterpolator(new OvershootInterpolator(2.0f));
                            tAnimation.setDuration(500);
                            nightIcon.startAnimation(tAnimation);
                        }
                    });
        }
        super.onEnterAnimation();
        onStartTitleAnimation(imagAnimation);
    }

    @Override
    public void onCloseAnimation() {
        // Ignored while isAnimating is set. The title bar slide-out reports through the inherited
        // mAnimationListener.
        if (isAnimating) {
            return;
        }
        isAnimating = true;
        Animation imagAnimation = AnimationUtils
                .loadAnimation(getContext(), R.anim.slide_out_top);
        super.onCloseAnimation();
        imagAnimation.setAnimationListener(mAnimationListener);
        onCloseTitleAnimation(imagAnimation);
        if (nightViewShown && nightIcon != null) {
            Animation animOut = AnimationUtils.loadAnimation(getContext(),
                    R.anim.anim_menu_night_out);
            animOut.setFillAfter(true);
            nightIcon.startAnimation(animOut);
        }
        if (nightViewShown && nightIcon != null) {
            Animation animOut = AnimationUtils.loadAnimation(getContext(),
                    R.anim.anim_menu_night_out);
            animOut.setFillAfter(true);
            nightIcon.startAnimation(animOut);
        }
    }

    /**
     * 设置标题栏顶部的padding
     */
    public void setBarPadding(int value) {
        // Only the top padding is applied. The other sides are forced to 0.
        mTitleBarLayout.setPadding(0, value, 0, 0);
    }

    /**
     * 注册接口
     */
    public void setListenerMenuBar(ListenerMenuBar listenerLick) {
        this.menuBarListener = listenerLick;
    }

    public void setListenerBright(ListenerBright listenerLick) {
        this.listenerBright = listenerLick;
    }

    public void setNightCheck(boolean nightMode) {
        // Only stores the flag. The icon image follows it at the next build or toggle.
        this.nightMode = nightMode;
    }

    public void setNightViewShow(boolean show) {
        // Read by onEnterAnimation and onCloseAnimation, so set it before the menu opens.
        nightViewShown = show;
    }

    /**
     * 隐藏查询
     */
    public void hideSearch() {
        // Each hide/show method does nothing until build has looked up the icons.
        if (searchIcon != null) {
            searchIcon.setVisibility(View.GONE);
        }

    }

    /**
     * 隐藏朗读
     */
    public void hideTts() {
        if (ttsIcon != null) {
            ttsIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏更多
     */
    public void hideMore() {
        if (moreIcon != null) {
            moreIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏包月
     */
    public void hideOrder() {
        if (orderIcon != null) {
            orderIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 显示包月
     */
    public void showOrder() {
        if (orderIcon != null) {
            orderIcon.setVisibility(View.VISIBLE);
        }
    }
}
