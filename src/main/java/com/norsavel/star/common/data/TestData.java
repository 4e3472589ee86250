package com.norsavel.star.common.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Entries of the live grid (LiveAdapter): its cells show the layout's own content, one per entry.
 */
public class TestData {

    private static final String[] LIVES = {"直播", "直播", "直播", "直播"};

    public static List<String> getLists() {
        List<String> list = new ArrayList<>();
        for (String live : LIVES) {
            list.add(live);
        }
        return list;
    }
}
