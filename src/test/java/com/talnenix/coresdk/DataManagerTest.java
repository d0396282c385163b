/*
 * Checks that DataManager passes lifecycle events to the data SDK only after init, each with
 * init's uid and UnityPlayer.currentActivity. It compares DataCollect's recorded events, one
 * string per call, in call order.
 */
package com.talnenix.coresdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bsgamesdk.android.dc.DataCollect;
import com.talnenix.coresdk.core.DataManager;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest extends UnityTestCase {

    @Test
    public void eventsReachTheDataSdkOnlyAfterInit() {
        DataManager data = DataManager.getInstance();
        // A resume before init must record nothing.
        data.onResume();
        assertTrue(DataCollect.events().isEmpty());

        data.init("uid-7");
        data.onResume();
        data.onPause();
        data.onStop();
        data.onExit();
        data.onDestory();
        // Each expected entry joins the event name with the uid from init and the activity, so all
        // six events must carry the same uid and activity.
        String where = " uid=uid-7 activity=" + UnityPlayer.currentActivity;
        assertEquals(Arrays.asList("init" + where, "resume" + where, "pause" + where, "stop" + where,
                "exit" + where, "destroy" + where), DataCollect.events());
    }
}
