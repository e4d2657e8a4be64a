package com.lansavik.blockchain.ui.branded;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lansavik.blockchain.R;
import com.lansavik.blockchain.TestSupport;
import com.lansavik.blockchain.account.LoginManager;
import com.lansavik.blockchain.api.ApiFactory;
import com.lansavik.blockchain.model.ProfileRepository;
import com.lansavik.blockchain.model.UserProfile;
import com.lansavik.blockchain.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrandedOverviewTest {
    private StubServer server;
    private String phone;

    @Before
    public void setUp() {
        server = TestSupport.server();
        phone = "139" + String.format("%08d", System.nanoTime() % 100000000L);
        server.addUser(phone, "pw123456", "nick");
    }

    /** Logs in as the app's LoginPresenter does: ticket and profile saved, then logged in. */
    static void login(String phone) {
        UserProfile profile = ApiFactory.getPassportApi().login(phone, "pw123456").toBlocking().first();
        new ProfileRepository.LocalProfileSaver().saveProfile(profile);
        LoginManager.getInstance().setLoggedIn(true);
    }

    @Test
    public void listShowsUploadedFilesPagedWithAddTile() throws Exception {
        login(phone);
        server.setPoints(phone, 200);
        for (int i = 1; i <= 11; i++) {
            ApiFactory.getUserApi().uploadFile(MultipartBody.Part.createFormData("file", "f" + i + ".txt",
                    RequestBody.create(MediaType.parse("text/plain"), "x" + i))).toBlocking().first();
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) ((z.hol.loadingstate.view.SimpleViewWithLoadingState) main.findViewById(R.id.list)).getDataView();
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 11);
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920);
        list.scrollBy(0, 5000);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 12);
    }
}
