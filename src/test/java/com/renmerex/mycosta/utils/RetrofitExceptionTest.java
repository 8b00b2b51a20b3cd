/*
 * Builds RetrofitException through its static factories and checks what each kind carries. An HTTP
 * error is made from a Retrofit error Response whose body is parsed as a BaseResponse, so
 * errorCode and additionalInformations reach the screens. A body that isn't JSON leaves that
 * object null but keeps the response and its code. Network, unexpected and custom errors keep
 * their cause or its message and carry no response.
 */
package com.renmerex.mycosta.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.renmerex.mycosta.network.BaseResponse;

import org.junit.Test;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * How a failed call reaches the screens: as a RetrofitException with its kind, the HTTP response
 * and the server's {errorCode, additionalInformations} body.
 */
public class RetrofitExceptionTest {

    private static final MediaType JSON = MediaType.parse("application/json");

    /**
     * Response.error builds a failed response with the given code and a JSON body, as a server
     * error would arrive.
     */
    private static Response<BaseResponse> errorResponse(int code, String body) {
        return Response.error(code, ResponseBody.create(JSON, body));
    }

    @Test
    public void httpErrorCarriesResponseAndErrorBody() {
        Response<BaseResponse> response = errorResponse(400,
                "{\"errorCode\":\"USR_REG_POST_LOYALTY_REGISTRATION_ERROR_207\",\"additionalInformations\":{\"individualId\":\"1234\"}}");

        // The URL is kept exactly as passed in.
        RetrofitException e = RetrofitException.httpError("http://localhost/api/x", response);

        assertEquals(RetrofitException.Kind.HTTP, e.getKind());
        assertEquals(400, e.getResponse().code());
        assertEquals("http://localhost/api/x", e.getUrl());
        assertEquals("USR_REG_POST_LOYALTY_REGISTRATION_ERROR_207", e.getBaseResponseObj().getErrorCode());
        // additionalInformations is read as a map keyed by field name, with the id as the string
        // "1234".
        assertEquals("1234", e.getBaseResponseObj().getAdditionalInformations().get("individualId"));
    }

    @Test
    public void httpErrorWithoutJsonBodyHasNoErrorObject() {
        // The HTML body cannot be parsed as JSON; httpError still returns an HTTP-kind exception
        // instead of throwing.
        RetrofitException e = RetrofitException.httpError("http://localhost/", errorResponse(500, "<html>oops</html>"));

        assertEquals(RetrofitException.Kind.HTTP, e.getKind());
        assertEquals(500, e.getResponse().code());
        assertNull(e.getBaseResponseObj());
    }

    @Test
    public void otherKindsKeepTheCauseMessage() {
        IOException io = new IOException("timeout");
        // networkError takes the IOException and a string, empty here; getCause returns that same
        // IOException object.
        RetrofitException network = RetrofitException.networkError(io, "");
        assertEquals(RetrofitException.Kind.NETWORK, network.getKind());
        assertSame(io, network.getCause());
        assertNull(network.getResponse());
        assertNull(network.getBaseResponseObj());

        // An unexpected error takes its message from the cause, here "Maintenance".
        RetrofitException unexpected = RetrofitException.unexpectedError(new IllegalStateException("Maintenance"));
        assertEquals(RetrofitException.Kind.UNEXPECTED, unexpected.getKind());
        assertEquals("Maintenance", unexpected.getMessage());

        // A custom error does the same with its cause's message.
        RetrofitException custom = RetrofitException.customError(new Exception("future cruise"));
        assertEquals(RetrofitException.Kind.CUSTOM, custom.getKind());
        assertEquals("future cruise", custom.getMessage());
    }
}
