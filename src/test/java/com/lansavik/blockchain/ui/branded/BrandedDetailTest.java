/*
 * Checks BrandedDetailActivity for a file the test uploads itself. The JPG and PDF buttons save
 * certificate files that are shown in the shares fragment, which can share them through a chooser.
 * The picture opens the saved JPG with ACTION_VIEW, a file the server has lost gives a failure
 * toast, and while offline the JPG is served from the response cache. A screen started without its
 * entry finishes.
 */
package com.lansavik.blockchain.ui.branded;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.lansavik.blockchain.R;
import com.lansavik.blockchain.TestSupport;
import com.lansavik.blockchain.api.ApiFactory;
import com.lansavik.blockchain.model.base.FileInfo;
import com.lansavik.blockchain.ui.Navigator;
import com.lansavik.network.model.RetrofitClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrandedDetailTest {

    /** Opens the detail of the user's one certified file as a list tap does. */
    private static BrandedDetailActivity open(FileInfo info) {
        Application app = RuntimeEnvironment.getApplication();
        // Navigator builds the intent as a list tap would, and the application shadow records it
        // because the app context started it.
        Navigator.openBrandedDetail(app, info);
        return Robolectric.buildActivity(BrandedDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private static FileInfo info(String fid, String name) {
        // Only the id and the name are filled in, which is all that opening the detail needs here.
        FileInfo info = new FileInfo();
        info.fileId = fid;
        info.name = name;
        return info;
    }

    @Test
    public void certificateDownloadsAsJpgAndPdfAndShares() throws Exception {
        StubServer server = TestSupport.server();
        String phone = TestSupport.newUser();
        TestSupport.logIn(phone);
        // Uploads straight through the API, so the server holds exactly one file for this user.
        ApiFactory.getUserApi().uploadFile(MultipartBody.Part.createFormData("file", "deed.txt",
                RequestBody.create(MediaType.parse("text/plain"), "deed"))).toBlocking().first();
        // The downloads are saved to external storage, so both storage permissions are granted
        // before any button is used.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final BrandedDetailActivity detail = open(info(server.files(phone).get(0).fid(), "deed.txt"));
        // down_jpg stays disabled until the detail has loaded.
        TestSupport.waitFor(() -> detail.findViewById(R.id.down_jpg).isEnabled());

        detail.findViewById(R.id.down_jpg).performClick();
        // The shares fragment is added asynchronously once the download finishes.
        TestSupport.waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("shares") != null);
        ShareFileFragment share = (ShareFileFragment) detail.getSupportFragmentManager().findFragmentByTag("shares");
        File jpg = new File(((TextView) share.getView().findViewById(R.id.file_path)).getText().toString());
        assertTrue(jpg.getName().endsWith(".jpg"));
        // A JPEG begins with the byte 0xFF, so this shows that real image data was saved.
        assertEquals((byte) 0xFF, Files.readAllBytes(jpg.toPath())[0]);
        share.getView().findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        // A chooser wraps the actual ACTION_SEND intent in EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // Dismissed so that the PDF wait below sees the fragment added again with the new path.
        share.dismiss();

        detail.findViewById(R.id.down_pdf).performClick();
        TestSupport.waitFor(() -> share.isAdded() && ((TextView) share.getView().findViewById(R.id.file_path)).getText().toString().endsWith(".pdf"));
        File pdf = new File(((TextView) share.getView().findViewById(R.id.file_path)).getText().toString());
        // ISO-8859-1 maps each byte to one char, so the binary content decodes without replacement
        // and the %PDF header can be compared.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));

        // With the JPG deleted, the pic click has to fetch it again before it opens it.
        jpg.delete();
        detail.findViewById(R.id.pic).performClick();
        TestSupport.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals("文件已保存:" + jpg.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        Intent view = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(jpg.getAbsolutePath(), view.getData().getPath());

        // the server no longer has the certificate: the save is reported as failed
        server.loseFile(server.files(phone).get(0).fid());
        share.dismiss();
        pdf.delete();
        detail.findViewById(R.id.down_pdf).performClick();
        TestSupport.waitFor(() -> "文件下载失败".equals(ShadowToast.getTextOfLatestToast()));

        // offline, the JPG comes from the response cache
        jpg.delete();
        // With a null active network, NetworkUtils.isNetworkAvailable returns false for this
        // context, so requests count as offline.
        ConnectivityManager network = (ConnectivityManager) RetrofitClient.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        try {
            detail.findViewById(R.id.down_jpg).performClick();
            TestSupport.waitFor(jpg::exists);
        } finally {
            // Restored in finally so that a failed wait does not leave the app offline.
            shadowOf(network).setActiveNetworkInfo(online);
        }
    }

    @Test
    public void withoutItsEntryTheScreenCloses() {
        // Built without an intent carrying a FileInfo, the screen finishes itself during setup.
        assertTrue(Robolectric.buildActivity(BrandedDetailActivity.class).setup().get().isFinishing());
    }
}
