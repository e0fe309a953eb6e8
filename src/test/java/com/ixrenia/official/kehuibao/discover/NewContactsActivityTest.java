/*
 * Tests the contacts hub and its fragment-hosted version against the backend, on a tall screen so
 * more rows get laid out. setUp logs a friend in with a business card, sets a last known GPS
 * location, and puts a two-entry address book on the device in which the friend's number is stored
 * as 老王, so the friend's row reads 王五(老王). Each test then signs in as another user, opens a
 * screen, waits for rows by their text, and checks ContactPart, VoicePart or the started intents.
 * Both voice tests share sendsAVoiceMessage, which presses and releases a row's speak button and
 * checks the uploaded file.
 */
package com.ixrenia.official.kehuibao.discover;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.moments.MomentsTestSupport;
import com.ixrenia.official.kehuibao.pindao.ChannelActivity;
import com.ixrenia.official.kehuibao.pindao.JoinChannelActivity;

import backend.Backend;
import backend.ContactPart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The contacts hub: the address book, my contacts on the app with their state, following, personal channels. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class NewContactsActivityTest {
    /**
     * The friend's token, used to act as the friend against the backend before the test signs in
     * as its own user.
     */
    private String friendToken;

    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
        // Contacts and location permissions are all granted in advance;
        // searchOpensOnceTheAddressBookIsAllowed denies contacts again so the search has to ask.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        // A fixed last known GPS location gives screens that read the location a value.
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(31.23);
        l.setLongitude(121.47);
        shadowOf((LocationManager) CommUtils.getContext().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
        // The friend logs in first and sets the card name 王五; with the book name 老王 for the same
        // number, this gives the row text 王五(老王) that later tests look for.
        friendToken = MomentsTestSupport.login("13800001412").getGoodsUserToken();
        MomentsTestSupport.post("/goods/relation/setCardInfo/v1", friendToken,
                MomentsTestSupport.params("card_name", "王五", "card_company", "{\"公司\":\"五金店\"}"));
        // The first pair is the friend's number; the second, 赵六, is the name the local list is
        // waited on.
        DiscoverTestSupport.addressBook("老王", "13800001412", "赵六", "13900001413");
    }

    /** The address book shows and uploads; the friend on the app shows online; a number is followed. */
    @Test
    public void readsUploadsAndFollows() {
        // The signed-in user owns the device address book and is a different account from the
        // friend.
        Backend.User me = MomentsTestSupport.signIn("13800001411");
        Activity a = Robolectric.buildActivity(NewContactsActivity.class).setup().get();
        RecyclerView local = a.findViewById(R.id.recyclerview_localcontacts);
        // The local list showing 赵六 means the device address book has been read.
        MomentsTestSupport.idleUntil(() -> DiscoverTestSupport.row(local, R.id.tv_itemnewcontactslocal_name, "赵六") != null);

        // The refresh button uploads the book; ContactPart.books then maps my user id to a map
        // from number to name.
        a.findViewById(R.id.iv_newcontactsfrag_refresh).performClick();
        ContactPart part = Backend.part(ContactPart.class);
        MomentsTestSupport.idleUntil(() -> part.books.containsKey(me.id));
        assertEquals("赵六", part.books.get(me.id).get("13900001413"));
        RecyclerView online = a.findViewById(R.id.recyclerview_headeronlinecontacts);
        MomentsTestSupport.idleUntil(() -> DiscoverTestSupport.row(online, R.id.tv_itemnewcontacts_name, "王五(老王)") != null);
        // settle lays out and idles several times so the row's state dot has its final background
        // before its color is read.
        DiscoverTestSupport.settle(online);
        View dot = DiscoverTestSupport.row(online, R.id.tv_itemnewcontacts_name, "王五(老王)").findViewById(R.id.iv_itemnewcontacts_state);
        // The state dot's background is a GradientDrawable, and its default color must equal this
        // exact ARGB value.
        assertEquals(0xFF2DC26B, ((android.graphics.drawable.GradientDrawable) dot.getBackground()).getColor().getDefaultColor());

        // Clicking the like text on 赵六's row follows that number; ContactPart.follows keeps a list
        // per user id, and the first entry is checked.
        DiscoverTestSupport.row(local, R.id.tv_itemnewcontactslocal_name, "赵六").findViewById(R.id.tv_itemnewcontactslocal_like).performClick();
        MomentsTestSupport.idleUntil(() -> part.follows.containsKey(me.id));
        assertEquals("13900001413", part.follows.get(me.id).get(0));
        DiscoverTestSupport.settle(local);
    }

    /** A number followed, its row scrolled away before the answer is back: the screen goes on and the follow is kept. */
    @Test
    public void followThenScrollAway() {
        // 160 slots hold 80 name and number pairs: for i = 0 the pair is 张100 and 13900001510, for
        // i = 79 it is 张179 and 13900001589.
        String[] book = new String[160];
        for (int i = 0; i < 80; i++) {
            book[2 * i] = "张" + (100 + i);
            book[2 * i + 1] = "139000015" + (10 + i);
        }
        // Registering under the same contacts authority replaces the two-entry book from setUp for
        // this test.
        DiscoverTestSupport.addressBook(book);
        Backend.User me = MomentsTestSupport.signIn("13800001411");
        // the address book read by an earlier screen stays cached on the device: read the book again
        com.ixrenia.official.kehuibao.SqliteUtils.DBDao.getInstance().updateMessageBean("LOACALCONTACTSUNREGISTED", "");
        Activity a = Robolectric.buildActivity(NewContactsActivity.class).setup().get();
        RecyclerView local = a.findViewById(R.id.recyclerview_localcontacts);
        DiscoverTestSupport.settle(local);

        // 张100 is the first row, so it is laid out before any scrolling; its number 13900001510 is
        // what the follow must record.
        DiscoverTestSupport.row(local, R.id.tv_itemnewcontactslocal_name, "张100").findViewById(R.id.tv_itemnewcontactslocal_like).performClick();
        // Jumping to the last of the 80 rows moves the first row off screen while the follow
        // request may still be pending.
        local.scrollToPosition(local.getAdapter().getItemCount() - 1);
        DiscoverTestSupport.settle(local);
        ContactPart part = Backend.part(ContactPart.class);
        // The follow still arrives at ContactPart even though its row is no longer shown.
        MomentsTestSupport.idleUntil(() -> part.follows.containsKey(me.id));
        assertEquals("13900001510", part.follows.get(me.id).get(0));
    }

    /** My personal channel is made and opened; a contact's personal channel opens its join screen. */
    @Test
    public void personalChannels() {
        // The friend creates a personal channel while the friend's token is the one in use, so the
        // friend's row later has a channel to join.
        MomentsTestSupport.post("/goods/relation/createPersonChannel/v1", friendToken, MomentsTestSupport.params());
        Backend.User me = MomentsTestSupport.signIn("13800001411");
        // Submits my contact list straight to the backend under my stored token, with the friend's
        // number named 老王.
        MomentsTestSupport.post("/goods/relation/submitContact/v1", DiscoverTestSupport.token(),
                MomentsTestSupport.params("contacts", "[{\"p\":\"13800001412\",\"n\":\"老王\"}]"));
        Activity a = Robolectric.buildActivity(NewContactsActivity.class).setup().get();
        ContactPart part = Backend.part(ContactPart.class);

        // The channel entry is expected to open ChannelActivity with channelno equal to the
        // channel number the backend stores for me.
        a.findViewById(R.id.rl_contacts_enterchannel).performClick();
        // Peeking waits without taking the intent, so getNextStartedActivity can take it just
        // below.
        MomentsTestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent mine = shadowOf(a).getNextStartedActivity();
        assertEquals(ChannelActivity.class.getName(), mine.getComponent().getClassName());
        assertEquals(part.personalChannels.get(me.id), mine.getStringExtra("channelno"));

        RecyclerView online = a.findViewById(R.id.recyclerview_headeronlinecontacts);
        MomentsTestSupport.idleUntil(() -> DiscoverTestSupport.row(online, R.id.tv_itemnewcontacts_name, "王五(老王)") != null);
        View row = DiscoverTestSupport.row(online, R.id.tv_itemnewcontacts_name, "王五(老王)");
        row.findViewById(R.id.tv_itemnewcontacts_enterchannel).performClick();
        MomentsTestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent join = shadowOf(a).getNextStartedActivity();
        assertEquals(JoinChannelActivity.class.getName(), join.getComponent().getClassName());
        // The join screen gets the friend's channel number in the pd extra, looked up through the
        // friend's user id.
        assertEquals(part.personalChannels.get(Backend.findUser("13800001412").id), join.getStringExtra("pd"));
    }

    /** From the messages page: the hub's fragment version, in its host, shows the address book. */
    @Test
    public void fragmentVersionShowsTheAddressBook() {
        MomentsTestSupport.signIn("13800001411");
        // The fragment-hosted screen is checked through the same view ids as the hub, waiting for
        // the same 赵六 row.
        Activity a = Robolectric.buildActivity(NewContactsInFragmentActivity.class).setup().get();
        RecyclerView local = a.findViewById(R.id.recyclerview_localcontacts);
        MomentsTestSupport.idleUntil(() -> DiscoverTestSupport.row(local, R.id.tv_itemnewcontactslocal_name, "赵六") != null);
        DiscoverTestSupport.settle(local);
    }

    /** From the messages page: the search asks for the address book and opens once it is allowed. */
    @Test
    public void searchOpensOnceTheAddressBookIsAllowed() {
        MomentsTestSupport.signIn("13800001411");
        // Contacts are denied here even though setUp granted them, so the search click must ask
        // for the permission first.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        Activity a = Robolectric.buildActivity(NewContactsInFragmentActivity.class).setup().get();
        a.findViewById(R.id.iv_newcontactsfrag_search).performClick();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // A granted result is fed back with the recorded request code and permissions, and the
        // main looper then runs so the search popup can show.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.widget.PopupWindow search = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(true, search != null && search.isShowing());
    }

    /**
     * Holding the contact row's speak button records a voice message, which is uploaded to the
     * storage and sent to the contact; the row's voice message list then holds it beside the contact's own.
     */
    @Test
    public void voiceMessagesOfAContact() throws Exception {
        // The shared steps open the screen, send my voice message to the friend and return the
        // online list; the activity is taken from that list's context.
        RecyclerView online = sendsAVoiceMessage(NewContactsActivity.class);
        androidx.fragment.app.FragmentActivity a = (androidx.fragment.app.FragmentActivity) online.getContext();
        DiscoverTestSupport.row(online, R.id.tv_itemnewcontacts_name, "王五(老王)").findViewById(R.id.tv_itemnewcontacts_msglist).performClick();
        // A one-slot array lets the lambda keep the list it finds between polls.
        RecyclerView[] list = new RecyclerView[1];
        MomentsTestSupport.idleUntil(() -> {
            for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (f instanceof com.ixrenia.official.kehuibao.voicemessage.VoiceMessageListFragment && f.getView() != null) {
                    list[0] = f.getView().findViewById(R.id.recyclerview_voicemessagelist);
                }
            }
            // Two items are expected: the friend's message from sendsAVoiceMessage and the one
            // just recorded.
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() == 2;
        });
        DiscoverTestSupport.settle(online);
    }

    /** From the hub's fragment version: the same, sent with the upload stand-in's file address. */
    @Test
    public void voiceMessagesFromTheFragmentVersion() throws Exception {
        // Runs the same shared steps on the fragment-hosted screen, then settles its online list.
        DiscoverTestSupport.settle(sendsAVoiceMessage(NewContactsInFragmentActivity.class));
    }

    /** Records a voice message on the contact row's speak button; the storage serves the file that was sent. */
    private RecyclerView sendsAVoiceMessage(Class<? extends Activity> screen) throws Exception {
        // Recording and storage permissions let the press start recording and let the recording
        // file be written.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Backend.User me = MomentsTestSupport.signIn("13800001411");
        // The friend first sends me one voice message, so VoicePart already holds one voice and
        // mine becomes the second, at index 1.
        MomentsTestSupport.post("/goods/mimc/voice/send/v1", friendToken, MomentsTestSupport.params("account", me.phone,
                "url", Backend.BASE + "/voice/1.amr", "length", "3", "msg_id", "v1"));
        MomentsTestSupport.post("/goods/relation/submitContact/v1", DiscoverTestSupport.token(),
                MomentsTestSupport.params("contacts", "[{\"p\":\"13800001412\",\"n\":\"老王\"}]"));
        androidx.fragment.app.FragmentActivity a = (androidx.fragment.app.FragmentActivity)
                Robolectric.buildActivity(screen).setup().get();
        RecyclerView online = a.findViewById(R.id.recyclerview_headeronlinecontacts);
        MomentsTestSupport.idleUntil(() -> DiscoverTestSupport.row(online, R.id.tv_itemnewcontacts_name, "王五(老王)") != null);
        View speak = DiscoverTestSupport.row(online, R.id.tv_itemnewcontacts_name, "王五(老王)").findViewById(R.id.tv_itemnewcontacts_speak);
        long t = android.os.SystemClock.uptimeMillis();
        // Touch events are stamped with the current uptime; the down event on the speak button
        // starts recording.
        speak.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        // 600 ms of looper time and 1.5 s of real time pass between press and release; the length
        // later read from the sent message is expected to be 1.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        Thread.sleep(1500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // the microphone's sound: the shadow recorder writes nothing into the file it was given
        java.nio.file.Files.write(java.nio.file.Paths.get(com.ixrenia.official.kehuibao.voicemessage.AudioFragManage
                .getInstance("").getCurrentFilePath()), "#!AMR\n voice".getBytes());
        t = android.os.SystemClock.uptimeMillis();
        // Releasing the button ends the recording, after which it is expected to be uploaded and
        // sent.
        speak.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        backend.VoicePart voices = Backend.part(backend.VoicePart.class);
        // Waits for the second voice and checks that it went to the friend's number.
        MomentsTestSupport.idleUntil(() -> voices.voices.size() == 2);
        backend.VoicePart.Voice sent = voices.voices.get(1);
        assertEquals("13800001412", sent.msg_to);
        // The url in the message content is fetched and must serve exactly the bytes written into
        // the recording file, showing that the file itself was uploaded.
        try (java.io.InputStream in = new java.net.URL(com.alibaba.fastjson.JSON.parseObject(sent.msg_content).getString("url")).openStream()) {
            assertEquals("#!AMR\n voice", new String(in.readAllBytes()));
        }
        assertEquals("1", com.alibaba.fastjson.JSON.parseObject(sent.msg_content).getString("length"));
        return online;
    }
}
