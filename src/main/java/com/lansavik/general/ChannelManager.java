/*
 * Resolves an integer channel id from the app's manifest metadata and, when the default locale's
 * language is not "zh" and channelMap has entries, swaps it for a mapped replacement. When the
 * resolved id differs from the last one handed out, a weakly held listener is told. getMetaDataInt
 * reads any integer key on each call, while getChannelId caches the raw id from its own key and
 * repeats the same remap and notify steps. Both methods write channelId, so whichever ran last
 * decides the "old" value the next notification reports.
 */
package com.lansavik.general;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseIntArray;

import java.lang.ref.WeakReference;
import java.util.Locale;

public final class ChannelManager {
    /**
     * Receives the previously recorded id and the newly resolved one; it is only called when the
     * previous id was positive.
     */
    public interface ChannelListener {
        void onChannelChanged(int oldChannel, int newChannel);
    }

    /**
     * Held weakly, so setting a listener does not keep it alive; a cleared reference simply skips
     * notification.
     */
    private static WeakReference<ChannelListener> listenerRef;

    /**
     * Raw metadata id read by getChannelId; -1 means it has not been read successfully yet.
     */
    private static int cachedChannelId = -1;
    /**
     * Last id returned by either lookup method, -1 before the first call; listeners hear about
     * changes only once this is positive.
     */
    private static int channelId = -1;

    public static boolean isNonChineseLocale() {
        String language = Locale.getDefault().getLanguage();
        return !"zh".equals(language);
    }

    /**
     * Maps a raw id to a replacement; get returns 0 for an absent key, which the callers treat as
     * "no mapping".
     */
    private static SparseIntArray channelMap = new SparseIntArray(2);

    public static int getMetaDataInt(Context context, String key, int defaultValue) {
        int result;
        int cid = defaultValue;
        try {
            PackageManager packageManager = context.getPackageManager();
            Bundle meta = packageManager.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // A missing bundle or key leaves the default in place, and any lookup exception is
            // printed and falls back to the default too.
            if (meta != null && meta.containsKey(key)) {
                cid = meta.getInt(key);
            }
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: with 5->7 in the map and language "en", raw id 5 becomes 7; a raw id with no
        // entry yields 0 and is kept as is.
        if (isNonChineseLocale() && channelMap.size() > 0) {
            result = channelMap.get(cid);
            if (result > 0) {
                cid = result;
            }
        }

        // The first resolution is silent because channelId is still -1; later changes notify with
        // the old and new ids.
        if (channelId != cid) {
            if (channelId > 0 && listenerRef != null) {
                ChannelListener listener = listenerRef.get();
                if (listener != null) {
                    listener.onChannelChanged(channelId, cid);
                }
            }
            channelId = cid;
        }
        return cid;
    }

    public static int getChannelId(Context context) {
        int result;
        if (cachedChannelId == -1) {
            int id = getMetaDataInt(context, "xinyi_id", -1);
            // A missing or non-positive id returns 1000 without caching it or touching channelId,
            // so the metadata is read again on the next call.
            if (id <= 0) {
                return 1000;
            }
            cachedChannelId = id;
        }

        // The remapped id is returned but cachedChannelId keeps the raw value, so the map is
        // applied again on every call.
        if (isNonChineseLocale() && channelMap.size() > 0) {
            result = channelMap.get(cachedChannelId);
            if (result > 0) {
                if (channelId != result) {
                    if (channelId > 0 && listenerRef != null) {
                        ChannelListener listener = listenerRef.get();
                        if (listener != null) {
                            listener.onChannelChanged(channelId, result);
                        }
                    }
                    channelId = result;
                }
                return result;
            }
        }

        // Reached when no remap applies; the cached raw id is reported and recorded as the current
        // channel.
        if (channelId != cachedChannelId) {
            if (channelId > 0 && listenerRef != null) {
                ChannelListener listener = listenerRef.get();
                if (listener != null) {
                    listener.onChannelChanged(channelId, cachedChannelId);
                }
            }
            channelId = cachedChannelId;
        }
        return cachedChannelId;
    }

    public static String getMetaDataString(Context context, String key, String defaultValue) {
        String value = defaultValue;
        try {
            PackageManager packageManager = context.getPackageManager();
            Bundle meta = packageManager.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // getString yields null for an absent key, which keeps the default.
            if (meta != null) {
                String result = meta.getString(key);
                if (null != result)
                    value = result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

}
