/*
 * Shows the bookshelf edit menu as a bottom bar built from a menu definition and styled by
 * MenuHelper, then refreshes its move and select-all labels from the current selection counts.
 * menuLayout is created in build, so updateMenu and getAliquot are only useful afterwards.
 */
package com.torbedor.iReader.ui.window;

import app.common.TextLayout;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.torbedor.iReader.View.box.AliquotLinearLayout_EX;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.IMenu;
import com.torbedor.read.R;

import menu.MenuHelper;

import shelf.ModuleListener;

public class WindowShelfEdit extends WindowBase {
    public AliquotLinearLayout_EX menuLayout;

    public WindowShelfEdit(Context c) {
        super(c);
    }

    @Override
    public void build(int type) {
        super.build(type);
        enableAnimation();

        menuLayout = new AliquotLinearLayout_EX(getContext());
        menuLayout.initMenu(IMenu.initModuleBookShelfEidt(), R.drawable.pop_buttom_bg, true);
        MenuHelper.getInstance().apply(menuLayout);
        addButtom(menuLayout);
        // The listener returns false, so it never consumes touches and they continue to normal
        // handling.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    /**
     * Item 1 gets the move label with the selected count, and item 3 toggles between select-all
     * and cancel-select-all. With 5 of 5 selected it reads cancel; with 0 of 0 the counts are
     * equal but the nonzero check keeps select-all, and that entry is also disabled.
     */
    public void updateMenu(int selectedCount, int itemCount) {
        TextLayout moveMenu = menuLayout.getMenuItem(1);
        moveMenu.text = IMenu.file2ShelfHTML(APP.getString(R.string.Classification_move), selectedCount);

        TextLayout selectAllMenu = menuLayout.getMenuItem(3);
        selectAllMenu.text = APP.getString((selectedCount == itemCount && selectedCount != 0) ? R.string.public_cancel_select_all : R.string.public_select_all);
        if(0 == itemCount){
        	menuLayout.disableMenu (selectAllMenu.end );
        }
        menuLayout.updateMenuItem(moveMenu);
        menuLayout.updateMenuItem(selectAllMenu);
    }

    public AliquotLinearLayout_EX getAliquot(){
        return menuLayout;
    }

    public void setListener_Module(ModuleListener listener){
        // Guarded because menuLayout exists only after build.
        if(menuLayout != null) {
            menuLayout.setListener_Module(listener);
        }
    }


    @Override
    public boolean contains(float x, float y) {
        // Always false, so no point counts as inside this window.
        return false;
    }
}
