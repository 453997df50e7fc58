/*
 * Asks the package manager for the activities that accept a plain-text ACTION_SEND and turns each
 * one into a ShareTarget. Each target holds an intent pinned to that component, plus its icon and
 * label. loadTargets builds the targets, then sorts them with the static priorities table, which
 * is keyed by flattened package/class names.
 */
package me.velmerix.devideid.share;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareTarget {
    // Sort order of known share targets; lower values come first, unlisted ones last.
    private static final Map<String, Integer> priorities = new HashMap<String, Integer>();

    static {
        // Keys must match ComponentName.flattenToString output, package then slash then class,
        // which is the form loadTargets logs under share_tag.
        priorities.put("com.google.android.apps.docs/com.google.android.apps.docs.drive.clipboard.SendTextToClipboardActivity", 0);

        priorities.put("com.alibaba.android.rimet/com.alibaba.android.rimet.biz.BokuiActivity", 10);

        // Several entries may share a value; those targets keep their relative query order,
        // because Collections.sort is stable.
        priorities.put("com.tencent.mm/com.tencent.mm.ui.tools.ShareImgUI", 20);
        priorities.put("com.tencent.mm/com.tencent.mm.ui.tools.AddFavoriteUI", 20);
        priorities.put("com.whatsapp/com.whatsapp.ContactPicker", 21);
        priorities.put("com.facebook.katana/com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias", 22);
        priorities.put("com.facebook.orca/com.facebook.messenger.intents.ShareIntentHandler", 22);
        priorities.put("com.twitter.android/com.twitter.android.composer.ComposerActivity", 23);
        priorities.put("com.twitter.android/com.twitter.app.dm.DMActivity", 23);
        priorities.put("jp.naver.line.android/jp.naver.line.android.activity.selectchat.SelectChatActivity", 24);
        priorities.put("jp.naver.line.android/com.linecorp.linekeep.ui.KeepSaveActivity", 24);

        priorities.put("com.google.android.talk/com.google.android.apps.hangouts.phone.ShareIntentActivity", 30);
        priorities.put("com.google.android.apps.plus/com.google.android.libraries.social.gateway.GatewayActivity", 40);
        priorities.put("com.google.android.keep/com.google.android.keep.activities.ShareReceiverActivity", 50);
        priorities.put("com.google.android.email/com.android.email.activity.ComposeActivityEmail", 60);
        priorities.put("com.google.android.gm/com.google.android.gm.ComposeActivityGmailExternal", 60);
        priorities.put("com.google.android.apps.docs/com.google.android.apps.docs.shareitem.UploadMenuActivity", 70);
    }

    public final Intent intent;
    public final Drawable icon;
    public final CharSequence label;

    /**
     * Private, so instances come only from loadTargets, and intent therefore always has a
     * component set.
     */
    private ShareTarget(Intent intent,
                       Drawable icon, CharSequence label) {
        this.intent = intent;
        this.icon = icon;
        this.label = label;
    }

    /**
     * Returns a new sorted list, which is empty when nothing matches; content becomes the
     * EXTRA_TEXT of every target's intent.
     */
    public static List<ShareTarget> loadTargets(Context context,String content) {
        List<ShareTarget> candidates = new ArrayList<ShareTarget>();

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, content);
        PackageManager manager = context.getPackageManager();
        // MATCH_DEFAULT_ONLY limits results to activities that declare the default category, as an
        // implicit startActivity would require.
        List<ResolveInfo> infos = manager.queryIntentActivities(
                shareIntent,
                PackageManager.MATCH_DEFAULT_ONLY
        );

        if (infos != null && infos.size() > 0) {
            for (ResolveInfo info : infos) {
                if (null != info) {
                    // The copy keeps action, type and extra text; setComponent then makes the
                    // intent launch exactly this activity instead of a chooser.
                    Intent targeted = new Intent(shareIntent);

                    ComponentName name = new ComponentName(
                            info.activityInfo.packageName,
                            info.activityInfo.name);
                    targeted.setComponent(name);

                    Log.d("share_tag", name.flattenToString());

                    // Icon and label are loaded here, once per target, so binding the list items
                    // does no package manager work.
                    Drawable icon = info.loadIcon(manager);
                    CharSequence label = info.loadLabel(manager);
                    candidates.add(new ShareTarget(targeted, icon, label));
                }
            }
        }

        sortByPriority(candidates);
        return candidates;
    }

    /**
     * Unlisted components get Integer.MAX_VALUE and sort after every listed one. Example: a key
     * mapped to 21 against one mapped to 23 compares to -1, so the first comes earlier, while two
     * unlisted targets compare to 0 and stay in query order.
     */
    private static void sortByPriority(List<ShareTarget> candidates) {
        Collections.sort(candidates, new Comparator<ShareTarget>() {
            @Override
            public int compare(ShareTarget lhs, ShareTarget rhs) {
                String lhsKey = lhs.intent.getComponent().flattenToString();
                String rhsKey = rhs.intent.getComponent().flattenToString();

                int lhsPriority = Integer.MAX_VALUE;
                int rhsPriority = Integer.MAX_VALUE;

                if (priorities.containsKey(lhsKey)) {
                    lhsPriority = priorities.get(lhsKey);
                }
                if (priorities.containsKey(rhsKey)) {
                    rhsPriority = priorities.get(rhsKey);
                }

                return lhsPriority > rhsPriority
                        ? 1
                        : (lhsPriority < rhsPriority ? -1 : 0);
            }
        });
    }
}
