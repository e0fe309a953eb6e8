package com.ixrenia.official.kehuibao.voicemessage;

/**
 * The recorder of the speech-to-text button: the same recorder as AudioManage (same listeners,
 * same calls), as its own instance so that it and the chat's record button keep their own
 * listeners.
 */
public class ChatGptAudioManage extends AudioManage {
    private static ChatGptAudioManage mInstance;

    private ChatGptAudioManage(String dir, boolean isAac) {
        super(dir, isAac);
    }

    public static synchronized ChatGptAudioManage getInstance(String dir, boolean isAac) {
        if (mInstance == null) {
            mInstance = new ChatGptAudioManage(dir, isAac);
        }
        return mInstance;
    }
}
