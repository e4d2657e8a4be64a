/*
 * Checks the message list against the stub server. An account with no messages shows the empty
 * state. Twelve messages show newest first, ten to a page, and the rest load when the list is
 * scrolled past its end.
 */
package com.lansavik.blockchain.ui.me;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lansavik.blockchain.R;
import com.lansavik.blockchain.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.Records;
import stubserver.StubServer;
import z.hol.loadingstate.ViewWithLoadingState;
import z.hol.loadingstate.view.SimpleViewWithLoadingState;

import static com.lansavik.blockchain.ui.branded.GetCreditsActivityTest.login;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheServersMessagesPageByPage() throws Exception {
        StubServer server = TestSupport.server();
        String phone = login(TestSupport.newUser());
        SimpleViewWithLoadingState empty = (SimpleViewWithLoadingState) Robolectric
                .buildActivity(MessageActivity.class).setup().get().findViewById(R.id.list);
        // The empty state appears only after the server has answered, hence the poll.
        TestSupport.waitFor(() -> empty.getState() == ViewWithLoadingState.State.EMPTY);

        long time = System.currentTimeMillis();
        for (int i = 0; i < 12; i++) {
            // i % 4 + 1 cycles through types 1 to 4. Message 11 has type 4 and message 10 has type
            // 3, so the first two rows show the titles for those types.
            server.user(phone).messages.add(new Records.Message(i % 4 + 1, "message " + i, time));
        }
        SimpleViewWithLoadingState state = (SimpleViewWithLoadingState) Robolectric
                .buildActivity(MessageActivity.class).setup().get().findViewById(R.id.list);
        RecyclerView list = (RecyclerView) state.getDataView();
        TestSupport.waitFor(() -> list.getChildCount() > 0);
        View newest = list.getChildAt(0);
        assertEquals("系统消息", text(newest, R.id.title));
        assertEquals("message 11", text(newest, R.id.text));
        // The date uses the device's default time zone, so it is formatted the same way here.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time)), text(newest, R.id.date));
        assertEquals("存证成功", text(list.getChildAt(1), R.id.title));
        // Only the first page of ten is loaded at this point.
        assertEquals(10, list.getAdapter().getItemCount());

        // Scrolling far past the end triggers the next page, which brings the count from 10 to 12.
        list.scrollBy(0, 100000);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 12);
    }
}
