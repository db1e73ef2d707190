package com.syratra.tb_h5;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

public class WebPageTest extends AppTest {

    @Test
    public void startLoadsTheH5PageWithItsBridge() {
        launch();
        assertEquals(ConfigInfo.h5Url, page().getLastLoadedUrl());
        assertNotNull(bridge());
        assertFalse(activity.getSupportActionBar().isShowing());
    }
}
