package com.qualavel.client.pinyin.cloud;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The typed-input buffer and the text sent to the cloud. */
@RunWith(RobolectricTestRunner.class)
public class CloudLenovoUtilsTest {

    /** The buffer as the newest log line that shows it under this tag and prefix says. */
    private static String logged(String tag, String prefix) {
        String buffer = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(prefix)) {
                buffer = item.msg.substring(prefix.length());
            }
        }
        return buffer;
    }

    @Test
    public void bufferFollowsInputDeletionAndClearing() {
        CloudLenovoUtils.clearCacheData();
        CloudLenovoUtils.appendInput("a");
        CloudLenovoUtils.appendInput("\tb");
        assertEquals("a\tb", logged("RequestCloundLenovo", "appendTabInput data="));
        CloudLenovoUtils.updateLocalStringBuilderAfterDelete("ab", 2);
        assertEquals("a\t", logged("TabBuilder", "tabStr:"));
        // A cursor past the text leaves the buffer as it was.
        CloudLenovoUtils.updateLocalStringBuilderAfterDelete("ab", 5);
        CloudLenovoUtils.appendInput("c");
        assertEquals("a\tc", logged("RequestCloundLenovo", "appendTabInput data="));
        CloudLenovoUtils.clearCacheData();
        CloudLenovoUtils.appendInput("d");
        assertEquals("d", logged("RequestCloundLenovo", "appendTabInput data="));
    }

    @Test
    public void textToCloudKeepsTheLast30Characters() {
        String src = "abcdefghijklmnopqrstuvwxy";
        assertEquals(src.substring(5) + "0123456789", CloudLenovoUtils.getSrcStrToCloud(src, "0123456789", false));
        assertEquals("01", CloudLenovoUtils.getSrcStrToCloud(src, "01", true));
        assertEquals("", CloudLenovoUtils.getSrcStrToCloud(null, "01", false));
    }
}
