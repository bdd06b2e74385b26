package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evdavan.aio.bean.SkuEntity;

import org.junit.Test;

/** The remote SKU config: the A/B group picks the level; no config leaves the pages' own plans. */
public class RemoteSkuUtilsTest {

    @Test
    public void groupPicksTheLevelAndTheCampaignOverridesIt() {
        RemoteSkuUtils.INSTANCE.querySku("{\"pay1\":{\"test\":\"ab_pay1\",\"group\":1,\"levels\":["
                + "{\"year\":{\"sku\":\"y0\",\"planId\":\"p0\"}},"
                + "{\"year\":{\"sku\":\"y1\",\"planId\":\"p1\",\"ratio\":3}}]}}");
        SkuEntity year = RemoteSkuUtils.INSTANCE.getPay1().get("year");
        assertEquals("y1", year.getSku());
        assertEquals("p1", year.getPlanId());
        assertEquals(3f, year.getRatio(), 0f);
        assertEquals("ab_pay1", RemoteSkuUtils.INSTANCE.pay1Test().getFirst());
        assertEquals(1, (int) RemoteSkuUtils.INSTANCE.pay1Test().getSecond());

        RemoteSkuUtils.INSTANCE.queryChannelSku("{\"c42\":{\"pay1\":{\"test\":\"ch\",\"group\":0,"
                + "\"levels\":[{\"year\":{\"sku\":\"cy\",\"planId\":\"cp\"}}]}}}");
        RemoteSkuUtils.INSTANCE.changeCampaignId("c42");
        assertEquals("cy", RemoteSkuUtils.INSTANCE.getPay1().get("year").getSku());
        RemoteSkuUtils.INSTANCE.changeCampaignId("");
    }

    @Test
    public void noConfigGivesEmptyMapsAndTheFallbackGroup() {
        assertTrue(RemoteSkuUtils.INSTANCE.getNoise().isEmpty());
        assertEquals("", RemoteSkuUtils.INSTANCE.noiseTest().getFirst());
        assertEquals(-1, (int) RemoteSkuUtils.INSTANCE.noiseTest().getSecond());
    }
}
