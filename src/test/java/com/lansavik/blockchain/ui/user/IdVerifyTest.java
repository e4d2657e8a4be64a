/*
 * Exercises the identity verification screen. The user enters a name and an ID number and picks
 * front and back photos from the gallery; next uploads them to the stub server, finishes the
 * screen and opens the signature screen. setUp creates and logs in a fresh user with storage
 * permission granted. image writes a noisy PNG of a given size. pick answers the gallery request,
 * then waits until the screen has loaded the file into one of its fields. Native graphics mode
 * makes Bitmap compress real pixel data, so file sizes follow the image content.
 */
package com.lansavik.blockchain.ui.user;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lansavik.blockchain.R;
import com.lansavik.blockchain.TestSupport;
import com.lansavik.blockchain.ui.me.UserDetailActivity;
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
        phone = TestSupport.newUser();
        // Logs in through TestSupport directly rather than through the login screen.
        TestSupport.logIn(phone);
        // Granting storage up front stops the screen from asking and closing, the path
        // refusedStorageClosesTheScreen covers.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static File image(String name, int size) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[size * size];
        // Seeding with the size makes the pixels repeatable. Random pixels barely compress, so a
        // 1100 by 1100 image gives a file well over 128 KiB, while 100 by 100 stays under it.
        java.util.Random random = new java.util.Random(size);
        // OR-ing in 0xff000000 makes every pixel fully opaque.
        for (int i = 0; i < pixels.length; i++) pixels[i] = 0xff000000 | random.nextInt();
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Picks the file in the gallery the view opens and waits until the screen holds it (field). */
    static void pick(Activity activity, int id, File file, String field) throws Exception {
        activity.findViewById(id).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The screen loads the chosen image asynchronously. Polling the named field until it is
        // set ensures a later tap on next sees the photo.
        java.lang.reflect.Field f = IdVerifyActivity.class.getDeclaredField(field);
        f.setAccessible(true);
        TestSupport.waitFor(() -> f.get(activity) != null);
    }

    @Test
    public void verifiesIdAndOpensSignature() throws Exception {
        IdVerifyActivity activity = Robolectric.buildActivity(IdVerifyActivity.class).setup().get();
        ((LabelEditLayout) activity.findViewById(R.id.name)).getEditView().setText("张三");
        ((LabelEditLayout) activity.findViewById(R.id.id_code)).getEditView().setText("11010519491231002X");
        File front = image("front.png", 1100), back = image("back.png", 100);
        pick(activity, R.id.id_front, front, "frontFile");
        pick(activity, R.id.id_back, back, "backFile");
        activity.findViewById(R.id.next).performClick();
        // The upload is asynchronous, so the test waits for the server record to gain the ID data.
        TestSupport.waitFor(() -> server.user(phone).id != null);
        Records.User user = server.user(phone);
        // A submission sets idState to 1, which the detail screen later shows as the verify_ok
        // text.
        assertEquals(1, user.idState);
        // over 128 KiB: sent as a JPEG copy; at most 128 KiB: sent as it is
        assertTrue(user.id.front().length < front.length() && user.id.front()[0] == (byte) 0xFF && user.id.front()[1] == (byte) 0xD8);
        assertArrayEquals(java.nio.file.Files.readAllBytes(back.toPath()), user.id.back());
        TestSupport.waitFor(activity::isFinishing);
        assertEquals("申请已授受", ShadowToast.getTextOfLatestToast());
        assertEquals(SignatureActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        UserDetailActivity detail = Robolectric.buildActivity(UserDetailActivity.class).setup().get();
        TextView state = (TextView) detail.findViewById(R.id.id_check_text);
        TestSupport.waitFor(() -> state.getText().toString().equals(detail.getString(R.string.verify_ok)));
    }

    @Test
    public void missingFieldOrPhotoGivesItsToast() throws Exception {
        IdVerifyActivity activity = Robolectric.buildActivity(IdVerifyActivity.class).setup().get();
        View next = activity.findViewById(R.id.next);
        next.performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((LabelEditLayout) activity.findViewById(R.id.name)).getEditView().setText("张三");
        next.performClick();
        assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());
        ((LabelEditLayout) activity.findViewById(R.id.id_code)).getEditView().setText("11010519491231002X");
        next.performClick();
        assertEquals("请选择手持身份证 正面照", ShadowToast.getTextOfLatestToast());
        pick(activity, R.id.id_front, image("front.png", 100), "frontFile");
        next.performClick();
        assertEquals("请选择手持身份证 反面照", ShadowToast.getTextOfLatestToast());
        // Idling the main looper runs any pending work, so the checks below prove that nothing was
        // uploaded and the screen stayed open.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(server.user(phone).id);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void refusedStorageClosesTheScreen() throws Exception {
        shadowOf((Application) RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        IdVerifyActivity activity = Robolectric.buildActivity(IdVerifyActivity.class).setup().get();
        // With storage denied, the permission request goes out as an activity for result.
        // Answering canceled makes the screen finish with its toast.
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        TestSupport.waitFor(activity::isFinishing);
        assertEquals("您未赋予存储权限，请在应用设置里面赋予权限", ShadowToast.getTextOfLatestToast());
    }
}
