package com.evdavan.aio.adapter;

import com.evdavan.aio.R;

/**
 * Shared placeholders of the music lists: five cover colours, picked by list position mod 5 so a
 * row keeps the same colour while its cover loads.
 */
public class MusicAdapter {
    public static final int[] rndColor = {
            R.drawable.sound_item_default_1,
            R.drawable.sound_item_default_2,
            R.drawable.sound_item_default_3,
            R.drawable.sound_item_default_4,
            R.drawable.sound_item_default_5,
    };
}
