/*
 * Checks two things about a browsable VIEW link to the shop's https host. The manifest's intent
 * filters must resolve it to DeepLinkActivity, and the activity, once set up with that link, must
 * put a FrameLayout as the first child of its content view.
 */
package com.teldaren.vaporsrus;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkActivityTest {

    @Test
    public void shopLinkOpensDeepLinkActivityWithItsScreen() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://store.example/product/1")).addCategory(Intent.CATEGORY_BROWSABLE);
        // resolveActivity with no flags returns the single best match; the assertion fails if
        // another activity takes the link, and a null result fails it too.
        ResolveInfo resolved = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(DeepLinkActivity.class.getName(), resolved.activityInfo.name);
        // setup runs create, start and resume, so the layout is in place before it is inspected.
        DeepLinkActivity activity = Robolectric.buildActivity(DeepLinkActivity.class, link).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(FrameLayout.class, content.getChildAt(0).getClass());
    }
}
