/*
 * Holds four independent Robolectric tests of a widget module, as a host app would use it.
 * previewList fills the static PreviewAdapter.selectedItems with PNG files written to the cache,
 * attaches PreviewFragment, and drives refresh, selectPosition, clicks and touch interception.
 * widgets reads pressed-state scaling and MaxHeightScrollView heights. valueObjects exercises
 * User's keyed access, trimming, cloning and versioning, and viewModelFactory registers two
 * initializers for one class. Each test builds its own activity and idles the main looper after
 * changes, so layout and posted work are done before views are read.
 */
package com.sw926.example;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsavel.android.downloader.widget.MaxHeightScrollView;
import com.sw926.multiVideoSelect.ui.PreviewFragment;
import com.sw926.multiVideoSelect.ui.widget.PressedImageView;
import com.sw926.multiVideoSelect.ui.widget.PressedTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import adapter.PreviewAdapter;
import elnolin.rest.phone.tdfwidgetmodule.R;
import elnolin.rest.phone.tdfwidgetmodule.vo.NameItemVO;
import elnolin.rest.phone.tdfwidgetmodule.vo.User;
import item.CheckableItem;
import kotlin.jvm.JvmClassMappingKt;
import viewmodel.initializers.ViewModelFactoryBuilder;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host app's part: a host activity shows the preview list, uses the widgets, the value objects
 * and the ViewModel factory, and prints what it sees.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewExample {

    /** A host app's activity that shows the preview list and hears its clicks. */
    public static class HostActivity extends AppCompatActivity implements PreviewFragment.OnPreviewClickListener {
        /**
         * Collects the positions passed to onPreviewItemClick, in order.
         */
        final List<Integer> clicks = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate, because AppCompatActivity needs an AppCompat
            // theme in place when it is created.
            setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onPreviewItemClick(int position) {
            clicks.add(position);
        }
    }

    /** A host that forgot to implement OnPreviewClickListener. */
    public static class ForgetfulActivity extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }
    }

    public static class CounterViewModel extends ViewModel {
        final String madeBy;

        /**
         * There is no no-argument constructor, so instances come only from an initializer
         * registered in the factory, which records its name in madeBy.
         */
        CounterViewModel(String madeBy) {
            this.madeBy = madeBy;
        }
    }

    /**
     * Never registered with the builder, so asking the provider for it shows the factory's failure
     * path.
     */
    public static class UnregisteredViewModel extends ViewModel {
    }

    @Test
    public void previewList() throws Exception {
        System.out.println("== preview list ==");
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        // selectedItems is static and outlives a test, so it is emptied before this test adds its
        // two items.
        PreviewAdapter.selectedItems.clear();
        PreviewAdapter.selectedItems.add(picture(host, "a.png"));
        PreviewAdapter.selectedItems.add(picture(host, "b.png"));

        PreviewFragment fragment = new PreviewFragment();
        // commitNow attaches the fragment synchronously; attaching is the step that fails for
        // ForgetfulActivity at the end of this test.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        RecyclerView list = host.findViewById(R.id.preview_list);
        System.out.println("list widget: " + list.getClass().getSimpleName()
                + ", items: " + list.getAdapter().getItemCount() + ", children: " + list.getChildCount());
        // getChildAt(0) returns null if layout produced no children.
        View first = list.getChildAt(0);
        PressedImageView thumbnail = first.findViewById(R.id.preview_thumbnail);
        System.out.println("item 0 thumbnail: " + thumbnail.getClass().getSimpleName()
                + " showing " + (thumbnail.getDrawable() == null ? "nothing"
                : "a " + thumbnail.getDrawable().getIntrinsicWidth() + "x"
                + thumbnail.getDrawable().getIntrinsicHeight() + " picture"));

        // i runs from 2 to 11, adding 10 items for 12 in all.
        for (int i = 2; i < 12; i++) {
            PreviewAdapter.selectedItems.add(picture(host, "p" + i + ".png"));
        }
        fragment.refresh();
        idle();
        System.out.println("after the host adds 10 items and calls refresh(): items "
                + list.getAdapter().getItemCount());

        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        System.out.println("visible before select: " + layout.findFirstVisibleItemPosition()
                + ".." + layout.findLastVisibleItemPosition());
        // The visible range is printed before and after; marked() checks only the children
        // currently laid out.
        fragment.selectPosition(10);
        idle();
        System.out.println("selectPosition(10): visible " + layout.findFirstVisibleItemPosition()
                + ".." + layout.findLastVisibleItemPosition() + ", marked " + marked(list));
        fragment.selectPosition(-1);
        idle();
        System.out.println("selectPosition(-1): marked " + marked(list));

        // findViewHolderForAdapterPosition returns null unless item 9 is laid out, which this line
        // expects after the scroll to 10.
        list.findViewHolderForAdapterPosition(9).itemView.findViewById(R.id.preview_thumbnail).performClick();
        System.out.println("click on item 9 -> host.onPreviewItemClick got " + host.clicks);

        System.out.println("one finger dragging, list intercepts: " + dragIntercepted(list, false));
        System.out.println("second finger down, list intercepts: " + dragIntercepted(list, true));

        // This host lacks OnPreviewClickListener; a RuntimeException from commitNow is caught and
        // its message printed.
        AppCompatActivity wrongHost = Robolectric.buildActivity(ForgetfulActivity.class).setup().get();
        try {
            wrongHost.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new PreviewFragment()).commitNow();
            System.out.println("host without the listener: attached (unexpected)");
        } catch (RuntimeException e) {
            System.out.println("host without the listener fails at attach: " + e.getMessage());
        }
    }

    @Test
    public void widgets() {
        System.out.println("== widgets ==");
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        FrameLayout root = new FrameLayout(host);
        PressedImageView image = new PressedImageView(host, null);
        PressedTextView text = new PressedTextView(host, null);
        text.setText("OK");
        // Both widgets are 100 by 100 px, so they get real sizes once the content view is laid
        // out.
        root.addView(image, 100, 100);
        root.addView(text, 100, 100);
        host.setContentView(root);
        idle();

        // PressedImageView's scale is read at once, while PressedTextView's below is read after
        // the looper advances 100 ms.
        image.setPressed(true);
        System.out.println("PressedImageView pressed: scale " + image.getScaleX() + " x " + image.getScaleY());
        image.setPressed(false);
        System.out.println("PressedImageView released: scale " + image.getScaleX() + " x " + image.getScaleY());

        text.setPressed(true);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        System.out.println("PressedTextView pressed: scale " + text.getScaleX() + " x " + text.getScaleY());
        text.setPressed(false);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        System.out.println("PressedTextView released: scale " + text.getScaleX() + " x " + text.getScaleY());

        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.maxHeight, "100px").build();
        MaxHeightScrollView capped = new MaxHeightScrollView(host, attrs);
        MaxHeightScrollView halfScreen = new MaxHeightScrollView(host);
        System.out.println("MaxHeightScrollView maxHeight=100px, 1000px content: height " + measure(host, capped, 1000));
        // measure adds a child on every call, so a fresh view is built here instead of reusing
        // capped.
        System.out.println("MaxHeightScrollView maxHeight=100px, 50px content: height " + measure(host, new MaxHeightScrollView(host, attrs), 50));
        System.out.println("MaxHeightScrollView without maxHeight, 5000px content: height " + measure(host, halfScreen, 5000)
                + " (screen " + host.getResources().getDisplayMetrics().heightPixels + "px)");
    }

    @Test
    public void valueObjects() throws Exception {
        System.out.println("== value objects ==");
        User user = new User();
        // set receives untrimmed strings, so doTrimBind has something to trim later.
        user.set("roleName", "  cashier ");
        user.set("entityId", " shop-9 ");
        user.set("username", "amy");
        user.setString("createTime", " 1700000000000 ");
        user.setString("lastVer", "7");
        user.setString("isSupper", "1");
        user.set("id", " u1 ");
        // Prints the runtime class of the createTime value, showing what type setString stored.
        System.out.println("get: roleName='" + user.get("roleName") + "' entityId='" + user.get("entityId")
                + "' username=" + user.get("username") + " createTime=" + user.get("createTime")
                + " (" + user.get("createTime").getClass().getSimpleName() + ")");
        System.out.println("getString: lastVer=" + user.getString("lastVer") + " isSupper=" + user.getString("isSupper")
                + " createTime=" + user.getString("createTime") + " unknown=" + user.getString("nope"));
        // parsed() leaves lastVer set from "seven"; setLastVer(7) on the next line restores it
        // before the clone is compared.
        System.out.println("setString(\"lastVer\", \"seven\") -> " + parsed(user));

        user.setLastVer(7);
        user.doTrimBind();
        System.out.println("doTrimBind: id='" + user.getId() + "' entityId='" + user.getEntityId()
                + "' roleName='" + user.getRoleName() + "'");

        // Prints identity, equals and hashCode, so a copy can be told apart from the same object.
        User copy = (User) user.cloneBind();
        System.out.println("cloneBind: same object " + (copy == user) + ", equals " + copy.equals(user)
                + ", same hash " + (copy.hashCode() == user.hashCode()));
        // Only the copy's version changes; equals is printed again to show whether the version
        // takes part in it.
        copy.increaseVersion();
        System.out.println("copy.increaseVersion(): lastVer " + copy.getLastVer() + ", equals now " + copy.equals(user));
        System.out.println("toString: " + user);

        // The object is used through the CheckableItem interface only.
        CheckableItem item = new NameItemVO("n1", "Green tea");
        item.setCheckVal(true);
        System.out.println("NameItemVO as CheckableItem: id " + item.getItemId() + ", name " + item.getItemName()
                + ", checked " + item.getCheckVal());
    }

    @Test
    public void viewModelFactory() {
        System.out.println("== view model factory ==");
        ViewModelFactoryBuilder builder = new ViewModelFactoryBuilder();
        // Two initializers are registered for the same class; madeBy shows which one the provider
        // actually used.
        builder.addInitializer(JvmClassMappingKt.getKotlinClass(CounterViewModel.class), extras -> new CounterViewModel("first"));
        builder.addInitializer(JvmClassMappingKt.getKotlinClass(CounterViewModel.class), extras -> new CounterViewModel("second"));
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        // The provider is scoped to the host activity's ViewModelStore, so a second get returns
        // the stored instance, which the identity check shows.
        ViewModelProvider provider = new ViewModelProvider(host, builder.build());
        CounterViewModel model = provider.get(CounterViewModel.class);
        System.out.println("CounterViewModel made by the " + model.madeBy + " initializer; same again: "
                + (model == provider.get(CounterViewModel.class)));
        // Only IllegalArgumentException is caught; any other exception fails the test.
        try {
            provider.get(UnregisteredViewModel.class);
        } catch (IllegalArgumentException e) {
            System.out.println("unregistered class: IllegalArgumentException: " + e.getMessage());
        }
    }

    /**
     * Changes the given User as a side effect and returns its lastVer after the change.
     */
    private static String parsed(User user) {
        user.setString("lastVer", "seven");
        return "lastVer " + user.getLastVer();
    }

    /**
     * Writes a 16 by 16 ARGB PNG (PNG ignores the quality value 100), overwriting a file of the
     * same name, and returns its file URI.
     */
    private static Uri picture(Activity context, String name) throws Exception {
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /**
     * Checks only attached children and maps each marked one to its adapter position.
     */
    private static List<Integer> marked(RecyclerView list) {
        List<Integer> marked = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child.findViewById(R.id.preview_selected_mark).getVisibility() == View.VISIBLE) {
                marked.add(list.getChildAdapterPosition(child));
            }
        }
        return marked;
    }

    /** A finger goes down and drags sideways, with or without a second finger put down first. */
    private static boolean dragIntercepted(RecyclerView list, boolean secondFinger) {
        // All events share this down time; the finger goes down at x 200 and moves to x 20, a drag
        // of 180 px to the left.
        long now = SystemClock.uptimeMillis();
        boolean intercepted = list.onInterceptTouchEvent(touch(now, MotionEvent.ACTION_DOWN, 1, 200));
        if (secondFinger) {
            // The pointer index is shifted into the action, so this down is for pointer 1, the
            // second finger.
            intercepted |= list.onInterceptTouchEvent(touch(now, MotionEvent.ACTION_POINTER_DOWN
                    | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 200));
        }
        intercepted |= list.onInterceptTouchEvent(touch(now, MotionEvent.ACTION_MOVE, secondFinger ? 2 : 1, 20));
        // The up event's result is ignored; stopScroll then halts any scroll the drag started, so
        // the next call begins at rest.
        list.onInterceptTouchEvent(touch(now, MotionEvent.ACTION_UP, 1, 20));
        list.stopScroll();
        return intercepted;
    }

    /**
     * Pointer i gets id i and x = x + i * 10, with y fixed at 30; for example, 2 fingers at 200
     * put pointers at 200 and 210.
     */
    private static MotionEvent touch(long downTime, int action, int fingers, float x) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = x + i * 10;
            coords[i].y = 30;
        }
        // Meta state, button state, device id, edge flags, source and flags are all 0, and both
        // precisions are 1.
        return MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, fingers, properties, coords,
                0, 0, 1f, 1f, 0, 0, 0, 0);
    }

    /**
     * Adds content with the given minimum height, then measures with an exact width of 100 and a
     * height of at most 10000.
     */
    private static int measure(Activity context, MaxHeightScrollView view, int contentHeight) {
        View content = new View(context);
        content.setMinimumHeight(contentHeight);
        view.addView(content);
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        return view.getMeasuredHeight();
    }

    private static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
