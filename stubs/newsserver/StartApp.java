/*
 * The start command's device part. Robolectric is the app's host here: this starts the news server
 * stand-in (NewsServer), then the activity that the manifest's MAIN/LAUNCHER filter names, waits for
 * its data and prints what the screen shows: the toolbar title and the texts of its list rows.
 * It is no test and asserts nothing. Run it as the README says: mvn -q test -Dtest=StartApp
 */
package newsserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galravik.sumbar.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        new NewsServer().useAsProxy();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        List<ListView> lists = new ArrayList<>();
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            lists.clear();
            findLists(activity.getWindow().getDecorView(), lists);
            if (!lists.isEmpty() && lists.get(0).getAdapter().getCount() > 0) break;
        }
        System.out.println("Title: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        for (ListView list : lists) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                List<String> texts = new ArrayList<>();
                findTexts(list.getAdapter().getView(i, null, list), texts);
                System.out.println("  " + String.join(" | ", texts));
            }
        }
    }

    private static void findLists(View view, List<ListView> lists) {
        if (view instanceof ListView) lists.add((ListView) view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) findLists(((ViewGroup) view).getChildAt(i), lists);
    }

    private static void findTexts(View view, List<String> texts) {
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) findTexts(((ViewGroup) view).getChildAt(i), texts);
    }
}
