/*
 * Drives the channel creation screen under Robolectric against the in-process backend. A tap with
 * no title must leave the signed-in user with no channels. A tap with a title and a notice must
 * create one channel, whose logo is the one file uploaded. The backend is started and reset, then
 * the user signed in, before each test, and every later channel lookup goes through that user.
 */
package com.ixrenia.official.kehuibao.pindao;

import static com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.EditText;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.TestSteps;
import com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport;

import backend.Backend;
import backend.ImModel;
import backend.UploadPart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreateChannelActivityTest {
    private Backend.User me;

    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
        me = TestSteps.signIn("13800001111");
    }

    /**
     * An empty title is refused on the screen; with a title and a notice and no picture picked, the letter
     * avatar is saved, uploaded and becomes the logo of the channel created, and the screen closes.
     */
    @Test
    public void createsAChannelWithTheLetterAvatarAsLogo() throws Exception {
        // Granted on the application before the activity is built, so the letter avatar can be
        // written out when the second tap saves it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CreateChannelActivity act = Robolectric.buildActivity(CreateChannelActivity.class).setup().get();
        // Both fields are still empty here, so this tap must stop at the toast and create nothing,
        // as the next two asserts check.
        act.findViewById(R.id.rl_createchannel_sure).performClick();
        assertEquals("请输入频道名称", ShadowToast.getTextOfLatestToast());
        assertTrue(ImModel.get().channelsOf(me).isEmpty());

        ((EditText) act.findViewById(R.id.et_createchannel_name)).setText("周末徒步");
        ((EditText) act.findViewById(R.id.et_createchannel_content)).setText("每周六出发");
        act.findViewById(R.id.rl_createchannel_sure).performClick();
        // Creation runs asynchronously, and the screen finishing is the signal that it is done, so
        // the model is read only after it.
        waitFor(act::isFinishing);

        // Index 0 is enough because the first tap created nothing and this tap creates exactly one
        // channel.
        ImModel.Channel ch = ImModel.get().channelsOf(me).get(0);
        assertEquals("周末徒步", ch.title);
        assertEquals("每周六出发", ch.notice);
        assertEquals(me, ch.owner);
        // Exactly one upload is expected, so the single key of the files map identifies the
        // avatar.
        assertEquals(1, Backend.part(UploadPart.class).files.size());
        String key = Backend.part(UploadPart.class).files.keySet().iterator().next();
        // The logo must end with that upload key, and the logo itself is the failure message so a
        // mismatch shows what was stored.
        assertTrue(ch.logo, ch.logo.endsWith(key));
    }
}
