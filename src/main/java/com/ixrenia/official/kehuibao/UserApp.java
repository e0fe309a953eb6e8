package com.ixrenia.official.kehuibao;

import android.content.Context;

import androidx.room.Room;

import com.baidu.location.LocationClient;
import com.blankj.utilcode.util.Utils;
import com.ixrenia.official.kehuibao.room.AppDatabase;
import com.ixrenia.official.kehuibao.room.chatrecord.ChatmsgDatabase;

/**
 * The Application: ModelApp's settings are loaded at start (initData), the outside SDKs only once
 * the user has agreed to the privacy terms (initSDKs, called by WelcomeActivity).
 */
public class UserApp extends ModelApp {
    private static UserApp instance;
    private AppDatabase appDB;
    private ChatmsgDatabase chatmsgDB;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // utilcodex: its own manifest's provider would do this; library manifests are not merged here
        Utils.init(this);
        initData();
    }

    public static UserApp getInstanceUserapp() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    /** Starts the SDKs that may run only after consent. */
    public void initSDKs() {
        LocationClient.setAgreePrivacy(true);
    }

    /** Conversation list cache. */
    public synchronized AppDatabase getAppDB() {
        if (appDB == null) {
            appDB = Room.databaseBuilder(this, AppDatabase.class, "conversation.db").build();
        }
        return appDB;
    }

    /** Chat records for local search. */
    public synchronized ChatmsgDatabase getChatmsgDB() {
        if (chatmsgDB == null) {
            chatmsgDB = Room.databaseBuilder(this, ChatmsgDatabase.class, "chatmsg.db").build();
        }
        return chatmsgDB;
    }
}
