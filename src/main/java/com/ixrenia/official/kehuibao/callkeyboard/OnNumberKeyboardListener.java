package com.ixrenia.official.kehuibao.callkeyboard;

/**
 * Told of each key pressed on an {@link XNumberKeyboardView}.
 */
public interface OnNumberKeyboardListener {
    /**
     * @param keyCode the digit (0-9), or one of the special keys ({@link XNumberKeyboardView#KEY_STAR} "*",
     *                {@link XNumberKeyboardView#KEY_HASH} "#")
     * @param text    the text the key stands for
     */
    void onNumberKey(int keyCode, String text);
}
