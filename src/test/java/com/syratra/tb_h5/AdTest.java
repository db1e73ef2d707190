/*
 * Robolectric tests that call the page bridge's ad methods and check the JavaScript callback each
 * sends back. They run against the stub ad SDK, which posts its events to the main looper. lastJs
 * idles that looper first, so each check sees what the posted events produced. The final test
 * follows the SaaS page through its activity result.
 */
package com.syratra.tb_h5;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.tb.mob.saas.SaasAdActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdTest extends AppTest {

    @Test
    public void splashShowsInTheContainerAndIsGoneOnceDismissed() {
        launch();
        bridge().loadSplash("splashBack");
        // The callback name passed to the bridge becomes the called JavaScript function, with a
        // JSON object argument.
        assertTrue(lastJs().startsWith("javascript:splashBack({"));
        assertTrue(lastJs().contains("\"code\":1"));
        ViewGroup container = activity.findViewById(R.id.a_container);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
        // Five seconds passes the stub's 3000 ms delayed onDismiss. After that the container is
        // expected to be hidden and emptied.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void interstitialIsExposed() {
        launch();
        bridge().loadInteraction("interactionBack");
        assertTrue(lastJs().startsWith("javascript:interactionBack({"));
        assertTrue(lastJs().contains("\"code\":1"));
    }

    @Test
    public void rewardVideoEndsWithTheReward() {
        launch();
        bridge().loadPlayRewardVideo("user1", "extra", "rewardBack");
        assertTrue(lastJs().startsWith("javascript:rewardBack({"));
        // The last callback sent is expected to carry code 2.
        assertTrue(lastJs().contains("\"code\":2"));
    }

    @Test
    public void voiceAdRewardTellsTagCpmAndSteps() {
        launch();
        bridge().loadVoiceAd("user1", "voiceBack");
        String js = lastJs();
        assertTrue(js.startsWith("javascript:voiceBack({"));
        assertTrue(js.contains("\"code\":1"));
        assertTrue(js.contains("\"tagId\":\""));
        // The values 1000 and 30 match the stub's fixed ECPM and DURATION.
        assertTrue(js.contains("\"iCPM\":1000"));
        assertTrue(js.contains("\"stepNum\":30"));
    }

    @Test
    public void moxiRewardAnswersTheSuccessCallback() {
        launch();
        // moxiMsg takes JSON naming a success callback and a failure callback. With code ids set,
        // the success one receives the fixed message.
        bridge().moxiMsg("{\"successCallback\":\"moxiOk\",\"fialedCallback\":\"moxiFailed\"}");
        assertEquals("javascript:moxiOk({\"msg\":\"奖励达成\"})", lastJs());
    }

    @Test
    public void adsWithoutACodeIdFailWithTheirMessage() {
        launch();
        String[] ids = {ConfigInfo.splashCodeId, ConfigInfo.interactionCodeId, ConfigInfo.rewardVideoCodeId, ConfigInfo.voiceCodeId};
        // The code ids are static and shared with later tests in the same JVM, so the finally
        // block puts the saved values back.
        ConfigInfo.splashCodeId = ConfigInfo.interactionCodeId = ConfigInfo.rewardVideoCodeId = ConfigInfo.voiceCodeId = "";
        try {
            bridge().loadSplash("splashBack");
            assertTrue(lastJs().matches("javascript:splashBack\\(\\{.*\"code\":0.*\\}\\)"));
            // The failure message joins a fixed prefix and the stub's error text with "=".
            assertTrue(lastJs().contains("加载失败，请稍后再试=codeId is empty"));
            assertEquals(View.GONE, activity.findViewById(R.id.a_container).getVisibility());
            bridge().loadInteraction("interactionBack");
            assertTrue(lastJs().matches("javascript:interactionBack\\(\\{.*\"code\":0.*\\}\\)"));
            bridge().loadPlayRewardVideo("user1", "extra", "rewardBack");
            assertTrue(lastJs().matches("javascript:rewardBack\\(\\{.*\"code\":0.*\\}\\)"));
            bridge().loadVoiceAd("user1", "voiceBack");
            assertTrue(lastJs().matches("javascript:voiceBack\\(\\{.*\"code\":0.*\\}\\)"));
            // The voice ad failure is also expected to show the stub's message as a toast.
            assertEquals("codeId is empty", ShadowToast.getTextOfLatestToast());
            bridge().moxiMsg("{\"successCallback\":\"moxiOk\",\"fialedCallback\":\"moxiFailed\"}");
            assertEquals("javascript:moxiFailed({\"msg\":\"加载失败，请稍后再试=codeId is empty\"})", lastJs());
        } finally {
            ConfigInfo.splashCodeId = ids[0];
            ConfigInfo.interactionCodeId = ids[1];
            ConfigInfo.rewardVideoCodeId = ids[2];
            ConfigInfo.voiceCodeId = ids[3];
        }
    }

    @Test
    public void saasAdPageClosedAnswersThePageCallback() {
        launch();
        bridge().loadSaasAdData("{\"url\":\"http://localhost/saas\",\"callBack\":\"saasBack\"}");
        // Robolectric only records the start, so the test builds SaasAdActivity from the same
        // intent and delivers its result back to MainActivity itself.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(200, started.requestCode);
        SaasAdActivity saas = Robolectric.buildActivity(SaasAdActivity.class, started.intent).setup().get();
        saas.finish();
        assertEquals(200, shadowOf(saas).getResultCode());
        Intent result = shadowOf(saas).getResultIntent();
        shadowOf(activity).receiveResult(started.intent, 200, result);
        // The page's callBack is called with no arguments once the SaaS page closes.
        assertEquals("javascript:saasBack()", lastJs());
    }
}
