/*
 * Static entry points that build Intents for the app's screens and start them from any Context.
 * Data that is not put in extras, such as a shared Uri or a FileInfo, goes into the shared
 * MemoryCache instance under a fixed key before the screen is started. openMain always adds
 * FLAG_ACTIVITY_NEW_TASK; the other launchers add it through addNewTaskFlag only when the context
 * is not an Activity.
 */
package com.lansavik.blockchain.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lansavik.blockchain.model.base.FileInfo;
import com.lansavik.blockchain.ui.branded.BrandedDetailActivity;
import com.lansavik.blockchain.ui.branded.GetCreditsActivity;
import com.lansavik.blockchain.ui.content.ContentDelegateActivity;
import com.lansavik.blockchain.ui.me.MessageActivity;
import com.lansavik.blockchain.ui.me.UserDetailActivity;
import com.lansavik.blockchain.ui.user.IdVerifyActivity;
import com.lansavik.blockchain.ui.user.LoginMethodActivity;
import com.lansavik.blockchain.ui.user.SignatureActivity;
import com.lansavik.cache.MemoryCache;

public final class Navigator {

    public static void openMain(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openMainWithFile(Context context, Uri file) {
        // The Uri travels through the cache under "addFileData", not as an Intent extra. It is
        // stored before openMain starts the activity.
        MemoryCache.getInstance().put("addFileData", file);
        openMain(context);
    }

    public static void openRecordAudio(Context context) {
        Intent intent = new Intent(context, ContentDelegateActivity.class);
        // ContentDelegateActivity reads "takeType". The four methods that open it differ only
        // in the value, 1 to 4.
        intent.putExtra("takeType", 4);
        addNewTaskFlag(context, intent);
        context.startActivity(intent);
    }

    public static void openTakePicture(Context context) {
        Intent intent = new Intent(context, ContentDelegateActivity.class);
        intent.putExtra("takeType", 1);
        addNewTaskFlag(context, intent);
        context.startActivity(intent);
    }

    public static void openRecordVideo(Context context) {
        Intent intent = new Intent(context, ContentDelegateActivity.class);
        intent.putExtra("takeType", 2);
        addNewTaskFlag(context, intent);
        context.startActivity(intent);
    }

    public static void openPickFile(Context context) {
        Intent intent = new Intent(context, ContentDelegateActivity.class);
        intent.putExtra("takeType", 3);
        addNewTaskFlag(context, intent);
        context.startActivity(intent);
    }

    public static void openLoginMethod(Context context) {
        Intent intent = new Intent(context, LoginMethodActivity.class);
        addNewTaskFlag(context, intent);
        context.startActivity(intent);
    }

    public static void openUserDetail(Context context) {
        Intent intent = new Intent(context, UserDetailActivity.class);
        addNewTaskFlag(context, intent);
        context.startActivity(intent);
    }

    //消息
    public static void openMessages(Context context) {

        Intent intent = new Intent(context, MessageActivity.class);
        addNewTaskFlag(context, intent);
        context.startActivity(intent);
    }

    public static void openUserInfo(Context context) {
    }

    public static void openSystemInfo(Context context) {
    }

    public static void openPayment(Context context) {
    }

    public static void openWallet(Context context) {
    }

    public static void openGetCredits(Context context) {
        Intent intent = new Intent(context, GetCreditsActivity.class);
        addNewTaskFlag(context, intent);
        context.startActivity(intent);
    }

    public static void openIdVerify(Context context) {
        Intent intent = new Intent(context, IdVerifyActivity.class);
        addNewTaskFlag(context, intent);
        context.startActivity(intent);
    }

    public static void openSignature(Context context) {
        Intent intent = new Intent(context, SignatureActivity.class);
        addNewTaskFlag(context, intent);
        context.startActivity(intent);
    }

    public static void openBrandedDetail(Context context, FileInfo fileInfo) {
        Intent intent = new Intent(context, BrandedDetailActivity.class);
        addNewTaskFlag(context, intent);
        // The FileInfo is keyed by the target activity's class name and put into the cache before
        // startActivity runs.
        MemoryCache.getInstance().put(BrandedDetailActivity.class.getName(), fileInfo);
        context.startActivity(intent);
    }

    /**
     * An Activity context starts the screen in its own task. Any other context, such as the
     * application or a service, gets FLAG_ACTIVITY_NEW_TASK, which Android requires when starting
     * an activity from outside an activity.
     */
    public static void addNewTaskFlag(Context context, Intent intent){
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }
}
