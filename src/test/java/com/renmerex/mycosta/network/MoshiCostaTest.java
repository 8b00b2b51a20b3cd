/*
 * Parses a backend answer with a null errorCode through the shared Moshi instance and checks that
 * it is read as an empty string while the map beside it still parses.
 */
package com.renmerex.mycosta.network;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.IOException;

/** Every backend answer is read through MoshiCosta: nulls and unreadable values must not break a parse. */
public class MoshiCostaTest {

    @Test
    public void nullStringIsReadAsEmptyAndTheRestStillParses() throws IOException {
        BaseResponse response = MoshiCosta.INSTANCE.getMoshi().adapter(BaseResponse.class)
                .fromJson("{\"errorCode\":null,\"additionalInformations\":{\"individualId\":\"42\"}}");

        // Callers get an empty string, not null, for a null errorCode.
        assertEquals("", response.getErrorCode());
        assertEquals("42", response.getAdditionalInformations().get("individualId"));
    }
}
