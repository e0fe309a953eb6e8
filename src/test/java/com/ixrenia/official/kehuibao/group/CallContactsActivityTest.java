/*
 * Tests the dial-pad search on the call-contacts screen. Setup signs the app in as one number and
 * creates a peer with a member number. Dialing my own phone must be refused with a toast, and
 * backspace must clear the field one digit at a time. Dialing the peer's member number must start
 * exactly one chat screen, carrying the peer's phone, member number and name.
 */
package com.ixrenia.official.kehuibao.group;

import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.XiaomiIM.ChatActivity;
import com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport;
import com.ixrenia.official.kehuibao.callkeyboard.XNumberKeyboardView;

import backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CallContactsActivityTest {
    private ImTestSupport.Peer b;

    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
        ImTestSupport.signInApp("13800001111");
        b = new ImTestSupport.Peer("13800002222");
    }

    /**
     * Presses pad keys by position: the pad's children are rows, and each row holds three keys.
     */
    private static void dial(XNumberKeyboardView pad, String digits) {
        for (char d : digits.toCharArray()) {
            // Digits 1 to 9 map to indexes 0 to 8 and '0' maps to 10. So '5' gives index 4, which
            // is row 1 column 1, and '0' gives row 3 column 1.
            int i = d == '0' ? 10 : d - '1';
            ((ViewGroup) pad.getChildAt(i / 3)).getChildAt(i % 3).performClick();
        }
    }

    /** A member number typed on the dial pad finds the user and opens the chat with them; my own phone is refused. */
    @Test
    public void dialsAMemberNumberAndChats() throws Exception {
        CallContactsActivity act = Robolectric.buildActivity(CallContactsActivity.class).setup().get();
        XNumberKeyboardView pad = act.findViewById(R.id.view_keyboard);
        EditText field = act.findViewById(R.id.edit_text);

        dial(pad, "13800001111");
        act.findViewById(R.id.rl_callcontactsact_call).performClick();
        assertEquals("不能搜索自己的手机号", ShadowToast.getTextOfLatestToast());
        // Eleven backspaces undo the eleven dialed digits, and the field must end empty.
        for (int i = 0; i < 11; i++) act.findViewById(R.id.rl_callcontactsact_backspace).performClick();
        assertEquals("", field.getText().toString());

        dial(pad, b.conNum);
        act.findViewById(R.id.rl_callcontactsact_call).performClick();
        waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
        Intent chat = shadowOf(act).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(b.user.phone, chat.getStringExtra("account"));
        assertEquals(b.conNum, chat.getStringExtra("id"));
        assertEquals(b.user.name, chat.getStringExtra("nickname"));
        // The call must start only the one chat screen.
        assertNull(shadowOf(act).getNextStartedActivity());
    }
}
