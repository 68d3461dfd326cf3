/*
 * Checks how server models are filled from JSON: TradeCity through its own JSONObject factory, and
 * the red-packet and balance models through Gson, covering type coercion and absent keys.
 */
package com.priritor.business.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.priritor.special.models.AntBalanceInfo;
import com.priritor.special.models.RedPacketDetailInfo;
import com.priritor.special.models.RedPacketTypeInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModelJsonTest {

    @Test
    public void tradeCityTakesOnlyTheNamedFields() throws Exception {
        TradeCity city = TradeCity.newInstanceWithStr(new JSONObject(
                "{\"id\":\"7\",\"show_name\":\"北京\",\"first_pinyin\":\"B\",\"unknown\":\"x\"}"));
        assertEquals("7", city.id);
        assertEquals("北京", city.show_name);
        assertEquals("B", city.first_pinyin);
        // Keys absent from the JSON leave their fields null, yet getCity_id turns the null city_id
        // into an empty string.
        assertNull(city.appuuid);
        assertNull(city.city_id);
        assertEquals("", city.getCity_id());
    }

    @Test
    public void tradeCityConvertsOtherTypesAndSkipsNull() throws Exception {
        TradeCity city = TradeCity.newInstanceWithStr(new JSONObject("{\"id\":12,\"appuuid\":null,\"pinyin\":true}"));
        // Non-string JSON values are stored in string form, so number 12 becomes "12" and boolean
        // true becomes "true", while an explicit null leaves the field null.
        assertEquals("12", city.id);
        assertNull(city.appuuid);
        assertEquals("true", city.pinyin);
    }

    @Test
    public void gsonFillsServerModels() {
        Gson gson = new Gson();
        RedPacketDetailInfo detail = gson.fromJson("{\"redPacketInfo\":{\"sender_nickname\":\"ann\",\"wishes\":\"hi\"},"
                + "\"receivelist\":[{\"receive_nickname\":\"bo\",\"red_price\":\"1.5\",\"is_best\":\"1\"}]}",
                RedPacketDetailInfo.class);
        assertEquals("ann", detail.getRedPacketInfo().getSender_nickname());
        assertEquals("1.5", detail.getReceivelist().get(0).getRed_price());
        // An empty object leaves the list null rather than empty.
        assertNull(gson.fromJson("{}", RedPacketDetailInfo.class).getReceivelist());

        RedPacketTypeInfo type = gson.fromJson("{\"jfb_isopen\":1,\"haspass\":\"0\"}", RedPacketTypeInfo.class);
        // Gson coerces the JSON number 1 into the String field as "1".
        assertEquals("1", type.getJfb_isopen());
        assertEquals("0", type.getHaspass());

        assertEquals("20.00", gson.fromJson("{\"lot_balance\":\"20.00\"}", AntBalanceInfo.class).getLot_balance());
    }
}
