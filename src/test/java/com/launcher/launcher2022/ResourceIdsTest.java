package com.launcher.launcher2022;

import app.base.AttrIds;
import app.base.IdValues;
import app.base.LayoutIds;
import app.base.StringIds;
import app.base.StyleIds;
import app.base.StyleableIds;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** The numbers the code holds in app/base must be the ids the build packs. */
public class ResourceIdsTest {

    @Test
    public void pinnedIdsMatchPackedResources() {
        assertEquals(R.anim.premium_enter, AttrIds.attrPrimary);
        assertEquals(R.anim.premium_exit, AttrIds.attrQuaternary);
        assertEquals(R.layout.activity_other_app_launcher, LayoutIds.layoutMain);
        assertEquals(R.layout.activity_upgrade_premium, LayoutIds.layoutSecondary);
        assertEquals(R.layout.activity_popup_custom, LayoutIds.layoutTertiary);
        assertEquals(R.string.thanks_premium, StringIds.stringThanks);
        assertEquals(R.xml.remote_config_defaults, StyleIds.styleValue);
        assertEquals(R.id.view_value, IdValues.idValue);
        assertArrayEquals(new int[]{R.attr.realtimeBlurRadius, R.attr.realtimeDownsampleFactor,
                R.attr.realtimeOverlayColor, R.attr.realtimeCornerRadius}, StyleableIds.styleableArray);
        assertArrayEquals(new int[]{R.attr.keyColor}, StyleableIds.styleableExtra);
    }
}
