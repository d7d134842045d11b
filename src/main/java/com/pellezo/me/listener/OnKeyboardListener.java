package com.pellezo.me.listener;

/**
 * 键盘监听器
 */
public interface OnKeyboardListener {

    /**
     * 键盘弹出的时候接口
     */
    void onShowKeyboard();

    /**
     * 回复别人的键盘事件
     */
    void onShowReplyKeyboard(String parentId, String parentUserId, String userName);

    /**
     * 键盘撤销的时候接口
     */
    void onHideKeyboard();
}
