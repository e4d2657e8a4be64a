package com.lansavik.blockchain.ui.user;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.lansavik.blockchain.R;
import com.lansavik.blockchain.TestSupport;
import com.lansavik.blockchain.account.LoginManager;
import com.lansavik.blockchain.api.ApiFactory;
import com.lansavik.blockchain.model.ProfileRepository;
import com.lansavik.blockchain.view.LabelEditLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.Records;
import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IdVerifyTest {
    private StubServer server;
    private String phone;

    @Before
    public void setUp() {
        server = TestSupport.server();
        phone = "139" + String.format("%08d", System.nanoTime() % 100000000L);
        server.addUser(phone, "secret1", "id");
        // as LoginPresenter does: the profile with its ticket, then the Token comes by re-login
        new ProfileRepository.LocalProfileSaver().saveProfile(
                ApiFactory.getPassportApi().login(phone, "secret1").toBlocking().first());
        LoginManager.getInstance().setLoggedIn(true);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static File image(String name, int size) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[size * size];
        java.util.Random random = new java.util.Random(size);
        for (int i = 0; i < pixels.length; i++) pixels[i] = 0xff000000 | random.nextInt();
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static void pick(Activity activity, int id, File file) throws Exception {
        activity.findViewById(id).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void verifiesIdAndOpensSignature() throws Exception {
        IdVerifyActivity activity = Robolectric.buildActivity(IdVerifyActivity.class).setup().get();
        ((LabelEditLayout) activity.findViewById(R.id.name)).getEditView().setText("张三");
        ((LabelEditLayout) activity.findViewById(R.id.id_code)).getEditView().setText("11010519491231002X");
        File front = image("front.png", 1100), back = image("back.png", 200);
        System.out.println("sizes " + front.length() + " " + back.length());
        pick(activity, R.id.id_front, front);
        pick(activity, R.id.id_back, back);
        activity.findViewById(R.id.next).performClick();
        TestSupport.waitFor(() -> server.user(phone).id != null);
        Records.User user = server.user(phone);
        assertEquals(1, user.idState);
        System.out.println("front " + user.id.front().length + " back " + user.id.back().length);
        TestSupport.waitFor(activity::isFinishing);
        assertEquals("申请已授受", ShadowToast.getTextOfLatestToast());
        assertEquals(SignatureActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
