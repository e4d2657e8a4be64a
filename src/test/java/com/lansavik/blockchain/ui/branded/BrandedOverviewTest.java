/*
 * Checks the file grid in MainActivity. A user's uploads are listed newest first behind an add
 * tile at position 0, and scrolling to the end loads the next page. A file tile opens the detail
 * and the add tile opens the add screen. When logged out, a click on the empty state asks the user
 * to log in and leads to LoginMethodActivity.
 */
package com.lansavik.blockchain.ui.branded;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lansavik.blockchain.R;
import com.lansavik.blockchain.TestSupport;
import com.lansavik.blockchain.account.LoginManager;
import com.lansavik.blockchain.api.ApiFactory;
import com.lansavik.blockchain.ui.user.LoginMethodActivity;
import com.lansavik.blockchain.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import stubserver.StubServer;
import z.hol.loadingstate.view.SimpleViewWithLoadingState;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrandedOverviewTest {
    private StubServer server;
    private String phone;

    @Before
    public void setUp() {
        server = TestSupport.server();
        phone = TestSupport.newUser();
    }

    static RecyclerView grid(MainActivity main) {
        // The loading-state view wraps the RecyclerView and getDataView returns it; AddBrandedTest
        // reuses this helper.
        return (RecyclerView) ((SimpleViewWithLoadingState) main.findViewById(R.id.list)).getDataView();
    }

    @Test
    public void listPagesFilesBehindAddTileAndOpensThem() throws Exception {
        TestSupport.logIn(phone);
        // At 10 points each, eleven uploads need 110 points, more than a new user's 20.
        server.setPoints(phone, 200);
        for (int i = 1; i <= 11; i++) {
            ApiFactory.getUserApi().uploadFile(MultipartBody.Part.createFormData("file", "f" + i + ".txt",
                    RequestBody.create(MediaType.parse("text/plain"), "x" + i))).toBlocking().first();
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = grid(main);
        // The first page has 11 items, the add tile plus ten files, which leaves f1 for the next
        // page.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 11);
        // Position 1 holds the latest upload, so the newest file comes first.
        assertEquals("f11.txt", ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString());

        // Scrolling past the end triggers the next page, which adds the remaining file for a total
        // of 12.
        list.scrollBy(0, 5000);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 12);

        list.scrollToPosition(0);
        // After the jump back a layout pass is needed before a holder exists at position 1.
        TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(BrandedDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(AddBrandedActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedOutAddAsksToLogIn() throws Exception {
        // This test never logs in, and logout clears any account that earlier tests left in the
        // shared singletons.
        LoginManager.getInstance().logout();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final SimpleViewWithLoadingState state = (SimpleViewWithLoadingState) main.findViewById(R.id.list);
        TestSupport.waitFor(() -> state.getState() == SimpleViewWithLoadingState.State.EMPTY);
        state.getChildAt(2).performClick(); // the empty view
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您尚未登录，是否现在登录?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets any work posted by the button run before the launch is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginMethodActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
