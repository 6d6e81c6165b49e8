/*
 * EditText that closes the chat message composer when Back is released while the soft keyboard is
 * up, before the input method consumes the key.
 */
package com.ixtadex.aicn.chatservice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class EditTextBackEvent extends EditText {
    private BackPressListener backListener;

    public EditTextBackEvent(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent keyEvent) {
        // Only the key-up of Back triggers this, so one press closes the composer once.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP && this.backListener != null) {
            ChatMessagesFragment.closeComposer(((BackPressHandler) this.backListener).owner);
        }
        // The event is still dispatched, so normal Back handling continues afterwards.
        return super.dispatchKeyEvent(keyEvent);
    }

    public void setBackListener(BackPressListener backPressListener) {
        this.backListener = backPressListener;
    }
}
