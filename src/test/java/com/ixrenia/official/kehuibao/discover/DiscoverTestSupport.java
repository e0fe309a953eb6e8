package com.ixrenia.official.kehuibao.discover;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrenia.official.kehuibao.Utils.CommUtils;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowContentResolver;

/** Shared steps of the discover tests (not a test): the device's address book, rows of a list. */
public final class DiscoverTestSupport {
    private DiscoverTestSupport() {}

    /** Puts an address book of {name, number} pairs on the device (the contacts provider answers phone rows). */
    public static void addressBook(String... nameNumber) {
        ContentProvider provider = new ContentProvider() {
            @Override
            public boolean onCreate() { return true; }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor c = new MatrixCursor(projection);
                for (int i = 0; i + 1 < nameNumber.length; i += 2) {
                    Object[] row = new Object[projection.length];
                    for (int k = 0; k < projection.length; k++) {
                        String col = projection[k];
                        row[k] = col.equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? nameNumber[i + 1]
                                : col.equals(ContactsContract.CommonDataKinds.Phone.CONTACT_ID) ? (i / 2 + 1)
                                : nameNumber[i];
                    }
                    c.addRow(row);
                }
                return c;
            }

            @Override
            public String getType(Uri uri) { return null; }

            @Override
            public Uri insert(Uri uri, ContentValues values) { return null; }

            @Override
            public int delete(Uri uri, String selection, String[] args) { return 0; }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        };
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, provider);
    }

    /** The laid-out row of a list whose text view {@code textId} shows {@code text}, or null. */
    public static View row(RecyclerView list, int textId, String text) {
        if (list == null) return null;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(textId);
            if (t != null && text.equals(t.getText().toString().trim())) return list.getChildAt(i);
        }
        return null;
    }

    /** The texts of view {@code textId} in the product rows of a list (its header and footer rows left out). */
    public static List<String> titles(ListView list, int textId) {
        List<String> out = new ArrayList<>();
        if (list == null) return out;
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString().trim());
        }
        return out;
    }

    /** Lets the answers in flight and the screens' delayed work (a few hundred ms) run, the lists laid out. */
    public static void settle(RecyclerView... lists) {
        for (int i = 0; i < 30; i++) {
            for (RecyclerView list : lists) row(list, 0, "");
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static String token() {
        return CommUtils.getPreference("token");
    }
}
