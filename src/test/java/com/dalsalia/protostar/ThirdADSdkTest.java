/*
 * Checks ThirdADSdk's source validation and its class-to-sid reverse map. It has no server or app
 * flow, so it extends only the Robolectric runner rather than AppTest.
 */
package com.dalsalia.protostar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalsalia.huyusdk.bean.SdkSource;
import com.dalsalia.huyusdk.utils.ThirdADSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThirdADSdkTest {
    /**
     * Builds a source with only sid and key set, the two fields whose validation is under test.
     */
    private static boolean valid(int sid, String key) {
        SdkSource source = new SdkSource();
        source.sid = sid;
        source.key = key;
        return ThirdADSdk.isSdkValid(source);
    }

    @Test
    public void aSourceNeedsARegisteredSidAndAKeyWithContent() {
        // Both keys with text around the separators pass; a sid that is not registered, an empty
        // key, a null key and a key made only of separators fail.
        assertTrue(valid(ThirdADSdk.SIGMOB_SPLASH, "app|||slot"));
        assertTrue(valid(ThirdADSdk.SIGMOB_SPLASH, "|||a"));
        assertFalse(valid(2, "app|||slot"));
        assertFalse(valid(ThirdADSdk.SIGMOB_SPLASH, ""));
        assertFalse(valid(ThirdADSdk.SIGMOB_SPLASH, null));
        assertFalse(valid(ThirdADSdk.SIGMOB_SPLASH, "||||||"));
    }

    @Test
    public void theReverseMapKnowsOnlySidMapClasses() {
        // Sid 79 has different class names in the two forward maps.
        String loader = ThirdADSdk.SID_MAP.get(79);
        String portrait = ThirdADSdk.PORTRAIT_SPLASH_SID_MAP.get(79);
        assertNotEquals(loader, portrait);
        // Only SID_MAP's class maps back to 79, and equal sizes show the reverse map holds exactly
        // one entry per SID_MAP entry.
        assertEquals(Integer.valueOf(79), ThirdADSdk.CLAZZ_SID_MAP.get(loader));
        assertNull(ThirdADSdk.CLAZZ_SID_MAP.get(portrait));
        assertEquals(ThirdADSdk.SID_MAP.size(), ThirdADSdk.CLAZZ_SID_MAP.size());
    }
}
