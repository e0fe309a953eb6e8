package com.ixrenia.official.kehuibao.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.TestSteps;
import com.ixrenia.official.kehuibao.Utils.CommUtils;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.WalletPart;

/** Steps the account money tests share: a signed-in user, waiting for the backend stand-in, reading screens. */
final class Wallet {
    private Wallet() {}

    /** A fresh backend and a user signed in by the stand-in's token, stored as LoginActivity stores it. */
    static Backend.User signIn(String phone) {
        Backend.start();
        Backend.reset();
        String token = Backend.issueToken(phone);
        CommUtils.savePreference("token", token);
        return Backend.userByToken(token);
    }

    static WalletPart part() {
        return Backend.part(WalletPart.class);
    }

    /** Posts a path with the stored token as the screens do; returns the answer. */
    static ResultBean call(String path, String... kv) {
        return TestSteps.call(path, TestSteps.params(kv));
    }

    /** As call; returns the result code. */
    static String post(String path, String... kv) {
        return call(path, kv).getResultCode();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of a view and its children, in order. */
    static String texts(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /** Each row of a list as its adapter draws it. */
    static List<View> rows(AdapterView<?> list) {
        Adapter a = adapter(list);
        List<View> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.getCount(); i++) out.add(a.getView(i, null, (ViewGroup) list));
        return out;
    }

    /** The list's own adapter (without the header and footer rows a pull list adds). */
    static Adapter adapter(AdapterView<?> list) {
        Adapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    static int count(AdapterView<?> list) {
        Adapter a = adapter(list);
        return a == null ? 0 : a.getCount();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static List<View> rows(RecyclerView list) {
        RecyclerView.Adapter a = list.getAdapter();
        List<View> out = new ArrayList<>();
        for (int i = 0; i < a.getItemCount(); i++) {
            RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            out.add(h.itemView);
        }
        return out;
    }

    static List<String> rowTexts(List<View> rows) {
        List<String> out = new ArrayList<>();
        for (View r : rows) out.add(texts(r));
        return out;
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }
}
