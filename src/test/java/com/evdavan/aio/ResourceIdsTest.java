package com.evdavan.aio;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The generated R keeps the ids of R.java (the excerpt) that the code references: public.xml pins them. */
public class ResourceIdsTest {

    @Test
    public void pinnedIdsKeepTheValuesOfTheExcerpt() {
        assertEquals(0x7f0a001c, R.id.about_container);
        assertEquals(0x7f120070, R.string.app_name);
        assertEquals(0x7f0f0000, R.mipmap.abnormal_sound_icon);
        assertEquals(0x7f0801b9, R.drawable.ic_menu_back);
        assertEquals(0x7f110000, R.raw.buying_image);
        assertEquals(2131951618, R.style.Anim_fade);
        assertEquals(0x7f090001, R.font.lora_bold);
        assertEquals(2132082698, R.xml.remote_config_defaults);
    }

    @Test
    public void styleableIndexesKeepTheOrderOfTheExcerpt() {
        assertEquals(0, R.styleable.RoundRectLayout_center_color);
        assertEquals(2, R.styleable.RoundRectLayout_gradient_angle);
        assertEquals(9, R.styleable.RoundRectLayout_stroke_width);
    }
}
