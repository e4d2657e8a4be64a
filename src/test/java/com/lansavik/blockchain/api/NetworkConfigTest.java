/*
 * Checks the token refresh: after the server expires tokens, a user-info call still succeeds
 * because the client logs in again with the stored ticket and stores a new token. With the ticket
 * cleared, the 401 reaches the caller as an HttpException.
 */
package com.lansavik.blockchain.api;

import com.lansavik.blockchain.TestSupport;
import com.lansavik.blockchain.inf.account.ProfileStorage;
import com.lansavik.blockchain.model.RealNameStatus;
import com.lansavik.blockchain.ui.user.LoginActivity;
import com.lansavik.blockchain.ui.user.LoginActivityTest;
import com.lansavik.network.model.ApiResponseMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.HttpException;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class NetworkConfigTest {

    /**
     * Fetches user info synchronously and returns its points, so each call is a single
     * authenticated request.
     */
    private static int points() {
        return ApiFactory.getUserApi().getUserInfo().map(ApiResponseMapper.<RealNameStatus>getInstance())
                .toBlocking().first().point;
    }

    @Test
    public void staleTokenLogsInAgainWithTheTicketOnce() throws Exception {
        StubServer server = TestSupport.server();
        server.addUser("13800000701", "pw701", "Qian").points = 42;
        final LoginActivity login = LoginActivityTest.login("13800000701", "pw701");
        // The token is written asynchronously after login, so the test waits for both the finished
        // screen and a non-null token.
        TestSupport.waitFor(() -> login.isFinishing() && ProfileStorage.getInstance().getToken() != null);
        String token = ProfileStorage.getInstance().getToken();
        assertEquals(42, points());

        server.expireTokens();
        assertEquals(42, points());
        // A different token shows that a re-login took place and the old token was not accepted.
        assertNotEquals(token, ProfileStorage.getInstance().getToken());

        // Without a ticket the 401 stands.
        ProfileStorage.getInstance().setMsg(null);
        server.expireTokens();
        try {
            points();
            fail();
        } catch (HttpException e) {
            assertEquals(401, e.code());
        }
    }
}
