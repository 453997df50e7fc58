/*
 * Checks the order in which ShareTarget.loadTargets returns plain-text share receivers. Six
 * receivers are registered, some from packages the code ranks. The expected list is built from the
 * order the package manager itself returns them, so the test does not depend on that order.
 */
package me.velmerix.devideid.share;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.velmerix.devideid.app.Screen;

@RunWith(RobolectricTestRunner.class)
public class ShareTargetTest {
    @Test
    public void rankedTargetsComeFirstByRankAndTheRestKeepTheirOrder() throws Exception {
        Screen.addShareTarget("org.example.a", "org.example.a.Send", "A");
        Screen.addShareTarget("com.twitter.android", "com.twitter.android.composer.ComposerActivity", "Tweet");
        Screen.addShareTarget("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI", "Chat");
        Screen.addShareTarget("org.example.b", "org.example.b.Send", "B");
        Screen.addShareTarget("com.tencent.mm", "com.tencent.mm.ui.tools.AddFavoriteUI", "Favorite");
        Screen.addShareTarget("com.google.android.apps.docs",
                "com.google.android.apps.docs.drive.clipboard.SendTextToClipboardActivity", "Clipboard");

        List<String> labels = new ArrayList<>();
        for (ShareTarget target : ShareTarget.loadTargets(RuntimeEnvironment.getApplication(), "text")) {
            labels.add(target.label.toString());
            // Every target's intent must carry the given text as EXTRA_TEXT.
            assertEquals("text", target.intent.getStringExtra(Intent.EXTRA_TEXT));
        }
        // Equal ranks and unranked targets keep the order the package manager gave them.
        List<String> queried = new ArrayList<>();
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        PackageManager manager = RuntimeEnvironment.getApplication().getPackageManager();
        for (ResolveInfo info : manager.queryIntentActivities(send, PackageManager.MATCH_DEFAULT_ONLY)) {
            queried.add(info.loadLabel(manager).toString());
        }
        // Clipboard ranks first. Both receivers from the one shared package come next, then Tweet,
        // then the two unranked receivers last.
        List<String> expected = new ArrayList<>(List.of("Clipboard"));
        expected.addAll(inQueryOrder(queried, "Chat", "Favorite"));
        expected.add("Tweet");
        expected.addAll(inQueryOrder(queried, "A", "B"));
        assertEquals(expected, labels);
    }

    private static List<String> inQueryOrder(List<String> queried, String... labels) {
        // Copies the query order and keeps only the given labels, so their relative order is the
        // package manager's, whatever order the labels are passed in.
        List<String> kept = new ArrayList<>(queried);
        kept.retainAll(List.of(labels));
        return kept;
    }
}
